/*
 * Points GeckoLib at Ymir's fixed geometry, texture and animation files. Each lookup ignores the
 * entity passed in, so every Ymir shares one model, texture and animation set.
 */
package calnonor.aot.client.ymir;

import net.minecraft.class_2960;

import calnonor.aot.ymir.YmirEntity;

import software.bernie.geckolib.model.GeoModel;

/** Geckolib model of Ymir Fritz. */
public final class YmirModel extends GeoModel<YmirEntity> {
    /**
     * All three assets resolve under the mod's re-legal-aot namespace.
     */
    private static class_2960 resource(String path) { return class_2960.method_60655("re-legal-aot", path); }

    @Override public class_2960 getModelResource(YmirEntity ymir) { return resource("geo/ymir_fritz.geo.json"); }

    @Override public class_2960 getTextureResource(YmirEntity ymir) { return resource("textures/entity/ymir_fritz.png"); }

    @Override public class_2960 getAnimationResource(YmirEntity ymir) { return resource("animations/ymir_fritz.animation.json"); }
}
