/*
 * Applies the Red Dragon's breath, dive, tail sweep and gale to living targets on the server,
 * sharing one enemy filter, one line-of-sight ray test and two geometric contact tests. Each
 * strike builds a search box, gathers de-duplicated enemies inside it through enemies, finds a
 * contact point with coneContact or segmentContact, checks sight to that point, then damages
 * through hurt and knocks back through push only when damage landed. Dive, tail and gale take
 * caller-owned UUID sets so a target is struck at most once while the caller keeps reusing the
 * same set; tail also carries its previous joint positions between calls. The remaining methods
 * emit particles along the same rays.
 */
package calnonor.aot.skill;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.ModSounds;
import daot.ThunderSpearEntity;
import daot.TitanEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1676;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

import org.joml.Vector3f;

import calnonor.aot.balance.CalnoNorTitanDamageBalancer;
import calnonor.aot.dragon.RedDragonEntity;
import calnonor.aot.dragon.RedDragonRig;
import calnonor.aot.dragon.RedDragonSkinPalette;

/** Server-side Red Dragon strikes using shared line-of-sight and distance rules. */
public final class RedDragonCombat {
    /**
     * Ranges and radii here are base values; every strike multiplies them by the entity's
     * skillRangeMultiplier.
     */
    public static final double BREATH_RANGE = 22.0;
    public static final double GUST_RANGE = 20.0;
    public static final double DIVE_RADIUS = 7.0;
    public static final double TAIL_RADIUS = 1.8;
    /**
     * MAX_TARGETS caps gathered enemies, tail hits and deflected projectiles; MAX_SCANNED caps how
     * many candidates a single scan inspects.
     */
    public static final int MAX_TARGETS = 48;
    public static final int MAX_SCANNED = 192;

    private static final class_2394 EMBER = new class_2390(new Vector3f(1.0f, .24f, .045f), 1.4f);
    private static final class_2394 WIND = new class_2390(new Vector3f(.70f, .89f, 1.0f), 1.25f);

    private RedDragonCombat() {
    }

    /**
     * A null target or one for which method_7325 is true is never an enemy; without a rider the
     * dragon's own autonomousEnemy rule decides, otherwise CosmicAbilitySystem.enemy does.
     */
    public static boolean enemy(class_3222 player, RedDragonEntity entity, class_1309 target) {
        return target != null && !target.method_7325() && (player == null
                ? entity.autonomousEnemy(target)
                : CosmicAbilitySystem.enemy(player, entity, target));
    }

    /** Minecraft yaw is clockwise; pitch zero is horizontal and negative pitch tilts upward. */
    public static class_243 direction(float yaw, float pitch) {
        double yawRadians = Math.toRadians(yaw);
        // Pitch is clamped to [-80, 80] degrees so a strike never points straight up or down.
        double pitchRadians = Math.toRadians(Math.max(-80f, Math.min(80f, pitch)));
        // The result is a unit vector: yaw 90, pitch 0 gives (-1, 0, 0); pitch -30 gives a y
        // component of +0.5, aiming upward.
        return new class_243(-Math.sin(yawRadians) * Math.cos(pitchRadians),
                -Math.sin(pitchRadians), Math.cos(yawRadians) * Math.cos(pitchRadians));
    }

    public static class_243 mouth(RedDragonEntity entity) {
        return RedDragonRig.point(entity, "cabeca_wyvern", 0.0, 10.1, -8.0);
    }

    public static class_243 galeOrigin(RedDragonEntity entity) {
        return RedDragonRig.point(entity, "corpo_alongado", 0.0, 5.7, -1.0);
    }

    private static double dot(class_243 a, class_243 b) {
        return a.field_1352 * b.field_1352 + a.field_1351 * b.field_1351 + a.field_1350 * b.field_1350;
    }

    /** Closest point of the box inside the truncated cone, or null when the box is outside it. */
    public static class_243 coneContact(class_238 box, class_243 origin, class_243 dir,
            double maxLen, double halfAngle) {
        return coneContact(box, origin, dir, maxLen, halfAngle, 1.0);
    }

