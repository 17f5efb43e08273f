/*
 * Places the NPC metal Warhammer's nape relative to its eye: a fixed drop below the eye and a
 * fixed distance behind it along the titan's method_36454 yaw. alignPacket rewrites arguments 1-3
 * of an intercepted call from the eye coordinates in arguments 4-6. alignTick does the same each
 * tick from the live eye entity. Both skip player-controlled or non-metal titans and eye positions
 * that fail validEye.
 */
package calnonor.aot.hitbox;

import daot.WarhammerTitanEntity;
import daot.WarhammerTitanEyeEntity;
import daot.WarhammerTitanNapeEntity;

import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

/** Alinhamento geométrico seguro para a nuca metálica NPC. */
public final class NpcMetalNape263 {
    private static final double EYE_TO_NAPE_BACK = 1.7012575d;
    private static final double EYE_TO_NAPE_DOWN = 0.9369718749999993d;

    private NpcMetalNape263() {}

    private static boolean isNpcMetal(WarhammerTitanEntity titan) {
        return titan != null && MetalHitbox249.isMetal(titan) && !titan.isPlayerControlled();
    }

    /**
     * backX and backZ form the horizontal offset: yaw 0 gives (0, -1.7012575) and yaw 90 gives
     * (1.7012575, about 0).
     */
    private static double backX(double yaw) {
        return Math.sin(Math.toRadians(yaw)) * EYE_TO_NAPE_BACK;
    }

    private static double backZ(double yaw) {
        return -Math.cos(Math.toRadians(yaw)) * EYE_TO_NAPE_BACK;
    }

    /**
     * The eye must lie within 6 horizontally and within 5 of a point 14.1 above the titan; for a
     * titan at y 64, y must fall strictly between 73.1 and 83.1.
     */
    private static boolean validEye(WarhammerTitanEntity titan, double x, double y, double z) {
        return Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z)
                && Math.abs(x - titan.method_23317()) < 6.0
                && Math.abs(y - titan.method_23318() - 14.1) < 5.0
                && Math.abs(z - titan.method_23321()) < 6.0;
    }

    /** Usa a posição do olho do pacote e desloca X/Z pelo yaw do titã. */
    public static boolean alignPacket(Args args, WarhammerTitanEntity titan) {
        if (!isNpcMetal(titan)) return false;
        final double ex, ey, ez;
        // A missing index or a non-numeric argument throws here, so the call's arguments are left
        // untouched.
        try {
            ex = ((Number) args.get(4)).doubleValue();
            ey = ((Number) args.get(5)).doubleValue();
            ez = ((Number) args.get(6)).doubleValue();
        } catch (RuntimeException ignored) {
            return false;
        }
        if (!validEye(titan, ex, ey, ez)) return false;
        double yaw = titan.method_36454();
        double x = ex + backX(yaw);
        double y = ey - EYE_TO_NAPE_DOWN;
        double z = ez + backZ(yaw);
        args.set(1, x);
        args.set(2, y);
        args.set(3, z);
        // Also pushes the result to the client-side nape found by the titan's method_5628 id.
        WarhammerTitanNapeEntity nape = WarhammerTitanNapeEntity.getClientInstance(titan.method_5628());
        if (nape != null) nape.setRendererPosition(x, y, z);
        return true;
    }

    /** Reposiciona a nuca a partir do olho a cada tick, no cliente e no servidor. */
    public static void alignTick(WarhammerTitanNapeEntity nape) {
        if (nape == null) return;
        WarhammerTitanEntity titan = nape.getParentTitan();
        if (!isNpcMetal(titan)) return;
        WarhammerTitanEyeEntity eye = titan.getEyeEntity();
        if (eye == null && nape.method_37908().method_8608())
            eye = WarhammerTitanEyeEntity.getClientInstance(titan.method_5628());
        if (eye == null || !eye.method_5805() || eye.method_31481()) return;
        double ex = eye.method_23317();
        // The eye entity is measured at its vertical middle, half of method_17682 above its base,
        // so the drop starts from the eye center.
        double ey = eye.method_23318() + eye.method_17682() * 0.5;
        double ez = eye.method_23321();
        if (!validEye(titan, ex, ey, ez)) return;
        double yaw = titan.method_36454();
        double x = ex + backX(yaw);
        double y = ey - EYE_TO_NAPE_DOWN;
        double z = ez + backZ(yaw);
        // The client moves only the rendered marker. The server moves the entity itself, lowering
        // it by half its method_17682 so that its middle lands on the target.
        if (nape.method_37908().method_8608()) nape.setRendererPosition(x, y, z);
        else nape.method_5814(x, y - nape.method_17682() * 0.5, z);
    }
}
