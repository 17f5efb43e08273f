/*
 * Handles a blade hit on a founder's nape, turning the attacker's stored nape charge into a share
 * of max health that is taken off, or kills the founder once little health is left. terminal
 * reports whether a founder has reached the point where it should be treated as finished.
 */
package calnonor.aot.founders;

import daot.BladeAttackTracker;

import net.minecraft.class_1282;
import net.minecraft.class_1297;

import calnonor.aot.balance.CalnoNorTitanHealthGuard;
import calnonor.aot.combat.SpectatorCombat;
import calnonor.aot.journeys.JourneyArena196;
import calnonor.aot.team.TeamCombat;

public final class FounderNape205 {
    public static void cut(FounderEntity founder, class_1282 source) {
        // Returns before any charge is used when the hit is client-side, blocked, or the founder
        // is defeated, transforming or invulnerable.
        if (source == null || founder.method_37908().field_9236 || founder.isDefeated()
            || founder.isTransforming() || SpectatorCombat.blocked(source)
            || founder.method_5679(source)
            || TeamCombat.blocks(founder, source)) return;
        class_1297 pilot = source.method_5529();
        // Friendly arena hits are ignored, as are hits from the founder itself, its rider, its
        // controlling passenger or its shifter.
        if (JourneyArena196.friendly(founder, pilot) || pilot != null
            && (pilot == founder || pilot.method_5854() == founder
            || pilot == founder.method_5642()
            || pilot.method_5667().equals(founder.getShifterUUID()))) return;
        float nape = BladeAttackTracker.consumeNapeChargeFraction();
        if (!Float.isFinite(nape) || nape <= 0f) return;
        if (founder.isGrabbing()) founder.releaseGrabbedEntity();
        double max = Math.max(1d, founder.method_6063());
        // Example: max health 1000, 4 configured nape hits and charge 0.5 give 125 damage.
        double hit = max / Math.max(1, founder.getConfigNapeHits()) * nape;
        double next = founder.method_6032() - hit;
        founder.setLastHitTick(founder.field_6012);
        // The cutoff grows with max health: 0.01 up to a max of 1000, and 0.1 at a max of 10000.
        if (next <= Math.max(0.01d, max * 1e-5d)) {
            founder.stopSkill();
            founder.method_6078(source);
            CalnoNorTitanHealthGuard.forget(founder);
        } else {
            founder.method_6033((float) next);
            CalnoNorTitanHealthGuard.recordCurrentHealth(founder);
        }
    }

    public static boolean terminal(FounderEntity founder) {
        return !founder.method_37908().field_9236 && !founder.isDefeated()
            && (founder.method_6032() <= 0f
            || founder.isIncapacitated() && founder.method_6032() <= 1.01f);
    }

    private FounderNape205() {}
}
