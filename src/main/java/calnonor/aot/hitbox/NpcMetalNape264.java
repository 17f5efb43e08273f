/*
 * Picks the visible nape position for the NPC metal Warhammer. It uses the animated nape_hitbox
 * bone when that passes sanity bounds against the eye coordinates in the intercepted call, and
 * otherwise MetalNape254's fixed center. The choice is written into arguments 1-3 and copied to
 * the client nape's renderer position. Failures along the way are logged through warnOnce, not
 * thrown.
 */
package calnonor.aot.hitbox;

import daot.TitanBoneCache;
import daot.WarhammerTitanEntity;
import daot.WarhammerTitanNapeEntity;
import daot.WarhammerTitanRenderer;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_243;

import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

import software.bernie.geckolib.animation.AnimationProcessor;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

/** Posição visível segura da nuca metálica NPC. */
public final class NpcMetalNape264 {
    private NpcMetalNape264() {}
    /**
     * Holds the entity ids already warned about. It is guarded by synchronized warnOnce and wiped
     * once it holds more than 512 ids, after which each id can warn again.
     */
    private static final Set<Integer> warned = new HashSet<>();

    public static boolean isNpcMetal(WarhammerTitanEntity titan) {
        return titan != null && MetalHitbox249.isMetal(titan) && !titan.isPlayerControlled();
    }

    private static boolean finite(class_243 value) {
        return value != null
                && Double.isFinite(value.field_1352)
                && Double.isFinite(value.field_1351)
                && Double.isFinite(value.field_1350);
    }

    private static double sqDist(class_243 a, class_243 b) {
        double dx = a.field_1352 - b.field_1352;
        double dy = a.field_1351 - b.field_1351;
        double dz = a.field_1350 - b.field_1350;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Reads three consecutive arguments as a vector; a missing index or a non-number throws a
     * RuntimeException for the caller to catch.
     */
    private static class_243 vec(Args args, int offset) {
        return new class_243(
                ((Number) args.get(offset)).doubleValue(),
                ((Number) args.get(offset + 1)).doubleValue(),
                ((Number) args.get(offset + 2)).doubleValue());
    }

    /**
     * Only the first message for each titan id is printed, so a later, different warning for the
     * same titan stays silent until the set is cleared.
     */
    private static void warnOnce(WarhammerTitanEntity titan, String message) {
        synchronized (warned) {
            if (warned.size() > 512) warned.clear();
            if (warned.add(titan.method_5628())) {
                System.out.println("[CalnoNor 1.20.264] Warhammer NPC nuca: " + message
                        + " (entity=" + titan.method_5628() + ")");
            }
        }
    }

    /** Usa o marcador animado quando está dentro dos limites; caso contrário mantém o offset fixo. */
    public static boolean alignPacket(Args args, WarhammerTitanEntity titan,
                                      WarhammerTitanRenderer renderer, float partialTicks) {
        if (!isNpcMetal(titan)) return false;
        class_243 eye = null;
        // A bad eye read leaves eye null. finite(eye) then fails, so any animated candidate is
        // rejected and the fixed center is used.
        try { eye = vec(args, 4); } catch (RuntimeException ignored) { warnOnce(titan, "invalid eye packet, fallback applied"); }
        class_243 animated = null;
        try {
            // A null renderer skips the bone lookup entirely, with no warning.
            if (renderer != null) {
                GeoModel geoModel = renderer.getGeoModel();
                AnimationProcessor processor = geoModel == null
                        ? null : geoModel.getAnimationProcessor();
                GeoBone bone = processor == null ? null : processor.getBone("nape_hitbox");
                if (bone != null) {
                    class_243 candidate = TitanBoneCache.getAnimatedBoneWorldPos(
                            bone, titan.method_30950(partialTicks), titan.method_36454());
                    // Bounds: distance to the eye between 0.2 and about 4.24, y from 3 below to
                    // 0.7 above the eye, and y within 4 of 13.2 above the titan. Example: a titan
                    // at y 64 with the eye at y 78 allows y from 75 to 78.7.
                    if (finite(candidate) && finite(eye)
                            && sqDist(candidate, eye) >= 0.04
                            && sqDist(candidate, eye) <= 18.0
                            && candidate.field_1351 <= eye.field_1351 + 0.7
                            && candidate.field_1351 >= eye.field_1351 - 3.0
                            && Math.abs(candidate.field_1351 - titan.method_23318() - 13.2) < 4.0) {
                        animated = candidate;
                    } else {
                        warnOnce(titan, "animated marker out of range; using neck fallback");
                    }
                } else {
                    warnOnce(titan, "nape_hitbox bone missing from active model; using fallback");
                }
            }
        } catch (RuntimeException error) {
            warnOnce(titan, "animated marker unavailable: " + error.getClass().getSimpleName());
        }
        class_243 target = animated != null ? animated : MetalNape254.fallbackCenter(titan);
        // A non-finite fallback leaves the arguments as they were but still reports the call as
        // handled.
        if (!finite(target)) return true;
        args.set(1, target.field_1352);
        args.set(2, target.field_1351);
        args.set(3, target.field_1350);
        WarhammerTitanNapeEntity nape = WarhammerTitanNapeEntity.getClientInstance(titan.method_5628());
        if (nape != null) nape.setRendererPosition(target.field_1352, target.field_1351, target.field_1350);
        return true;
    }
}