    public static class_243 coneContact(class_238 box, class_243 origin, class_243 dir,
            double maxLen, double halfAngle, double scale) {
        // Projects the box centre onto the cone axis, clamps that distance to [0, maxLen], and
        // takes the box point nearest that axis spot as the candidate contact.
        class_243 axis = origin.method_1019(dir.method_1021(
                Math.max(0.0, Math.min(maxLen, dot(new class_243(
                        (box.field_1323 + box.field_1320) / 2.0,
                        (box.field_1322 + box.field_1325) / 2.0,
                        (box.field_1321 + box.field_1324) / 2.0).method_1020(origin), dir)))));
        class_243 contact = CosmicFoundingSkills.nearest(box, axis);
        class_243 offset = contact.method_1020(origin);
        double along = dot(offset, dir);
        // Contacts more than half a scaled block behind the origin, or past the cone's length, are
        // rejected.
        if (along < -0.5 * scale || along > maxLen + 0.01) { return null; }
        // The allowed radius grows linearly along the axis from a 1.1 * scale base; at along 10,
        // half-angle 25 and scale 1 it is 1.1 + 10 * tan(25°) ≈ 5.76.
        double radius = 1.1 * scale + Math.max(0.0, along) * Math.tan(Math.toRadians(halfAngle));
        // Compares the squared perpendicular distance from the axis with the squared radius; the
        // max guards against a slightly negative value from rounding.
        return Math.max(0.0, offset.method_1027() - along * along) <= radius * radius ? contact : null;
    }

    public static class_243 segmentContact(class_238 box, class_243 start, class_243 end, double radius) {
        class_243 delta = end.method_1020(start);
        double lengthSquare = delta.method_1027();
        class_243 probe = new class_243((box.field_1323 + box.field_1320) / 2.0,
                (box.field_1322 + box.field_1325) / 2.0, (box.field_1321 + box.field_1324) / 2.0);
        // The box centre is projected onto the segment as a fraction clamped to [0, 1]; a segment
        // shorter than 0.01 is treated as its start point.
        double along = lengthSquare < .0001 ? 0.0
                : Math.max(0.0, Math.min(1.0, dot(probe.method_1020(start), delta) / lengthSquare));
        class_243 contact = CosmicFoundingSkills.nearest(box, start.method_1019(delta.method_1021(along)));
        // The fraction is recomputed from the contact itself so the final distance test measures
        // from the closest segment point to that contact, not to the box centre.
        along = lengthSquare < .0001 ? 0.0 : Math.max(0.0, Math.min(1.0,
                dot(contact.method_1020(start), delta) / lengthSquare));
        return contact.method_1025(start.method_1019(delta.method_1021(along))) <= radius * radius
                ? contact : null;
    }

    public static boolean sight(class_3218 level, class_243 from, class_243 to) {
        // Points closer than about 0.03 apart always count as visible, avoiding a zero-length ray.
        if (from.method_1025(to) < .001) { return true; }
        class_3965 hit = level.method_17742(new class_3959(from, to,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, class_3726.method_16194()));
        // Visible when the ray result type is not field_1332, or when the hit lies no nearer than
        // the target's squared distance minus 0.04, so a surface right at the target does not
        // block it.
        return hit.method_17783() != class_239.class_240.field_1332
                || from.method_1025(hit.method_17784()) >= from.method_1025(to) - .04;
    }

    public static boolean nearFloor(class_3218 level, RedDragonEntity entity) {
        // Casts 3.5 blocks down from 0.15 above the entity's position and reports whether the
        // result type is field_1332.
        class_243 feet = entity.method_19538().method_1031(0, .15, 0);
        return level.method_17742(new class_3959(feet, feet.method_1031(0, -3.5, 0),
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, class_3726.method_16194()))
                .method_17783() == class_239.class_240.field_1332;
    }

    private static boolean hurt(RedDragonEntity entity, class_1309 target, float amount) {
        // Reads method_6032 before and after and returns true only if it fell by more than 0.001,
        // so callers skip knockback and extra effects when the damage did nothing.
        float before = target.method_6032();
        // field_6008 is set to 0 right before damage so hits arriving in quick succession are not
        // discarded.
        target.field_6008 = 0;
        CalnoNorTitanDamageBalancer.hurtExact(target, entity.method_48923().method_48812(entity), amount);
        return before - target.method_6032() > .001f;
    }

    private static void push(class_1309 target, class_243 velocity) {
        // The four named titan types take setPendingKnockback and any other TitanEntity takes
        // applyKnockback; all targets then also receive the velocity and the two flags directly.
        if (target instanceof AttackTitanEntity titan) { titan.setPendingKnockback(velocity); }
        else if (target instanceof FemaleTitanEntity titan) { titan.setPendingKnockback(velocity); }
        else if (target instanceof ArmoredTitanEntity titan) { titan.setPendingKnockback(velocity); }
        else if (target instanceof ColossalTitanEntity titan) { titan.setPendingKnockback(velocity); }
        else if (target instanceof TitanEntity titan) { titan.applyKnockback(velocity); }
        target.method_18799(velocity);
        target.field_6007 = true;
        target.field_6037 = true;
    }

