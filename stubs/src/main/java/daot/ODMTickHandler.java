// Stand-in for the titan mod's ODMTickHandler: client-side ODM flight tuning (pull, orbit, lift, gas cadence) and the hook pull on the player.
package daot;

import net.minecraft.class_243;
import net.minecraft.class_746;

public final class ODMTickHandler {
    private ODMTickHandler() {}

    /** Ticks between two gas units spent while pulling. */
    public static int getGasTickInterval() { return 4; }
    public static double getMaxHookDistance() { return 60.0; }
    public static double getBasePullSpeed() { return 1.2; }
    public static double getBaseOrbitSpeed() { return 0.9; }
    public static double getUpwardLift() { return 0.08; }
    public static double getBoostRampRate() { return 0.05; }
    /** Milliseconds of momentum kept after the hooks release. */
    public static long getMomentumPreserveTime() { return 400L; }
    public static double getDualHookPullMultiplier() { return 1.5; }
    public static double getDualHookBoostPullMultiplier() { return 1.8; }
    public static double getOrbitPullMultiplier() { return 1.3; }
    public static double getBoostOrbitMultiplier() { return 1.4; }

    /** Adds to the player's velocity a pull toward each attached hook (stronger with two), plus a little lift. */
    public static void applyHookMovement(class_746 player, HookPoint leftHook, HookPoint rightHook) {
        if (player == null) return;
        boolean left = leftHook != null && !leftHook.isRetracting();
        boolean right = rightHook != null && !rightHook.isRetracting();
        if (!left && !right) return;
        double strength = getBasePullSpeed() * 0.1 * (left && right ? getDualHookPullMultiplier() : 1.0);
        class_243 here = player.method_19538();
        class_243 velocity = player.method_18798();
        for (HookPoint hook : new HookPoint[]{left ? leftHook : null, right ? rightHook : null}) {
            if (hook == null) continue;
            class_243 toHook = hook.getPosition().method_1020(here);
            if (toHook.method_1027() < 1.0E-6) continue;
            velocity = velocity.method_1019(toHook.method_1029().method_1021(strength));
        }
        player.method_18800(velocity.field_1352, velocity.field_1351 + getUpwardLift(), velocity.field_1350);
    }
}
