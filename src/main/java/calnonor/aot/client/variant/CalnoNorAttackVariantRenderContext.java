/*
 * Picks a replacement texture for the attack titan entity that the current client thread is
 * rendering. A caller brackets rendering with begin and end, and textureForCurrent reads the
 * entity from that thread-local slot. It tries the primordial textures first, then the cosmic
 * ones, then the Grisha ones, and returns null when none of them applies.
 */
package calnonor.aot.client.variant;

import daot.AttackTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.variant.CalnoNorAttackVariantAccess;

@Environment(EnvType.CLIENT)
public final class CalnoNorAttackVariantRenderContext {
    /**
     * Each render thread has its own slot. end must follow every begin, or the last entity stays
     * bound to the thread and later lookups would use it.
     */
    private static final ThreadLocal<AttackTitanEntity> CURRENT = new ThreadLocal<>();
    private static final class_2960 GRISHA_BASE = class_2960.method_60655("re-legal-aot", "textures/entity/attack_variants/grisha/attacktitan2.png");
    private static final class_2960 GRISHA_HARDENED_HANDS = class_2960.method_60655("re-legal-aot", "textures/entity/attack_variants/grisha/attacktitan2_hardened_hands.png");
    private static final class_2960 GRISHA_HARDENED_HANDSFEET = class_2960.method_60655("re-legal-aot", "textures/entity/attack_variants/grisha/attacktitan2_hardened_handsfeet.png");
    private static final class_2960 COSMIC_BASE = class_2960.method_60655("re-legal-aot", "textures/entity/cosmic/attack/attacktitan2.png");
    private static final class_2960 COSMIC_HANDS = class_2960.method_60655("re-legal-aot", "textures/entity/cosmic/attack/attacktitan2_hardened_hands.png");
    private static final class_2960 COSMIC_FEET = class_2960.method_60655("re-legal-aot", "textures/entity/cosmic/attack/attacktitan2_hardened_feet.png");
    private CalnoNorAttackVariantRenderContext() {}

    public static void begin(AttackTitanEntity entity) {
        CURRENT.set(entity);
    }

    public static void end() {
        CURRENT.remove();
    }

    /**
     * hardeningMode 1 selects the hardened-hands texture and 2 the feet (Grisha: hands-and-feet)
     * texture. Any other value gives the base texture. For example, a cosmic entity with mode 2
     * gets COSMIC_FEET.
     */
    public static class_2960 textureForCurrent(int hardeningMode) {
        class_2960 primordial = PrimordialAttackTextureResolver.get(CURRENT.get(), hardeningMode);
        if (primordial != null) return primordial;
        AttackTitanEntity entity = CURRENT.get();
        if (CosmicProgress.clientIsCosmic(entity)) return hardeningMode == 1 ? COSMIC_HANDS : hardeningMode == 2 ? COSMIC_FEET : COSMIC_BASE;
        // Reached only when neither the primordial nor the cosmic check matched. A null result
        // tells the caller that no variant texture applies.
        if (!(entity instanceof CalnoNorAttackVariantAccess access) || !access.calnonor$isGrishaVariant()) return null;
        return switch (hardeningMode) {
            case 1 -> GRISHA_HARDENED_HANDS;
            case 2 -> GRISHA_HARDENED_HANDSFEET;
            default -> GRISHA_BASE;
        };
    }
}
