package calnonor.aot.ram;

import daot.BeastTitanEntity;

/** Locomotion selection for the ridden Beast Titan. */
public final class RamGait {
    private RamGait() {}

    /**
     * Returns null to let the titan's own animation run; clientPlayback skips the stance check.
     */
    public static String locomotion(BeastTitanEntity titan, boolean clientPlayback) {
        if (titan.isTransforming() || titan.isDismounting() || titan.isKnocked()
                || titan.isIncapacitated() || titan.isImpaled()
                || titan.isTitanClimbing() || titan.isRoaring()) return null;
        // Airborne with real vertical motion: leave the jump/fall animation in charge.
        if (!titan.method_24828()
                && Math.abs(titan.method_23318() - titan.field_6036) > 0.13
                && (titan.isJumping() || titan.isFalling() || titan.isLanding())) return null;
        if (!clientPlayback) {
            double deltaX = titan.method_23317() - titan.field_6014;
            double deltaZ = titan.method_23321() - titan.field_5969;
            double horizontalSpeedSq = deltaX * deltaX + deltaZ * deltaZ;
            // Stance needs no movement intent and under 0.04 blocks of horizontal travel per tick.
            if (!titan.isMoving() && horizontalSpeedSq < 0.0016) return "beast_instinct.stance";
        }
        // 0.18 matches the first momentum band in RamCombat.control.
        return !titan.method_5624() && !(((RamMount) titan).calnonor$ramMomentum() >= 0.18F)
                ? "beast_instinct.walk" : "beast_instinct.run";
    }
}
