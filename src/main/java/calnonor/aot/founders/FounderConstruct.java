/*
 * Provides a temporary, non-living entity used for founder ability effects, with the synced KIND
 * value selecting its behaviour and hitbox shape. configure fills the synced fields from a source
 * founder. The server tick then follows the source, applies protection and healing, removes
 * projectiles, or deals delayed damage, depending on kind. Every instance registers itself in the
 * weak static LIVE set, which count, marked and clear read through snapshot. Loading from saved
 * data clears the source, so a loaded construct discards itself on its next server tick.
 */
package calnonor.aot.founders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3222;

import calnonor.aot.skill.FounderCombat187;

public final class FounderConstruct extends class_1297 {
    /**
     * KIND values; PEACE has no tick branch of its own, and COCOON differs only in hitbox height.
     */
    public static final int MERCY = 1, MEMORIES = 2, PEACE = 3, WALL = 4,
            OATH = 5, WAVE = 6, BONE = 7, COCOON = 8;
    private static final class_2940<Integer> KIND = key();
    private static final class_2940<Integer> LIFE = key();
    private static final class_2940<Integer> HOST = key();
    /**
     * Absolute game time at which the effect starts; age() is negative until then.
     */
    private static final class_2940<Long> START =
            class_2945.method_12791(FounderConstruct.class, class_2943.field_39965);
    private static final class_2940<Float> RADIUS =
            class_2945.method_12791(FounderConstruct.class, class_2943.field_13320);
    /**
     * Comma-separated entity IDs written by updateTargets and parsed back by targets().
     */
    private static final class_2940<String> TARGETS =
            class_2945.method_12791(FounderConstruct.class, class_2943.field_13326);
    private static final class_2940<String> OWNER =
            class_2945.method_12791(FounderConstruct.class, class_2943.field_13326);
    /**
     * Weakly keyed and synchronized; iteration must go through snapshot() so other threads cannot
     * modify the set mid-loop.
     */
    private static final Set<FounderConstruct> LIVE = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<>()));
    private FounderEntity source;
    private boolean initialized;
    /**
     * Records the game time of the last processed tick so a second call within the same tick is
     * ignored.
     */
    private long lastTick = Long.MIN_VALUE;

    private static class_2940<Integer> key() {
        return class_2945.method_12791(FounderConstruct.class, class_2943.field_13327);
    }

    public FounderConstruct(class_1299<? extends FounderConstruct> type, class_1937 world) {
        super(type, world);
        field_5960 = true;
        method_5875(true);
        LIVE.add(this);
    }

    @Override protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(KIND, 0);
        builder.method_56912(LIFE, 1);
        builder.method_56912(HOST, -1);
        builder.method_56912(START, 0L);
        builder.method_56912(RADIUS, 1f);
        builder.method_56912(TARGETS, "");
        builder.method_56912(OWNER, "");
    }

    /**
     * start is a delay in ticks. For example, at game time 1000 with start 5, START becomes 1005
     * and age() returns -5. Both the source and its pilot must be non-null, since the pilot's UUID
     * is read here.
     */
    public void configure(int kind, FounderEntity source, class_243 origin, float radius,
                          int life, int start, float yaw) {
        this.source = source;
        initialized = true;
        method_5814(origin.field_1352, origin.field_1351, origin.field_1350);
        method_36456(yaw);
        field_6011.method_12778(KIND, kind);
        field_6011.method_12778(LIFE, life);
        field_6011.method_12778(HOST, source.method_5628());
        field_6011.method_12778(START, method_37908().method_8510() + start);
        field_6011.method_12778(RADIUS, radius);
        field_6011.method_12778(OWNER, source.pilot().method_5667().toString());
        bounds();
    }

    public int kind() { return field_6011.method_12789(KIND); }
    public int age() { return (int) (method_37908().method_8510() - field_6011.method_12789(START)); }
    public int lifetime() { return field_6011.method_12789(LIFE); }
    public float radius() { return field_6011.method_12789(RADIUS); }
    public int hostID() { return field_6011.method_12789(HOST); }
    public String owner() { return field_6011.method_12789(OWNER); }
    public FounderEntity source() { return source; }

    /**
     * Skips blank and non-numeric pieces, so an empty TARGETS string yields an empty list.
     */
    public List<Integer> targets() {
        ArrayList<Integer> values = new ArrayList<>();
        for (String part : field_6011.method_12789(TARGETS).split(",")) {
            if (part.isBlank()) continue;
            try { values.add(Integer.parseInt(part)); } catch (NumberFormatException ignored) {}
        }
        return values;
    }

    /**
     * Joins the target IDs via List.toString with the brackets and spaces stripped, e.g. [12, 40]
     * becomes "12,40".
     */
    public void updateTargets() {
        if (source == null || source.pilot() == null) return;
        class_3222 owner = source.pilot();
        String value = FounderCombat187.targets(source, owner, method_5829(), false)
                .stream().map(entity -> Integer.toString(entity.method_5628())).toList().toString().replace("[", "").replace("]", "").replace(" ", "");
        field_6011.method_12778(TARGETS, value);
    }

    public static List<FounderConstruct> snapshot() {
        synchronized (LIVE) { return List.copyOf(LIVE); }
    }

    /**
     * Counts constructs whose source is this exact founder object and that are not removed and
     * still within their lifetime.
     */
    public static int count(FounderEntity source) {
        return (int) snapshot().stream().filter(construct -> !construct.method_31481()
                && construct.source == source && construct.age() < construct.lifetime()).count();
    }

    /**
     * True only for an active MEMORIES construct in the player's world, owned by that player's
     * UUID, whose last target refresh included the victim's ID.
     */
    public static boolean marked(class_1657 player, class_1297 victim) {
        for (FounderConstruct construct : snapshot()) {
            if (!construct.method_31481() && construct.kind() == MEMORIES
                    && construct.age() >= 0 && construct.age() < construct.lifetime()
                    && construct.method_37908() == player.method_37908()
                    && player.method_5667().toString().equals(construct.owner())
                    && construct.targets().contains(victim.method_5628())) return true;
        }
        return false;
    }

    /**
     * Smoothstep clamped to 0..1; for example, 0.25 maps to 0.15625.
     */
    private static double smooth(double value) { double x = Math.max(0, Math.min(1, value)); return x * x * (3 - 2 * x); }
    /**
     * Rises over the first 12 ticks and falls over the last 9. For example, lifetime 40 at age 6
     * gives 10 * 0.5 * 1 = 5.
     */
    public double wallHeight() { return 10 * smooth(age() / 12.0) * smooth((lifetime() - age()) / 9.0); }
    /**
     * A wall is solid from age 2 until two ticks before its lifetime ends.
     */
    private boolean solid() { return kind() == WALL && !method_31481() && age() >= 2 && age() < lifetime() - 1; }

    private void bounds() {
        // Half-widths are 1.25 for a wall, the radius for a bone, and at least 1 otherwise, with 3
        // added for a wave. Heights include the current wall height (at least .01) and 18 for a
        // bone of radius 2.6.
        double x = kind() == WALL ? 1.25 : kind() == BONE ? radius()
                : Math.max(1, radius() + (kind() == WAVE ? 3 : 0));
        double y = kind() == WALL ? Math.max(.01, wallHeight())
                : kind() == BONE ? 18 * (radius() / 2.6)
                : kind() == MEMORIES ? 80 : kind() == COCOON ? 9 : kind() == WAVE ? 10 : radius();
        class_243 position = method_19538();
        method_5857(new class_238(position.field_1352 - x, position.field_1351 - .1,
                position.field_1350 - x, position.field_1352 + x, position.field_1351 + y,
                position.field_1350 + x));
    }

    /**
     * Each override that returns solid() gives a true result only during the wall's solid window;
     * the next override also excludes the construct itself.
     */
    @Override public boolean method_30948() { return solid(); }
    @Override public boolean method_30949(class_1297 other) { return solid() && other != this; }
    @Override public boolean method_5810() { return false; }
    @Override public boolean method_5863() { return solid(); }
    /**
     * Refuses every damage call.
     */
    @Override public boolean method_5643(class_1282 source, float amount) { return false; }

    @Override
    public void method_5773() {
        long gameTime = method_37908().method_8510();
        // Run at most once per game tick
        if (lastTick == gameTime) return;
        lastTick = gameTime;
        field_6012++;
        // Bounds are refreshed on both sides each tick because a wall's height changes with age.
        bounds();
        if (method_37908().field_9236) return;
        class_3222 owner = source == null ? null : source.pilot();
        // Discards the construct when it is uninitialized (for example after loading), expired,
        // has an invalid source or owner, or when the server's player list no longer maps the
        // owner's UUID to this same player object.
        if (!initialized || age() >= lifetime() || !FounderCombat187.valid(source, owner)
                || owner.method_5682().method_3760().method_14602(owner.method_5667()) != owner) {
            method_31472();
            return;
        }
        int age = age();
        // Delayed constructs wait here until START is reached.
        if (age < 0) return;
        // MERCY, OATH and MEMORIES effects stay centred on the source founder.
        if (kind() == MERCY || kind() == OATH || kind() == MEMORIES) {
            class_243 position = source.method_19538();
            method_5814(position.field_1352, position.field_1351, position.field_1350);
            bounds();
        }
        // MEMORIES refreshes its target IDs at age 0 and every 20 ticks after.
        if (kind() == MEMORIES && age % 20 == 0) updateTargets();
        if ((kind() == MERCY || kind() == OATH) && age % 10 == 0) {
            // The MERCY radius grows in with smoothstep over 16 ticks; for example, at age 8 it is
            // half the configured radius.
            double radius = radius() * (kind() == MERCY ? smooth(age / 16.0) : 1);
            ArrayList<class_1309> living = new ArrayList<>(
                    FounderCombat187.targets(source, owner, method_5829(), true));
            // The source founder and its pilot are always considered, even when the target query
            // does not return them.
            if (!living.contains(source)) living.add(source);
            if (!living.contains(owner)) living.add(owner);
            for (class_1309 entity : living) {
                // Compares squared distances against radius squared, which avoids a square root.
                if (entity.method_19538().method_1025(method_19538()) <= radius * radius) {
                    FounderEffects.protect(entity, source, 15,
                            kind() == MERCY ? .75f : .65f);
                    if (kind() == MERCY && age % 20 == 0) {
                        // The amount is 0.8% of method_6063 clamped to 1..10; for example, 500
                        // gives 4 and 2000 gives 10.
                        entity.method_6025(Math.min(10, Math.max(1, entity.method_6063() * .008f)));
                    }
                }
            }
        }
        // On even ticks while solid, discards up to 16 projectiles inside the box grown by .35.
        if (kind() == WALL && solid() && age % 2 == 0) {
            for (class_1676 projectile : method_37908().method_8390(class_1676.class,
                    method_5829().method_1014(.35), candidate -> true)
                    .stream().limit(16).toList()) projectile.method_31472();
        }
        // A bone strikes once, at age 16, and boneHit decides per target UUID and game time
        // whether the 105 damage applies.
        if (kind() == BONE && age == 16) {
            for (class_1309 entity : FounderCombat187.targets(source, owner, method_5829(), false)) {
                if (source.boneHit(entity.method_5667(), gameTime)) {
                    FounderCombat187.damage(source, owner, entity, 105);
                }
            }
        }
        if (kind() == WAVE && age == 5) {
            for (class_1309 entity : FounderCombat187.targets(source, owner, method_5829(), false)) {
                FounderCombat187.damage(source, owner, entity, 90);
                // Knockback points from the construct to the entity, scaled to .7 horizontally
                // with a fixed .35 upward push added to the current velocity.
                class_243 knockback = entity.method_19538().method_1020(method_19538()).method_1029();
                entity.method_18799(entity.method_18798().method_1019(
                        new class_243(knockback.field_1352 * .7, .35, knockback.field_1350 * .7)));
            }
        }
    }

    /**
     * Saves only a marker flag; no ability state is written.
     */
    @Override protected void method_5652(class_2487 nbt) { nbt.method_10556("calnonor_temporary", true); }
    /**
     * Loading leaves the construct uninitialized and sourceless, so the next server tick discards
     * it.
     */
    @Override protected void method_5749(class_2487 nbt) { initialized = false; source = null; }
    @Override public void method_5650(class_1297.class_5529 reason) { LIVE.remove(this); super.method_5650(reason); }
    /**
     * Discards every registered construct, then empties the set.
     */
    public static void clear() { for (FounderConstruct construct : snapshot()) construct.method_31472(); LIVE.clear(); }
}