    private static List<class_1309> enemies(class_3218 level, class_3222 player, RedDragonEntity entity, class_238 box) {
        // Returns no targets when the search box is not loaded, so strikes never force terrain
        // loading.
        if (!CosmicFoundingTerrain.loaded(level, box)) { return List.of(); }
        LinkedHashMap<UUID, class_1309> targets = new LinkedHashMap<>();
        int scanned = 0;
        for (class_1309 living : level.method_8390(class_1309.class, box,
                candidate -> candidate != entity && candidate.method_5805())) {
            // The post-increment check stops after 192 candidates have been inspected, whether or
            // not they were enemies.
            if (scanned++ >= MAX_SCANNED) { break; }
            // Candidates are mapped to their canonical entity and keyed by method_5667, so several
            // parts of one creature yield a single target, kept in first-seen order.
            class_1309 root = FourArmsCombat.canonical(living);
            if (enemy(player, entity, root)) { targets.putIfAbsent(root.method_5667(), root); }
            if (targets.size() >= MAX_TARGETS) { break; }
        }
        return List.copyOf(targets.values());
    }

    public static void breath(class_3218 level, class_3222 player, RedDragonEntity entity, float charge) {
        class_243 source = mouth(entity);
        class_243 dir = direction(entity.method_36454(), entity.method_36455());
        double scale = entity.skillRangeMultiplier();
        double range = BREATH_RANGE * scale;
        double half = 25.0;
        // The search box spans mouth to cone tip and is widened by the cone's widest radius; at
        // scale 1 that is 1.1 + 22 * tan(25°) ≈ 11.4 blocks.
        class_238 search = new class_238(source, source.method_1019(dir.method_1021(range)))
                .method_1014(1.1 * scale + range * Math.tan(Math.toRadians(half)));
        for (class_1309 target : enemies(level, player, entity, search)) {
            class_243 contact = coneContact(target.method_5829(), source, dir, range, half, scale);
            // Damage scales with charge (12 per unit); method_5639 is applied with 3 only when the
            // damage landed.
            if (contact != null && sight(level, source, contact)
                    && hurt(entity, target, 12.0f * charge)) { target.method_5639(3f); }
        }
    }

    public static void breathParticles(class_3218 level, RedDragonEntity entity, float charge) {
        class_243 source = mouth(entity);
        class_243 dir = direction(entity.method_36454(), entity.method_36455());
        double scale = entity.skillRangeMultiplier();
        double range = BREATH_RANGE * scale;
        // Nine points from the mouth to full range, one eighth of the range apart; the loop stops
        // at the first point out of sight so particles do not pass through walls.
        for (int i = 0; i < 9; i++) {
            class_243 point = source.method_1019(dir.method_1021(i * range / 8.0));
            if (!sight(level, source, point)) { break; }
            double spread = (0.12 + i * 0.17) * scale;
            level.method_14199(RedDragonSkinPalette.dust(class_2398.field_11238, entity, false), point.field_1352,
                    point.field_1351, point.field_1350, 2, spread, spread, spread, .045);
            // At charge 1 or below embers appear only on even steps; above 1 they appear at every
            // step.
            if (charge > 1.0f || i % 2 == 0) {
                particle(level, RedDragonSkinPalette.dust(EMBER, entity, false), point, 1, (0.10 + i * 0.08) * scale);
            }
        }
    }

