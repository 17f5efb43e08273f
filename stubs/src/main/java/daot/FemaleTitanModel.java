// Stand-in for the titan mod's FemaleTitanModel (client): the Female Titan's model, texture (by hardening stage) and animation ids.
package daot;

import net.minecraft.class_2960;
import software.bernie.geckolib.model.GeoModel;

public class FemaleTitanModel extends GeoModel<FemaleTitanEntity> {
    private static final class_2960[] TEXTURES = {
            id("textures/entity/femaletitan.png"),
            id("textures/entity/femaletitan_hardened_hands.png"),
            id("textures/entity/femaletitan_hardened_full.png")};

    private static class_2960 id(String path) { return class_2960.method_60655("dannys-aot", path); }

    /** The texture for a hardening stage; unknown stages use the plain one. */
    public static class_2960 textureFor(int stage) { return stage >= 0 && stage < TEXTURES.length ? TEXTURES[stage] : TEXTURES[0]; }

    @Override public class_2960 getModelResource(FemaleTitanEntity entity) { return id("geo/femaletitan.geo.json"); }
    @Override public class_2960 getTextureResource(FemaleTitanEntity entity) { return textureFor(entity.getDisplayedHardeningMode()); }
    @Override public class_2960 getAnimationResource(FemaleTitanEntity entity) { return id("animations/femaletitan.animation.json"); }
}
