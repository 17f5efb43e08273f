/*
 * Runs a temporary giant that a Founder spawns. spawn checks that the point is loaded and under
 * the per-Founder cap, then configure stores the Founder, anchor and escort offset. It also writes
 * variant, lifetime, start tick and owner UUID into tracked data, which both sides read for age,
 * size and animation clip. Each server tick the giant discards itself if it is uninitialized,
 * dead, expired, or its Founder or pilot is invalid; otherwise, after a 24-tick rise, it rescans
 * for a target every 10 ticks, walks toward it, its anchor or its escort point, and deals damage
 * 12 ticks into an attack. A weak static set tracks instances for counting and clearing.
 */
package calnonor.aot.founders;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3222;
import net.minecraft.class_4048;
import net.minecraft.class_4050;
import net.minecraft.class_5134;

import calnonor.aot.balance.CalnoNorTitanDamageBalancer;
import calnonor.aot.skill.FounderCombat187;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/** Temporary giant summoned by a Founder; discarded once its lifetime ends or its Founder is gone. */
public final class FounderSummon extends class_1308 implements GeoEntity {
    /**
     * Values stored in VARIANT; cap, size, health and damage treat any value other than GUARD or
     * ASSAULT like ARMY.
     */
    public static final int GUARD = 10, ASSAULT = 11, ARMY = 12;
    private static final class_2940<Integer> VARIANT = key(), LIFE = key(), ATTACK = key();
    private static final class_2940<Long> START = class_2945.method_12791(FounderSummon.class, class_2943.field_39965);
    private static final class_2940<String> OWNER = class_2945.method_12791(FounderSummon.class, class_2943.field_13326);
    /**
     * Weak keys let summons that are never removed still be collected; iteration goes through
     * snapshot(), which copies the set under its lock.
     */
    private static final Set<FounderSummon> LIVE = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Server-side fields that are never saved. escortOffset is the spawn point minus the Founder's
     * position at configure time, and regrouping is the ARMY hysteresis flag.
     */
    private FounderEntity source; private class_243 anchor, escortOffset; private boolean regrouping;
    private boolean initialized;
    /**
     * lastTick stops the tick body from running twice in one world tick; nextAttack and nextScan
     * are world-tick deadlines for the 40-tick attack cooldown and the 10-tick rescan.
     */
    private class_1309 target; private long lastTick = Long.MIN_VALUE, nextAttack, nextScan;

