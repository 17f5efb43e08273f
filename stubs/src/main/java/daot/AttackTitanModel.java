// Stand-in for the titan mod's AttackTitanModel (client): the Attack Titan's model, texture (by hardening mode) and animation ids.
package daot;

import net.minecraft.class_2960;
import software.bernie.geckolib.model.GeoModel;

public class AttackTitanModel extends GeoModel<AttackTitanEntity> {
    private static final class_2960 MODEL = id("geo/attacktitan2.geo.json");
    private static final class_2960 ANIMATION = id("animations/attacktitan2.animation.json");
    private static final class_2960[] TEXTURES = {
            id("textures/entity/attacktitan2.png"),
            id("textures/entity/attacktitan2_hardened_hands.png"),
            id("textures/entity/attacktitan2_hardened_handsfeet.png")};

    private static class_2960 id(String path) { return class_2960.method_60655("dannys-aot", path); }

    /** The texture for a hardening mode: 0 none, 1 hands, 2 hands and feet; other modes use the plain one. */
    public static class_2960 textureFor(AttackTitanEntity entity, int mode) { return mode >= 0 && mode < TEXTURES.length ? TEXTURES[mode] : TEXTURES[0]; }

    @Override public class_2960 getModelResource(AttackTitanEntity entity) { return MODEL; }

    @Override public class_2960 getTextureResource(AttackTitanEntity entity) { return textureFor(entity, entity.getDisplayedHardeningMode()); }

    @Override public class_2960 getAnimationResource(AttackTitanEntity entity) { return ANIMATION; }
}
