// Stand-in for GeckoLib's GeoModel: names an animatable's model/texture/animation resources and gives access to the baked model's bones.
package software.bernie.geckolib.model;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_2960;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationProcessor;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

public abstract class GeoModel<T extends GeoAnimatable> {
    /** Baked models by resource id (what the host loaded); an unknown id gets an empty model. */
    private static final Map<class_2960, BakedGeoModel> BAKED_MODELS = new ConcurrentHashMap<>();

    private final AnimationProcessor<T> processor = new AnimationProcessor<>();
    private BakedGeoModel currentModel;

    public abstract class_2960 getModelResource(T animatable);

    public abstract class_2960 getTextureResource(T animatable);

    public abstract class_2960 getAnimationResource(T animatable);

    public static void registerBakedModel(class_2960 location, BakedGeoModel model) { BAKED_MODELS.put(location, model); }

    /** The baked model for the id; it becomes the processor's active model so its bones can be looked up. */
    public BakedGeoModel getBakedModel(class_2960 location) {
        BakedGeoModel model = BAKED_MODELS.computeIfAbsent(location, id -> new BakedGeoModel(new java.util.ArrayList<>()));
        if (model != currentModel) {
            processor.setActiveModel(model);
            currentModel = model;
        }
        return model;
    }

    public Optional<GeoBone> getBone(String name) { return Optional.ofNullable(processor.getBone(name)); }

    public AnimationProcessor<T> getAnimationProcessor() { return processor; }

    /** Runs the animatable's controllers for this frame, then the model's own custom animations. */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState, float partialTick) {
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        processor.tickAnimation(animatable, manager, animationState);
        setCustomAnimations(animatable, instanceId, animationState);
    }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }
}
