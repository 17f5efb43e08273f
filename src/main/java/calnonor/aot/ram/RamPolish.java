/*
 * Static helpers for the ram form's melee: adding the ram entry to a skill list, choosing punch
 * clips, deciding who may punch, adjusting punch damage, playing hit sound and picking a punch
 * target. pickPunch scans living entities around the beast. It keeps the lowest-scoring one that
 * lies ahead, inside a forward cone, at a reachable height and with no terrain between shoulder
 * and contact point. No state is kept between calls.
 */
package calnonor.aot.ram;

import daot.BeastTitanEntity;
import daot.ModConfig;
import daot.StrwsRestraintTracker;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3959;

public final class RamPolish {
    private RamPolish() {
    }

    /**
     * Returns the input list itself if it already holds the ram id. Otherwise it returns an
     * unmodifiable copy with the id inserted right after "beast", or appended when "beast" is
     * absent; e.g. [a, beast, c] becomes [a, beast, beast_ram, c].
     */
    public static List<String> skillMenu(List<String> skills) {
        if (skills.contains(RamSkill.ID)) {
            return skills;
        }
        ArrayList<String> result = new ArrayList<>(skills);
        int beast = result.indexOf("beast");
        result.add(beast < 0 ? result.size() : beast + 1, RamSkill.ID);
        return List.copyOf(result);
    }

    /** Awakened punches use the awakened clip; otherwise the stance picks its matching attack. */
    public static String punchClip(String phaseClip, RamMount mount) {
        if (RamCombat.awake(mount)) {
            return "awakened." + phaseClip;
        }
        // Outside awakening only two clips exist: a phase clip ending in attack2 maps to attack2,
        // and every other clip maps to attack1.
        return phaseClip.endsWith("attack2") ? "attack2" : "attack1";
    }

    /**
     * Punching needs method_5642 to yield a server player whose UUID matches the shifter's, a
     * titan that is not climbing, and no full restraint reported by the tracker.
     */
    public static boolean canPunch(BeastTitanEntity beast) {
        return beast.method_5642() instanceof class_3222 player
                && player.method_5667().equals(beast.getShifterUUID())
                && !beast.isTitanClimbing()
                && !StrwsRestraintTracker.isFullyRestrained(beast.method_5667());
    }

    /** The base 22 damage of an unawakened punch uses the configured value; all punches are capped. */
    public static float cappedDamage(class_1297 target, float damage, RamMount mount) {
        // Exactly 22 marks the unawakened base punch and is replaced by the configured attack
        // damage. Any other amount, or any awakened punch, passes through unchanged before
        // capPlayerMelee limits it against the target.
        return ModConfig.capPlayerMelee(
                target, damage == 22f && !RamCombat.awake(mount)
                ? (float) ModConfig.get().beastTitanAttackDamage : damage);
    }

    /**
     * The sound plays at volume 1.65 and pitch 0.67 only on a hit, and the landed flag is handed
     * back so callers can use the call inline.
     */
    public static boolean punchFeedback(boolean landed, BeastTitanEntity beast) {
        if (landed) {
            beast.method_5783(class_3417.field_14840,
                    1.65f, 0.67f);
        }
        return landed;
    }

    /**
     * Picks the best-scored living target in a narrow forward cone that has a clear
     * line from the shoulder to the contact point.
     */
    public static class_1309 pickPunch(BeastTitanEntity beast, float yaw) {
        double bodyX = beast.method_23317();
        double headY = beast.method_23318();
        double bodyZ = beast.method_23321();
        // Yaw becomes a horizontal unit vector: yaw 0 gives (0, 1), facing +Z, and yaw 90 gives
        // (-1, 0), facing -X.
        double radians = Math.toRadians(yaw);
        double forwardX = -Math.sin(radians);
        double forwardZ = Math.cos(radians);
        double range = 7.8d;
        // The search box is the beast's box grown by the 7.8 reach horizontally and 1.5
        // vertically. The predicate drops the beast itself, entities failing the liveness test,
        // and any matched by the three exclusion tests.
        class_238 sweep = beast.method_5829().method_1009(range, 1.5d, range);
        class_1309 closest = null;
        double closestScore = Double.POSITIVE_INFINITY;
        for (class_1309 candidate : beast.method_37908().method_8390(
                class_1309.class, sweep, living -> living != beast && living.method_5805()
                        && !living.method_7325() && !living.method_5794(beast)
                        && !beast.method_5722(living))) {
            class_238 bounds = candidate.method_5829();
            // The candidate's centre must be more than 0.15 blocks ahead along the facing vector,
            // so anything beside or behind the beast is skipped.
            if (forwardX * (candidate.method_23317() - bodyX)
                    + forwardZ * (candidate.method_23321() - bodyZ) <= 0.15d) continue; // must be in front
            // The contact point is the spot on the candidate's box, in X and Z, nearest to a point
            // 3 blocks ahead of the beast; if the box contains that point, the contact is the
            // point itself.
            double forwardPoint = bodyX + forwardX * 3.0d;
            double sidePoint = bodyZ + forwardZ * 3.0d;
            double contactX = clamp(forwardPoint, bounds.field_1323, bounds.field_1320);
            double contactZ = clamp(sidePoint, bounds.field_1321, bounds.field_1324);
            double horizontal = Math.hypot(contactX - bodyX, contactZ - bodyZ);
            // Contacts beyond the 7.8 reach are dropped. The cone test that follows divides the
            // dot product by this distance to get the cosine of the off-axis angle, so 0.52 admits
            // about 58.7 degrees to either side.
            if (horizontal > range) continue;

            // Require the contact point to lie within the forward cone.
            if (forwardX * (contactX - bodyX) + forwardZ * (contactZ - bodyZ)
                    < horizontal * 0.52d) continue;

            // The strike aims at headY plus 45% of the beast's height, clamped into the
            // candidate's vertical extent; for a 10-tall beast at headY 64 that is 68.5, or the
            // nearest edge of the target's box.
            double impactHeight = clamp(headY + beast.method_17682() * 0.45d, bounds.field_1322,
                    bounds.field_1325);
            // Targets whose nearest height lies more than 1.5 below headY, or above the beast's
            // full height, are out of the swing.
            if (impactHeight < headY - 1.5d
                    || impactHeight > headY + beast.method_17682()) continue;

            // Score is the contact distance plus half the sideways offset from the facing line
            // (the cross product), so straighter targets win; distance 5 with 2 blocks sideways
            // scores 6.
            double score = horizontal + Math.abs(forwardX * (contactZ - bodyZ)
                    - forwardZ * (contactX - bodyX)) * 0.5d;
            // Scoring before the ray cast spares the terrain test for candidates that cannot win;
            // an equal score keeps the earlier candidate.
            if (score >= closestScore) continue;

            class_243 impact = new class_243(contactX, impactHeight, contactZ);
            // The ray starts at the beast's X/Z, 0.15 above the impact height, kept between
            // headY+0.7 and headY plus 55% of the beast's height.
            class_243 shoulder = new class_243(bodyX, clamp(impactHeight + 0.15d,
                    headY + 0.7d, headY + beast.method_17682() * 0.55d), bodyZ);
            class_3959 blockRay = new class_3959(
                    shoulder, impact, class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348, beast);
            if (beast.method_37908().method_17742(blockRay).method_17783() != class_239.class_240.field_1333) {
                continue; // blocked by terrain
            }

            closest = candidate;
            closestScore = score;
        }
        return closest;
    }

    private static double clamp(double value, double low, double high) {
        return Math.max(low, Math.min(value, high));
    }
}
