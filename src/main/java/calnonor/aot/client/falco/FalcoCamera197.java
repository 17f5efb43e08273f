package calnonor.aot.client.falco;

import daot.ShifterCameraZoom;
import daot.TitanShiftHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_243;

import calnonor.aot.falco.FalcoEntity197;
import calnonor.aot.falco.FalcoRig197;

/**
 * Where the camera sits while riding Falco (FalcoCamera197Mixin): the ridden Falco, the eye
 * position and the third-person distance.
 */
@Environment(EnvType.CLIENT)
public final class FalcoCamera197 {
    private FalcoCamera197() {}

    /**
     * The camera is changed only while riding an operational Falco with shift zoom off. Otherwise
     * this gives null and the camera is left as computed.
     */
    public static FalcoEntity197 ridden(class_1297 entity) {
        if (!(entity instanceof class_1657 player) || !(player.method_5854() instanceof FalcoEntity197 falco)
                || !falco.operational() || TitanShiftHandler.isShiftZoomActive()) return null;
        return falco;
    }

    public static class_243 position(FalcoEntity197 falco, boolean detached, float tickDelta) {
        class_243 head = FalcoRig197.joint(falco, detached ? "head" : "eye_hitbox", tickDelta);
        return new class_243(head.field_1352, head.field_1351 + (detached ? 0.60D : 0.10D), head.field_1350);
    }

    /**
     * The distance term is 23.8 winged or 16.8 otherwise, times the zoom fraction floored at 0.15.
     * A winged Falco at fraction 0.1 gives 3.57.
     */
    public static float distance(FalcoEntity197 falco) {
        return (falco.winged() ? 23.8F : 16.8F) * Math.max(0.15F, ShifterCameraZoom.fraction());
    }
}
