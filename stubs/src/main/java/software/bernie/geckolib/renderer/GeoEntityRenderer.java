// Stand-in for GeckoLib's GeoEntityRenderer: an entity renderer driven by a GeoModel, with render layers and a scale; drawing does nothing here.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_897;
import org.joml.Matrix4f;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends class_1297 & GeoAnimatable> extends class_897<T> implements GeoRenderer<T> {
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected final GeoModel<T> model;
    protected T animatable;
    protected float scaleWidth = 1;
    protected float scaleHeight = 1;
    protected Matrix4f entityRenderTranslations = new Matrix4f();
    protected Matrix4f modelRenderTranslations = new Matrix4f();

    public GeoEntityRenderer(class_5617.class_5618 context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override public GeoModel<T> getGeoModel() { return model; }

    @Override public T getAnimatable() { return animatable; }

    public List<GeoRenderLayer<T>> getRenderLayers() { return renderLayers; }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) { renderLayers.add(renderLayer); return this; }

    public GeoEntityRenderer<T> withScale(float scale) { return withScale(scale, scale); }

    public GeoEntityRenderer<T> withScale(float scaleWidth, float scaleHeight) {
        this.scaleWidth = scaleWidth;
        this.scaleHeight = scaleHeight;
        return this;
    }

    @Override public class_2960 method_3931(T animatable) { return getTextureLocation(animatable); }

    /** Remembers the entity being drawn, asks for its texture, renders the model, then its layers; the drawing itself does nothing here. */
    @Override public void method_3936(T entity, float entityYaw, float partialTick, class_4587 poseStack, class_4597 bufferSource, int packedLight) {
        this.animatable = entity;
        class_1921 renderType = class_1921.method_23578(getTextureLocation(entity));
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(entity));
        class_4588 buffer = bufferSource.getBuffer(renderType);
        // GeckoLib's render wraps this in preRender and postRender, where the pose is pushed,
        // rotated and scaled; this stub calls actuallyRender directly.
        actuallyRender(poseStack, entity, baked, renderType, bufferSource, buffer, false, partialTick, packedLight, class_4608.field_21444, -1);
        for (GeoRenderLayer<T> layer : renderLayers) layer.render(poseStack, entity, baked, renderType, bufferSource, buffer, partialTick, packedLight, class_4608.field_21444);
    }

    /**
     * Empty here, while GeckoLib's version turns the pose by the yaw and handles dying and
     * sleeping poses.
     */
    protected void applyRotations(T animatable, class_4587 poseStack, float ageInTicks, float rotationYaw, float partialTick, float nativeScale) {
    }
}
