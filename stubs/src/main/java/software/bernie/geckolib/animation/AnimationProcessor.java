// Stand-in for GeckoLib's AnimationProcessor: the bones of the active model by name, and the animation run over a frame.
package software.bernie.geckolib.animation;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();
    private BakedGeoModel activeModel;

    /** Registers every bone of the model (and saves its rest pose) when the model changes. */
    public void setActiveModel(BakedGeoModel model) {
        if (model == activeModel) return;
        activeModel = model;
        bones.clear();
        if (model != null) for (GeoBone bone : model.topLevelBones()) registerGeoBone(bone);
    }

    public BakedGeoModel getActiveModel() { return activeModel; }

    public void registerGeoBone(GeoBone bone) {
        bone.saveInitialSnapshot();
        bones.put(bone.getName(), bone);
        for (GeoBone child : bone.getChildBones()) registerGeoBone(child);
    }

    public GeoBone getBone(String boneName) { return bones.get(boneName); }

    public Collection<GeoBone> getRegisteredBones() { return bones.values(); }

    /** Runs each controller's handler for this frame. */
    public void tickAnimation(T animatable, AnimatableManager<T> manager, AnimationState<T> state) {
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) controller.process(state);
    }
}
