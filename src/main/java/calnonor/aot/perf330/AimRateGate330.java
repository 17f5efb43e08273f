/*
 * Decides, once per call, whether camera aim should be sent. It returns true when the world,
 * vehicle id, camera position or look vector changed noticeably since the last send, or when 2
 * calls (danger) or 4 calls have passed without one. All state is static and is updated only when
 * it returns true.
 */
package calnonor.aot.perf330;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;

import org.joml.Vector3f;

import calnonor.aot.lance321.LanceMath321;

public final class AimRateGate330 {
    private static Object world;
    private static int lastVehicle = Integer.MIN_VALUE;
    private static class_243 lastOrigin;
    private static float fx,fy,fz;
    private static long tick,lastSent;
    private AimRateGate330(){}

    public static boolean shouldSync(class_310 client, class_1297 vehicle, boolean danger) {
        tick++;
        class_243 origin = client.field_1773.method_19418().method_19326();
        Vector3f f = client.field_1773.method_19418().method_19335();
        // The position must move more than 0.015; the look vector's squared change must exceed
        // 0.000009, that is, a change of more than 0.003 in length.
        boolean dirty = world != client.field_1687 || lastVehicle != vehicle.method_5628()
                || lastOrigin==null || LanceMath321.distance(origin,lastOrigin)>.015
                || (f.x-fx)*(f.x-fx)+(f.y-fy)*(f.y-fy)+(f.z-fz)*(f.z-fz)>.000009F;
        int interval = danger ? 2 : 4;
        // tick counts calls, not game ticks; with nothing dirty, lastSent 10 and danger set, call
        // 11 returns false and call 12 sends.
        if (!dirty && tick-lastSent<interval) return false;
        lastSent=tick; world=client.field_1687; lastVehicle=vehicle.method_5628();
        lastOrigin=origin; fx=f.x; fy=f.y; fz=f.z;
        return true;
    }
}
