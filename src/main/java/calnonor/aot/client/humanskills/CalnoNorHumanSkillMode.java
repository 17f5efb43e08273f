/*
 * Keeps one client-wide human skill mode flag and turns the nine hotbar skill keys into one-shot
 * presses. toggle calls tick first, so state left from an earlier body is cleared before the flag
 * flips. tick should run every client tick: it resets everything when the ShifterTitan returned by
 * method_5854 changes or loses its skills body or assignment, and while active it pins the hotbar
 * selection to the slot saved at activation. consumeRawSkillPress compares each slot's raw key
 * state with the state seen on the previous call to detect presses.
 */
package calnonor.aot.client.humanskills;

import daot.ShifterTitan;

import java.util.Arrays;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_304;
import net.minecraft.class_310;

import calnonor.aot.familytitan1987.FamilyTitanClient1987;
import calnonor.aot.familytitan1987.FamilyTitanSkills1987;

/**
 * Shared client human-skill mode plus per-slot press consumption.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorHumanSkillMode {
    private static boolean active;
    /**
     * Copied from field_7545 when the mode turns on and written back by tick while it stays on.
     */
    private static int heldHotbarSlot;
    /**
     * ShifterTitan seen on the last tick, or null when method_5854 is not one; any change triggers
     * reset.
     */
    private static class_1297 lastBody;
    /**
     * Last key state seen for each slot 0 to 8, used to detect a press.
     */
    private static final boolean[] WAS_SKILL_KEY_DOWN = new boolean[9];

    private CalnoNorHumanSkillMode() {
    }

    public static boolean active() {
        return active;
    }

    /**
     * Outside a ShifterTitan, only the flag and the presence of client and field_1724 count.
     * Inside one, an assignment and a skills body are also required.
     */
    public static boolean usable(class_310 client) {
        return active
                && client != null
                && client.field_1724 != null
                && (!(client.field_1724.method_5854() instanceof ShifterTitan)
                || (FamilyTitanClient1987.hasAssigned(client)
                && FamilyTitanSkills1987.body(client.field_1724) != null));
    }

    public static boolean toggle(class_310 client) {
        if (client == null || client.field_1724 == null) {
            reset();
            return false;
        }
        // May already clear active here, in which case the flip below turns the mode on.
        tick(client);
        boolean shifter = client.field_1724.method_5854() instanceof ShifterTitan;
        // Inside a ShifterTitan with no skills body or no assignment, the mode is forced off; the
        // "equip" notice shows only when hasUnlocked is true.
        if (shifter
                && (FamilyTitanSkills1987.body(client.field_1724) == null
                || !FamilyTitanClient1987.hasAssigned(client))) {
            active = false;
            if (FamilyTitanClient1987.hasUnlocked()) {
                FamilyTitanClient1987.notice(client, "equip");
            }
            return false;
        }
        active = !active;
        // Seeding with the current raw states means a key already held when the mode turns on
        // fires only after it is released and pressed again.
        Arrays.fill(WAS_SKILL_KEY_DOWN, false);
        if (active) {
            heldHotbarSlot = client.field_1724.method_31548().field_7545;
            for (int slot = 0; slot < 9; slot++) {
                class_304 key = CalnoNorHumanSkillHud.key(slot);
                WAS_SKILL_KEY_DOWN[slot] = FamilyTitanClient1987.rawDown(client, key);
            }
        }
        // Notices and changed() are sent only while inside a ShifterTitan.
        if (shifter) {
            FamilyTitanClient1987.changed();
            FamilyTitanClient1987.notice(client, active ? "active" : "inactive");
        }
        return active;
    }

    public static void tick(class_310 client) {
        if (client == null || client.field_1724 == null) {
            reset();
            return;
        }
        class_1297 body = client.field_1724.method_5854() instanceof ShifterTitan
                ? client.field_1724.method_5854()
                : null;
        // reset clears lastBody, so it is set again afterwards; otherwise the next tick would
        // reset again.
        if (body != lastBody) {
            reset();
            lastBody = body;
        }
        // Same check that toggle applies; a body that becomes invalid while active drops the mode.
        if (active
                && body != null
                && (FamilyTitanSkills1987.body(client.field_1724) == null
                || !FamilyTitanClient1987.hasAssigned(client))) {
            reset();
            lastBody = body;
        }
        if (active) {
            client.field_1724.method_31548().field_7545 = heldHotbarSlot;
        } else {
            // Cleared while inactive so that no stale down state is kept.
            Arrays.fill(WAS_SKILL_KEY_DOWN, false);
        }
    }

    /** True once per physical press while human mode is active. */
    public static boolean consumeRawSkillPress(class_310 client, int slot, class_304 key) {
        // Matches the size of WAS_SKILL_KEY_DOWN.
        if (slot < 0 || slot >= 9 || key == null) {
            return false;
        }
        boolean unsupported = client != null
                && client.field_1724 != null
                && client.field_1724.method_5854() instanceof ShifterTitan
                && !FamilyTitanSkills1987.supports(CalnoNorClientHumanSkills.getSlot(slot));
        // This local shadows the field and means "counts as held this call". For slot states
        // false, true, true, false on four calls, only the second call returns true.
        boolean active = usable(client) && !unsupported && FamilyTitanClient1987.rawDown(client, key);
        boolean pressed = active && !WAS_SKILL_KEY_DOWN[slot];
        // Stored even when false, so a release or a loss of usability re-arms the slot.
        WAS_SKILL_KEY_DOWN[slot] = active;
        return pressed;
    }

    public static void reset() {
        active = false;
        lastBody = null;
        Arrays.fill(WAS_SKILL_KEY_DOWN, false);
        FamilyTitanClient1987.resetInput();
    }
}