    private static class_2940<Integer> key() { return class_2945.method_12791(FounderSummon.class, class_2943.field_13327); }
    public FounderSummon(class_1299<? extends FounderSummon> type, class_1937 world) {
        // Every instance joins LIVE at construction, even one never configured; count() only
        // matches summons whose source equals the given Founder.
        super((class_1299<? extends class_1308>) type, world); method_5977(true); LIVE.add(this);
    }
    /**
     * Defaults: ATTACK starts at -1000 so attackAge lies far outside the 0 to 29 attack window,
     * and LIFE at 1 so a summon that configure never set up expires almost at once.
     */
    @Override protected void method_5693(class_2945.class_9222 b) {
        super.method_5693(b); b.method_56912(VARIANT, ASSAULT); b.method_56912(LIFE, 1);
        b.method_56912(ATTACK, -1000); b.method_56912(START, 0L); b.method_56912(OWNER, "");
    }
    /**
     * Maximum live summons per Founder and variant: GUARD 8, ASSAULT 2, anything else 6.
     */
    public static int cap(int variant) { return variant == GUARD ? 8 : (variant == ASSAULT ? 2 : 6); }
    /**
     * Returns null when the point is not loaded, the cap is reached, creation fails or the world
     * refuses the entity; a refused summon is discarded so that it leaves LIVE.
     */
    public static FounderSummon spawn(FounderEntity source, int variant, class_243 point, int life, int delay) {
        if (!FounderCombat187.loaded(source.method_37908(), point) || count(source, variant) >= cap(variant)) return null;
        FounderSummon summon = (FounderSummon) FounderSkillEntities.SUMMON.method_5883(source.method_37908());
        if (summon == null) return null; summon.configure(source, variant, point, life, delay);
        if (!source.method_37908().method_8649(summon)) { summon.method_31472(); return null; }
        return summon;
    }
    public void configure(FounderEntity source, int variant, class_243 point, int life, int delay) {
        // Until initialized is set, the server tick discards the summon. Example: a spawn at
        // (10,64,5) beside a Founder at (0,64,0) gives escortOffset (10,0,5), applied horizontally
        // to the Founder's later positions.
        this.source = source; anchor = point; escortOffset = point.method_1020(source.method_19538()); initialized = true;
        method_5808(point.field_1352, point.field_1351, point.field_1350, source.aimYaw(), 0);
        field_6011.method_12778(VARIANT, variant); field_6011.method_12778(LIFE, life);
        // START is pushed forward by delay, so age() is negative during the delay and the giant
        // stays in its still shift phase; the stored owner is the Founder's pilot.
        field_6011.method_12778(START, method_37908().method_8510() + delay); field_6011.method_12778(OWNER, source.pilot().method_5667().toString());
        // Dimensions are recalculated because method_55694 reads the new variant; max and current
        // health are then both set, for example 650 for ASSAULT.
        method_18382(); float hp = variant == GUARD ? 500 : variant == ASSAULT ? 650 : 900;
        method_5996(class_5134.field_23716).method_6192(hp); method_6033(hp);
    }
    /**
     * The null check covers calls made before the tracker is assigned; ASSAULT matches VARIANT's
     * default.
     */
    public int variant() { return field_6011 == null ? ASSAULT : field_6011.method_12789(VARIANT); }
    public int age() { return (int) (method_37908().method_8510() - field_6011.method_12789(START)); }
    public int lifetime() { return field_6011.method_12789(LIFE); }
    /**
     * Owner text that UUID.fromString rejects yields an all-zero UUID instead of an exception.
     */
    public UUID ownerUUID() { try { return UUID.fromString(field_6011.method_12789(OWNER)); } catch (IllegalArgumentException e) { return new UUID(0L, 0L); } }
    /**
     * Width is 30 percent of height, so ASSAULT is 28 tall and 8.4 wide.
     */
    public float giantHeight() { return variant() == GUARD ? 22 : (variant() == ASSAULT ? 28 : 36); }
    public float giantWidth() { return giantHeight() * 0.30f; }
    // Scale relative to the base model height.
    public float visualScale() { return giantHeight() / 59.925625f; }
    @Override public class_4048 method_55694(class_4050 pose) { return class_4048.method_18384(giantWidth(), giantHeight()); }
    public String model() { return "colossal"; }
    /**
     * Ticks since the last attack started; with ATTACK at its default this is age plus 1000.
     */
    public int attackAge() { return age() - field_6011.method_12789(ATTACK); }
    /**
     * The clip is shift until age 24, including any delay, then attack1 for 30 ticks after an
     * attack start, then walk while moving, else idle.
     */
    public String clip() {
        if (age() < 24) return "shift";
        if (attackAge() >= 0 && attackAge() < 30) return "attack1";
        return method_18798().method_37267() > 1.0E-4 ? "walk" : "idle";
    }
    /**
     * attack1 time counts from the attack start; other clips use age clamped at zero, plus the
     * partial tick p.
     */
    public double poseTicks(float p) { return clip().equals("attack1") ? attackAge() + p : Math.max(0, age()) + p; }
    public boolean canTarget(class_1309 e) {
        // Rejects everything if the summon has no Founder, and rejects null, the Founder, dead,
        // removed or spectator entities, other summons, Founder body parts, the owner pilot, and
        // anything whose vehicle is the Founder.
        if (source == null || e == null || e == source || !e.method_5805() || e.method_31481() || e.method_7325() || e instanceof FounderSummon || e instanceof FounderBodyPart || e.method_5667().equals(ownerUUID()) || e.method_5854() == source) return false;
        // ARMY summons spare the Founder's allies.
        if (variant() == ARMY && FounderCombat187.ally(source, source.pilot(), e)) return false;
        // Entity classes whose simple name contains Nape, Eye, Grab or BodyPart are also skipped.
        String name = e.getClass().getSimpleName(); return !name.contains("Nape") && !name.contains("Eye") && !name.contains("Grab") && !name.contains("BodyPart");
    }
    private static double horizontal(class_243 a, class_243 b) { return Math.hypot(a.field_1352 - b.field_1352, a.field_1350 - b.field_1350); }
    public class_243 escortPoint() { return source.method_19538().method_1031(escortOffset.field_1352, 0.0, escortOffset.field_1350); }
    /**
     * Range check: GUARD within 24 of its anchor, ARMY within 64 of the Founder, ASSAULT within 64
     * of itself, and vertically within height plus 12 (40 for ASSAULT). This is wider than the
     * scan box in tick, so a held target survives a little farther than where it was found.
     */
    private boolean targetValid(class_1309 e) {
        if (!canTarget(e)) return false;
        class_243 center = variant() == GUARD ? anchor : (variant() == ARMY ? source.method_19538() : method_19538());
        double range = variant() == GUARD ? 24.0 : 64.0;
        return e.method_19538().method_1025(center) < range * range && Math.abs(e.method_23318() - method_23318()) < giantHeight() + 12.0f;
    }
    @Override public void method_6091(class_243 movement) {}
    /**
     * GUARD alone reports false here and is the only variant reported true by method_30948, and
     * only between age 24 and its lifetime.
     */
    @Override public boolean method_5810() { return variant() != GUARD; }
    @Override public boolean method_30948() { return variant() == GUARD && !method_31481() && age() >= 24 && age() < lifetime(); }
    @Override public void method_5773() {
        // Runs on both sides, so client dimensions follow a variant that is synced after spawn.
        if (Math.abs(method_17682() - giantHeight()) > 0.01) method_18382();
        // Clients run only the base tick; targeting, lifetime, movement and damage happen on the
        // server.
        if (method_37908().field_9236) { super.method_5773(); return; }
        long tick = method_37908().method_8510(); if (tick == lastTick) return; lastTick = tick;
        class_3222 owner = source == null ? null : source.pilot();
        // Discards when uninitialized (as after loading saved data), dead or expired, when
        // FounderCombat187.valid rejects the Founder and pilot, or when the server's player list
        // no longer maps the pilot's UUID to that same player object.
        if (!initialized || !method_5805() || age() >= lifetime() || !FounderCombat187.valid(source, owner)
                || owner.method_5682().method_3760().method_14602(owner.method_5667()) != owner) { method_31472(); return; }
        // Before age 24 the giant is held still.
        super.method_5773(); int age = age(); if (age < 24) { method_18799(class_243.field_1353); return; }
        // Hysteresis: regroup beyond 72 horizontal blocks from the Founder and resume under 44; at
        // 60 the previous state holds.
        if (variant() == ARMY) { double d = horizontal(source.method_19538(), method_19538()); if (d > 72.0) regrouping = true; else if (d < 44.0) regrouping = false; }
        // While regrouping, the target is cleared every tick.
        if (regrouping || !targetValid(target)) target = null;
        // Every 10 ticks this picks from at most 64 valid entities in a box around the variant's
        // center (GUARD 24, ASSAULT 48, ARMY 56 horizontally) and may replace a held target. ARMY
        // ranks the Founder's or pilot's method_6065 entity first, then by distance to the
        // Founder; the others rank by distance to the summon.
        if (!regrouping && tick >= nextScan) { nextScan = tick + 10; double range = variant() == GUARD ? 24.0 : (variant() == ASSAULT ? 48.0 : 56.0); class_243 c = variant() == GUARD ? anchor : (variant() == ARMY ? source.method_19538() : method_19538()); target = method_37908().method_8390(class_1309.class, new class_238(c, c).method_1009(range, giantHeight() + 12, range), this::targetValid).stream().limit(64).min(variant() == ARMY ? Comparator.<class_1309>comparingInt(e -> e == source.method_6065() || e == owner.method_6065() ? 0 : 1).thenComparingDouble(source::method_5858) : Comparator.comparingDouble(this::method_5858)).orElse(null); }
        // The destination is the target, else the escort point for ARMY, else the anchor.
        class_243 horizontal = class_243.field_1353; class_243 to = (target == null ? (variant() == ARMY ? escortPoint() : anchor) : target.method_19538()).method_1020(method_19538());
        // Melee reach grows with width: ASSAULT gets 8.4 * 0.80 + 2 = 8.72.
        double d = Math.hypot(to.field_1352, to.field_1350); double melee = giantWidth() * 0.80 + 2.0;
        // The summon turns only when the destination is over 0.25 away and it has a target or is
        // ARMY, so an idle GUARD or ASSAULT keeps its heading.
        if (d > 0.25 && (target != null || variant() == ARMY)) { float yaw = (float) Math.toDegrees(Math.atan2(-to.field_1352, to.field_1350)); method_36456(yaw); field_6283 = yaw; }
        // GUARD never walks. Others stop within 2 blocks of an empty destination, or within 70
        // percent of melee of a target (about 6.1 for ASSAULT).
        if (variant() != GUARD && d > (target == null ? 2.0 : melee * 0.70)) {
            // Step per tick: ARMY 0.72 while regrouping, 0.52 while escorting, 0.38 while chasing;
            // ASSAULT 0.32.
            double speed = variant() == ARMY ? (regrouping ? 0.72 : (target == null ? 0.52 : 0.38)) : 0.32;
            horizontal = new class_243(to.field_1352 / d * speed, 0, to.field_1350 / d * speed);
            // When blocked, sidestep, switching sides every 20 ticks.
            if (field_5976) { double side = age / 20 % 2 == 0 ? 1 : -1; horizontal = new class_243(-horizontal.field_1350 * side, 0, horizontal.field_1352 * side); }
        }
        // Gravity is handled here: 0.08 more downward speed per tick, capped at 1.2, and zero on
        // the ground.
        double vy = method_24828() ? 0 : Math.max(-1.2, method_18798().field_1351 - 0.08);
        // Step up when blocked on the ground.
        if (field_5976 && method_24828() && variant() != GUARD) vy = 0.42;
        class_243 velocity = new class_243(horizontal.field_1352, vy, horizontal.field_1350);
        // Only move into loaded chunks.
        if (FounderCombat187.loaded(method_37908(), method_19538().method_1019(velocity))) { method_18799(velocity); method_5784(class_1313.field_6308, velocity); }
        else method_18799(class_243.field_1353);
        // An attack starts at most every 40 ticks while in reach; its start age goes into tracked
        // ATTACK, so clients switch to attack1.
        if (targetValid(target) && d < melee && tick >= nextAttack) { nextAttack = tick + 40; field_6011.method_12778(ATTACK, age); }
        // Damage lands once, 12 ticks into the clip. It is a fixed 55, 75 or 100 to up to 32
        // eligible entities in the box, not only the target, and is attributed to the Founder.
        if (attackAge() == 12) {
            class_238 box = method_5829().method_1009(melee * 0.60, 2.0, melee * 0.60);
            for (class_1309 e : method_37908().method_8390(class_1309.class, box, this::canTarget).stream().limit(32).toList()) CalnoNorTitanDamageBalancer.hurtExact(e, source.method_48923().method_48812(source), variant() == GUARD ? 55 : variant() == ASSAULT ? 75 : 100);
        }
    }
    /**
     * Ignores all damage while unconfigured and damage from the Founder, another summon, a
     * spectator or the owner pilot; damage without an attacker passes through.
     */
    @Override public boolean method_5643(class_1282 source, float amount) { class_1297 a = source.method_5529(); return this.source != null && a != this.source && !(a instanceof FounderSummon) && (a == null || (!a.method_7325() && !a.method_5667().equals(ownerUUID()))) ? super.method_5643(source, amount) : false; }
    @Override protected void method_16077(class_1282 source, boolean newlyCreated) {}
    @Override protected int method_6110() { return 0; }
    /**
     * Saved data carries a calnonor_temporary flag besides the base fields.
     */
    @Override public void method_5652(class_2487 tag) { super.method_5652(tag); tag.method_10556("calnonor_temporary", true); }
    // A summon loaded from saved data has no Founder and is discarded on its next server tick.
    @Override public void method_5749(class_2487 tag) { super.method_5749(tag); initialized = false; source = null; }
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar r) { r.add(new AnimationController<>(this, "colossal_pose", 0, state -> PlayState.STOP)); }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
    /**
     * Copying under the set's own lock is what synchronized-set iteration requires.
     */
    private static List<FounderSummon> snapshot() { synchronized (LIVE) { return List.copyOf(LIVE); } }
    /**
     * Removed and expired summons are not counted, so one awaiting discard already frees its slot.
     */
    public static int count(FounderEntity source, int variant) { return (int) snapshot().stream().filter(s -> s.source == source && !s.method_31481() && s.age() < s.lifetime() && s.variant() == variant).count(); }
    /**
     * The summon leaves LIVE before the base removal runs.
     */
    @Override public void method_5650(class_1297.class_5529 reason) { LIVE.remove(this); super.method_5650(reason); }
    /**
     * Discards every tracked summon, then empties LIVE of any left.
     */
    public static void clear() { for (FounderSummon s : snapshot()) s.method_31472(); LIVE.clear(); }
}
