/*
 * Keeps ram skill cooldowns as absolute tick deadlines. start writes a deadline into the pilot's
 * per-skill array on a server-wide clock. sync copies those deadlines onto the mount's synced
 * compound, both as they are and rebased onto the mount level's time. forMount reads the pilot's
 * array directly on the server and the compound everywhere else. remaining turns any deadline into
 * ticks left, clamped to 0..12000.
 */
package calnonor.aot.ram;

import daot.BeastTitanEntity;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

public final class RamTiming {
    private static final String SERVER_DEADLINES = "Until";
    private static final String CLIENT_DEADLINES = "LocalUntil";
    private static final int MAX_COOLDOWN_TICKS =
            RamSkillSettings.MAX_COOLDOWN_SECONDS * 20;

    private RamTiming() {
    }

    /**
     * Gives ticks left until the deadline, never negative and never above totalTicks; a deadline
     * of 1000 at tick 940 gives 60, and one already passed gives 0.
     */
    public static int remaining(long deadlineTick, long currentTick, int totalTicks) {
        long remaining = deadlineTick - currentTick;
        return (int) Math.clamp(remaining, 0L, totalTicks);
    }

    /**
     * Indexes by ordinal, so the pilot's array must hold an entry for every skill.
     */
    public static int forPilot(class_3222 pilot, RamSkill skill) {
        long[] deadlines = ((RamPlayer) pilot).calnonor$ramCooldowns();
        long now = clock(pilot);
        return remaining(deadlines[skill.ordinal()], now, MAX_COOLDOWN_TICKS);
    }

    /**
     * On the server the pilot's own deadlines are authoritative; otherwise the synced copy
     * is read, preferring the deadlines translated to the mount's level time.
     */
    public static int forMount(BeastTitanEntity beast, RamSkill skill) {
        // The direct path applies only on the logical server while the controlling rider is the
        // shifter; clients and other riders read the synced compound.
        if (!beast.method_37908().method_8608()
                && beast.method_5642() instanceof class_3222 pilot
                && pilot.method_5667().equals(beast.getShifterUUID())) {
            return forPilot(pilot, skill);
        }
        RamMount ram = (RamMount) beast;
        class_2487 packet = ram.calnonor$ramCooldowns();
        // LocalUntil is preferred because it is already rebased onto this level's clock; Until
        // serves a compound that carries only server time.
        String key = packet.method_10545(CLIENT_DEADLINES)
                ? CLIENT_DEADLINES : SERVER_DEADLINES;
        long[] deadlines = packet.method_10565(key);
        // An array too short for this ordinal reports no cooldown instead of throwing.
        if (skill.ordinal() >= deadlines.length) {
            return 0;
        }
        long now = beast.method_37908().method_8510();
        return remaining(deadlines[skill.ordinal()], now, MAX_COOLDOWN_TICKS);
    }

    public static void start(class_3222 pilot, RamSkill skill) {
        long[] deadlines = ((RamPlayer) pilot).calnonor$ramCooldowns();
        // Overwrites any running cooldown with now plus the configured cooldown in ticks.
        deadlines[skill.ordinal()] = clock(pilot) + RamSkillSettings.cooldown(skill);
    }

    /**
     * Publishes the pilot's deadlines to the mount, both as server time and translated
     * to the mount's level time.
     */
    public static void sync(BeastTitanEntity beast, class_3222 pilot) {
        long localNow = beast.method_37908().method_8510();
        long serverNow = clock(pilot);
        long[] server = ((RamPlayer) pilot).calnonor$ramCooldowns();
        long[] local = new long[server.length];
        // Each local deadline is this level's time plus the clamped ticks left on the server
        // clock; a server deadline of 5200 at server tick 5000 with level tick 800 gives 1000.
        for (RamSkill skill : RamSkill.values()) {
            local[skill.ordinal()] = localNow
                    + remaining(server[skill.ordinal()], serverNow, MAX_COOLDOWN_TICKS);
        }
        class_2487 packet = new class_2487();
        // Cloning keeps the synced value from sharing the pilot's live array.
        packet.method_10564(SERVER_DEADLINES, server.clone());
        packet.method_10564(CLIENT_DEADLINES, local);
        ((RamMount) beast).calnonor$ramCooldowns(packet);
    }

    /**
     * Momentum is clamped to 0..0.45. Steering stays at 1 up to 0.2, then falls by 1.5 per unit
     * beyond it, so 0.3 gives 0.85 and 0.45 gives 0.625.
     */
    public static float turnControl(float momentum) {
        float clamped = Math.max(0.0f, Math.min(0.45f, momentum));
        return 1.0f - 1.5f * Math.max(0.0f, clamped - 0.2f);
    }

    /**
     * The time comes from the world returned by the server's method_30002, not the pilot's own
     * level, so deadlines share one clock.
     */
    private static long clock(class_3222 pilot) {
        return pilot.method_5682().method_30002().method_8510();
    }
}
