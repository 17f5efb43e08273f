/*
 * Chooses client-side model, animation and texture resources for Attack Titans flagged as the
 * Kruger variant. The model mixin calls it and uses the result in place of the base mod's
 * resource. Unflagged titans get null, so the original lookup runs for them. Textures follow the
 * hardening mode: base, hands, or hands and feet. While berserk is active, the berserk texture set
 * for that mode replaces the normal Kruger set.
 */
package calnonor.aot.kruger.client;

import daot.AttackTitanEntity;

import net.minecraft.class_2960;

import calnonor.aot.balance.CalnoNorAttackAbilityState;
import calnonor.aot.kruger.KrugerAttackTitanAccess;

public final class ErionBerserkAppearance {
    /**
     * Every berserk texture path is built by `texture` from the Kruger base path plus a suffix.
     */
    public static final class_2960 EMISSIVE = texture("_berserk_emissive");
    private static final class_2960 BASE = texture("_berserk");
    private static final class_2960 HANDS = texture("_berserk_hardened_hands");
    private static final class_2960 HANDS_AND_FEET = texture("_berserk_hardened_handsfeet");

    private static final class_2960 CALNONOR_KRUGER_MODEL = class_2960.method_60655("re-legal-aot", "geo/attack_variants/kruger/attacktitan2.geo.json");
    private static final class_2960 CALNONOR_KRUGER_TEXTURE = class_2960.method_60655("re-legal-aot", "textures/entity/attack_variants/kruger/attacktitan2.png");
    private static final class_2960 CALNONOR_KRUGER_HANDS = class_2960.method_60655("re-legal-aot", "textures/entity/attack_variants/kruger/attacktitan2_hardened_hands.png");
    private static final class_2960 CALNONOR_KRUGER_HANDS_AND_FEET = class_2960.method_60655("re-legal-aot", "textures/entity/attack_variants/kruger/attacktitan2_hardened_handsfeet.png");
    private static final class_2960 CALNONOR_KRUGER_ANIMATION = class_2960.method_60655("re-legal-aot", "animations/attack_variants/kruger/attacktitan2.animation.json");

    private ErionBerserkAppearance() {
    }

    /**
     * Mode 1 is hardened hands and mode 2 is hands and feet. Any other value, including 0 or a
     * negative number, uses the plain texture.
     */
    private static class_2960 textureForKrugerMode(AttackTitanEntity entity, int mode) {
        // Berserk takes precedence over the normal Kruger textures in every mode.
        if (isActive(entity)) {
            return textureForMode(mode);
        }
        return switch (mode) {
            case 1 -> CALNONOR_KRUGER_HANDS;
            case 2 -> CALNONOR_KRUGER_HANDS_AND_FEET;
            default -> CALNONOR_KRUGER_TEXTURE;
        };
    }

    /*
     * The resources KrugerAttackTitanModelMixin swaps in. Each gives a resource only for
     * Kruger-skinned entities; null lets every other entity fall through to the original method.
     */

    public static class_2960 krugerModel(AttackTitanEntity entity) {
        return usesErionSkin(entity) ? CALNONOR_KRUGER_MODEL : null;
    }

    public static class_2960 krugerTexture(AttackTitanEntity entity) {
        if (usesErionSkin(entity)) {
            // Uses the hardening mode the entity currently displays.
            return textureForKrugerMode(entity, entity.getDisplayedHardeningMode());
        }
        return null;
    }

    /**
     * The mode comes from the caller, so textures requested for a transition stay in the Kruger
     * set.
     */
    public static class_2960 krugerTexture(AttackTitanEntity entity, int mode) {
        return usesErionSkin(entity) ? textureForKrugerMode(entity, mode) : null;
    }

    public static class_2960 krugerAnimation(AttackTitanEntity entity) {
        return usesErionSkin(entity) ? CALNONOR_KRUGER_ANIMATION : null;
    }

    public static boolean usesErionSkin(AttackTitanEntity entity) {
        // An entity that does not implement the access interface is never treated as Kruger.
        return entity instanceof KrugerAttackTitanAccess access && access.calnonor$isKrugerVariant();
    }

    public static boolean isActive(AttackTitanEntity entity) {
        // Berserk counts as active only for entities that carry the ability-state interface and
        // report it as on.
        return entity instanceof CalnoNorAttackAbilityState state && state.calnonor$isBerserkActive();
    }

    /**
     * Uses the same mode mapping as the Kruger set, but with the berserk textures.
     */
    public static class_2960 textureForMode(int mode) {
        return switch (mode) {
            case 1 -> HANDS;
            case 2 -> HANDS_AND_FEET;
            default -> BASE;
        };
    }

    private static class_2960 texture(String suffix) {
        // For example, the suffix "_berserk" gives
        // textures/entity/attack_variants/kruger/attacktitan2_berserk.png.
        return class_2960.method_60655("re-legal-aot", "textures/entity/attack_variants/kruger/attacktitan2" + suffix + ".png");
    }
}
