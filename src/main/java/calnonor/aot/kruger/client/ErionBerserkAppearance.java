package calnonor.aot.kruger.client;

import daot.AttackTitanEntity;

import net.minecraft.class_2960;

import calnonor.aot.balance.CalnoNorAttackAbilityState;
import calnonor.aot.kruger.KrugerAttackTitanAccess;

public final class ErionBerserkAppearance {
    public static final class_2960 EMISSIVE = texture("_berserk_emissive");
    private static final class_2960 BASE = texture("_berserk");
    private static final class_2960 HANDS = texture("_berserk_hardened_hands");
    private static final class_2960 HANDS_AND_FEET = texture("_berserk_hardened_handsfeet");

    private ErionBerserkAppearance() {
    }

    /**
     * False for any entity that does not implement KrugerAttackTitanAccess.
     */
    public static boolean usesErionSkin(AttackTitanEntity entity) {
        return entity instanceof KrugerAttackTitanAccess access && access.calnonor$isKrugerVariant();
    }

    public static boolean isActive(AttackTitanEntity entity) {
        return entity instanceof CalnoNorAttackAbilityState state && state.calnonor$isBerserkActive();
    }

    /**
     * Mode 1 gives hardened hands and mode 2 gives hands and feet. Any other value, including 0 or
     * a negative, gives the plain berserk texture.
     */
    public static class_2960 textureForMode(int mode) {
        return switch (mode) {
            case 1 -> HANDS;
            case 2 -> HANDS_AND_FEET;
            default -> BASE;
        };
    }

    /**
     * For example, "_berserk" resolves to ".../kruger/attacktitan2_berserk.png".
     */
    private static class_2960 texture(String suffix) {
        return class_2960.method_60655("re-legal-aot", "textures/entity/attack_variants/kruger/attacktitan2" + suffix + ".png");
    }
}
