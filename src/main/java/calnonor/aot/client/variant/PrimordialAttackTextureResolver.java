/*
 * Maps an entity flagged as the primordial attack variant, plus a hardening mode, to one of three
 * primordial textures. It returns null for any other entity so callers can fall through to other
 * variants.
 */
package calnonor.aot.client.variant;

import net.minecraft.class_2960;

import calnonor.aot.PrimordialAttackVariantAccess;

public final class PrimordialAttackTextureResolver {
    private static final class_2960 BASE = class_2960.method_60655("re-legal-aot", "textures/entity/attack_variants/primordial/attacktitan2.png");
    private static final class_2960 HANDS = class_2960.method_60655("re-legal-aot", "textures/entity/attack_variants/primordial/attacktitan2_hardened_hands.png");
    private static final class_2960 FEET = class_2960.method_60655("re-legal-aot", "textures/entity/attack_variants/primordial/attacktitan2_hardened_handsfeet.png");

    private PrimordialAttackTextureResolver() {}

    /**
     * Takes Object, so any entity can be passed. Mode 1 gives HANDS, 2 gives FEET (the
     * hands-and-feet file), and anything else gives BASE.
     */
    public static class_2960 get(Object entity, int hardeningMode) {
        if (!(entity instanceof PrimordialAttackVariantAccess access) || !access.calnonor$isPrimordialVariant()) return null;
        if (hardeningMode == 1) return HANDS;
        if (hardeningMode == 2) return FEET;
        return BASE;
    }
}
