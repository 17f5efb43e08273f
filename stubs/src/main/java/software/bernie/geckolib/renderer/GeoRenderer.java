// Stand-in for GeckoLib's GeoRenderer: the common renderer interface (model, texture, render passes); drawing does nothing here.
package software.bernie.geckolib.renderer;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public interface GeoRenderer<T extends GeoAnimatable> {
    GeoModel<T> getGeoModel();

    T getAnimatable();

    default class_2960 getTextureLocation(T animatable) { return getGeoModel().getTextureResource(animatable); }

    default void preRender(class_4587 poseStack, T animatable, BakedGeoModel model, class_4597 bufferSource,
            class_4588 buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
    }

    /**
     * GeckoLib's default draws each top-level bone recursively, but this stub leaves the method
     * empty, so no bones are drawn.
     */
    default void actuallyRender(class_4587 poseStack, T animatable, BakedGeoModel model, class_1921 renderType,
            class_4597 bufferSource, class_4588 buffer, boolean isReRender, float partialTick, int packedLight,
            int packedOverlay, int colour) {
    }

    default void postRender(class_4587 poseStack, T animatable, BakedGeoModel model, class_4597 bufferSource,
            class_4588 buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
    }

    /** Draws the model again with another render type (a layer pass); draws nothing here. */
    default void reRender(BakedGeoModel model, class_4587 poseStack, class_4597 bufferSource, T animatable,
            class_1921 renderType, class_4588 buffer, float partialTick, int packedLight, int packedOverlay, int colour) {
    }

    /**
     * GeckoLib's default draws every cube of the bone, but this stub leaves the method empty.
     */
    default void renderCubesOfBone(class_4587 poseStack, GeoBone bone, class_4588 buffer, int packedLight,
            int packedOverlay, int colour) {
    }

    default void updateAnimatedTextureFrame(T animatable) {
    }
}
