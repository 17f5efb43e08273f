/*
 * Classifies a Warhammer titan as the metal variant; the damage, lifecycle and NPC alignment
 * helpers in this package call isMetal first and stop when it is false.
 */
package calnonor.aot.hitbox;

import daot.WarhammerTitanEntity;

import calnonor.aot.variant.CalnoNorWarhammerVariantAccess;

/** Identifica o Warhammer metálico. */
public final class MetalHitbox249 {
    private MetalHitbox249() {}

    public static boolean isMetal(WarhammerTitanEntity entity) {
        if (entity == null) return false;
        // The named string in method_5752's collection is checked first; failing that, only
        // variant 2 through the access interface counts.
        if (entity.method_5752().contains("calnonor_warhammer_metal_salsicha_titan")) return true;
        return entity instanceof CalnoNorWarhammerVariantAccess access && access.calnonor$getWarhammerVariant() == 2;
    }

    /** Mantida por compatibilidade; sempre retorna false. */
    public static boolean place(Object bone, WarhammerTitanEntity entity, boolean forceNpc) {
        return false;
    }
}