    public static void dive(class_3218 level, class_3222 player, RedDragonEntity entity, Set<UUID> damaged) {
        double radius = DIVE_RADIUS * entity.skillRangeMultiplier();
        class_243 center = entity.method_19538().method_1031(0, .3, 0);
        // A cube around the centre is only the search area; the true radius is checked per target
        // below.
        class_238 box = new class_238(center, center).method_1014(radius);
        for (class_1309 target : enemies(level, player, entity, box)) {
            class_243 point = CosmicFoundingSkills.nearest(target.method_5829(), center);
            double distance = center.method_1022(point);
            // damaged.add returns false for a target already in the set, so each target is hit
            // once per dive even across repeated calls.
            if (distance > radius || !sight(level, center, point) || !damaged.add(target.method_5667())) { continue; }
            // Falloff runs from 1 at the centre to 0.5 at the edge; at distance 3.5 with radius 7
            // it is 0.75, giving 140 * 0.75 = 105 damage before the damage multiplier.
            float falloff = (float) (1.0 - 0.5 * distance / radius);
            if (hurt(entity, target, 140.0f * falloff * entity.skillDamageMultiplier())) {
                // Pushes horizontally away from the centre, with lift, both scaled by falloff.
                push(target, away(target.method_19538(), center, entity.method_36454())
                        .method_1021(1.4 * falloff).method_1031(0, .5 * falloff, 0));
            }
        }
        // Thirty-two ember particles trace the edge of the dive radius.
        for (int i = 0; i < 32; i++) {
            double angle = i * Math.PI * 2.0 / 32.0;
            particle(level, RedDragonSkinPalette.dust(EMBER, entity, false),
                    center.method_1031(Math.cos(angle) * radius, .05, Math.sin(angle) * radius), 1, .06);
        }
        level.method_14199(class_2398.field_11203, center.field_1352, center.field_1351, center.field_1350,
                24, 2.5, .25, 2.5, .12);
        level.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                ModSounds.TITAN_STOMP, class_3419.field_15251, 2f, .65f);
    }

    public static void tail(class_3218 level, class_3222 player, RedDragonEntity entity, Set<UUID> hit,
            List<class_243> previousJoints) {
        double radius = TAIL_RADIUS * entity.skillRangeMultiplier();
        List<class_243> currentJoints = new ArrayList<>();
        // Samples twelve tail joints named cauda_01 to cauda_12, forming eleven segments.
        for (int i = 1; i <= 12; i++) {
            currentJoints.add(RedDragonRig.joint(entity, "cauda_" + String.format(Locale.ROOT, "%02d", i)));
        }
        for (int i = 1; i < currentJoints.size(); i++) {
            class_243 previous = currentJoints.get(i - 1);
            class_243 current = currentJoints.get(i);
            class_238 search = new class_238(previous, current).method_1014(radius);
            // Once the previous call's twelve joints are known, the search box also covers where
            // this segment was, so a fast swing does not skip targets between calls.
            if (previousJoints.size() == 12) {
                search = search.method_991(new class_238(previousJoints.get(i - 1), previousJoints.get(i))
                        .method_1014(radius));
            }
            for (class_1309 target : enemies(level, player, entity, search)) {
                // The shared hit set caps the whole sweep at MAX_TARGETS, not each segment.
                if (hit.size() >= MAX_TARGETS) { break; }
                class_243 contact = segmentContact(target.method_5829(), previous, current, radius);
                // Besides the old segment, the two lines joining old and new joint positions are
                // tested, approximating the area the segment swept.
                if (contact == null && previousJoints.size() == 12) {
                    contact = segmentContact(target.method_5829(), previousJoints.get(i - 1),
                            previousJoints.get(i), radius);
                    if (contact == null) { contact = segmentContact(target.method_5829(),
                            previousJoints.get(i - 1), previous, radius); }
                    if (contact == null) { contact = segmentContact(target.method_5829(),
                            previousJoints.get(i), current, radius); }
                }
                // Sight is checked from the segment's inner joint to the contact.
                if (contact == null || hit.contains(target.method_5667())
                        || !sight(level, previous, contact)) { continue; }
                hit.add(target.method_5667());
                if (hurt(entity, target, 65.0f * entity.skillDamageMultiplier())) {
                    // Knockback points away from the dragon's position, not the tail segment,
                    // falling back to its facing when the target is directly above or below.
                    push(target, away(target.method_19538(), entity.method_19538(), entity.method_36454())
                            .method_1021(1.15).method_1031(0, .22, 0));
                }
            }
            if (i % 3 == 0) { particle(level, RedDragonSkinPalette.dust(EMBER, entity, false), current, 2, .18); }
        }
        // The caller's list is replaced with this call's joints so the next call can sweep from
        // them; on the first call it is empty and only current segments are tested.
        previousJoints.clear();
        previousJoints.addAll(currentJoints);
    }

    public static void gale(class_3218 level, class_3222 player, RedDragonEntity entity,
            Set<UUID> blown, Set<UUID> deflected) {
        class_243 source = galeOrigin(entity);
        class_243 dir = direction(entity.method_36454(), entity.method_36455());
        double scale = entity.skillRangeMultiplier();
        double range = GUST_RANGE * scale;
        double half = 35.0;
        class_238 search = new class_238(source, source.method_1019(dir.method_1021(range)))
                .method_1014(1.1 * scale + range * Math.tan(Math.toRadians(half)));
        // An unloaded area also skips projectile deflection, not just the damage pass.
        if (!CosmicFoundingTerrain.loaded(level, search)) { return; }
        for (class_1309 target : enemies(level, player, entity, search)) {
            class_243 contact = coneContact(target.method_5829(), source, dir, range, half, scale);
            // Each target is blown at most once while the caller keeps the same blown set.
            if (contact == null || blown.contains(target.method_5667())
                    || !sight(level, source, contact)) { continue; }
            blown.add(target.method_5667());
            if (hurt(entity, target, 18.0f * entity.skillDamageMultiplier())) {
                push(target, dir.method_1021(1.65).method_1031(0, .28, 0));
            }
        }
        int scanned = 0;
        // Any entity of type class_1676 in the box other than the dragon is a candidate, counted
        // against MAX_SCANNED and stopping once deflected reaches MAX_TARGETS.
        for (class_1297 living : level.method_8333(entity, search, candidate -> candidate instanceof class_1676)) {
            if (scanned++ >= MAX_SCANNED || deflected.size() >= MAX_TARGETS) { break; }
            // Already deflected projectiles and lodged thunder spears are left alone.
            if (!(living instanceof class_1676 projectile) || deflected.contains(living.method_5667())
                    || projectile instanceof ThunderSpearEntity spear && spear.isLodged()) { continue; }
            // Only deflect enemy projectiles, never those of the rider, the dragon, its passengers or allies.
            class_1297 owner = projectile.method_24921();
            // Skips projectiles owned by the rider, the dragon or anything for which the dragon is
            // method_5854, and projectiles whose living owner is not an enemy; ownerless
            // projectiles pass.
            if (owner == player || owner == entity || owner != null && owner.method_5854() == entity
                    || owner instanceof class_1309 ownerLiving
                            && !enemy(player, entity, FourArmsCombat.canonical(ownerLiving))) { continue; }
            class_243 contact = coneContact(living.method_5829(), source, dir, range, half, scale);
            class_243 motion = living.method_18798();
            // Only projectiles moving against the gust direction and faster than 0.1 are turned.
            if (contact == null || !sight(level, source, contact) || motion.method_1027() < .01
                    || dot(motion, dir) >= 0) { continue; }
            deflected.add(living.method_5667());
            // The projectile is sent along the gust with its speed clamped to [1.4, 4.0]: speed
            // 0.5 becomes 1.4 and speed 6 becomes 4, plus a slight lift.
            living.method_18799(dir.method_1021(Math.max(1.4, Math.min(4.0, motion.method_1033())))
                    .method_1031(0, .12, 0));
            living.field_6007 = true;
            living.field_6037 = true;
        }
        for (int i = 1; i <= 8; i++) {
            // Eight wind points step out to full range, stopping at the first blocked point, with
            // spread growing by 0.30 per step.
            class_243 point = source.method_1019(dir.method_1021(i * range / 8.0));
            if (!sight(level, source, point)) { break; }
            particle(level, RedDragonSkinPalette.dust(WIND, entity, true), point, 2, (0.12 + i * 0.30) * scale);
        }
    }

    private static class_243 away(class_243 target, class_243 origin, float fallbackYaw) {
        // Only the horizontal offset is used, so knockback never points straight into the ground.
        class_243 horizontal = target.method_1020(origin);
        horizontal = new class_243(horizontal.field_1352, 0, horizontal.field_1350);
        // When the target is nearly straight above or below the origin, the fallback yaw's level
        // direction is used instead of normalizing a near-zero vector.
        return horizontal.method_1027() < .001 ? direction(fallbackYaw, 0f) : horizontal.method_1029();
    }

    private static void particle(class_3218 level, class_2394 effect, class_243 point, int count, double spread) {
        // Every call uses a particle speed of 0.025 and the same spread on all three axes.
        level.method_14199(effect, point.field_1352, point.field_1351, point.field_1350, count, spread, spread, spread, .025);
    }

    public static void furnace(class_3218 level, RedDragonEntity entity) {
        // Emits embers around the body and a puff at the mouth; it deals no damage.
        particle(level, RedDragonSkinPalette.dust(EMBER, entity, false),
                RedDragonRig.point(entity, "corpo_alongado", 0, 5.0, 0), 5, .70);
        particle(level, RedDragonSkinPalette.dust(class_2398.field_11238, entity, false),
                mouth(entity), 2, .18);
    }

    public static void trail(class_3218 level, RedDragonEntity entity) {
        // Emits three embers at the middle tail joint, cauda_06.
        particle(level, RedDragonSkinPalette.dust(EMBER, entity, false),
                RedDragonRig.joint(entity, "cauda_06"), 3, .25);
    }
}
