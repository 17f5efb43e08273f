/*
 * Client-side handling of the titan skill mode. A start-of-tick handler stores the mode-switch
 * binding and ticks CalnoNorHumanSkillMode. It toggles the mode when the binding fired while
 * method_5854 is a ShifterTitan and field_1755 is null. displayedSlot filters HUD slot ids, notice
 * sends a translated message naming the switch key, and blockNative decides which native raw key
 * checks are reported as released. WAIT_RELEASE is shared state: changed arms it for every slot
 * and resetInput clears it. start must have run once before notice or blockNative can see the
 * switch key.
 */
package calnonor.aot.familytitan1987;

import daot.ShifterTitan;

import java.util.Arrays;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import calnonor.aot.client.humanskills.CalnoNorClientHumanSkills;
import calnonor.aot.client.humanskills.CalnoNorHumanSkillHud;
import calnonor.aot.client.humanskills.CalnoNorHumanSkillMode;

@Environment(EnvType.CLIENT)
public final class FamilyTitanClient1987 {
    /**
     * Overwritten on every start call and null before the first tick; notice then falls back to
     * the translation key, and blockNative skips its switch-key test.
     */
    private static class_304 switchKey;
    /**
     * One flag per HUD slot index 0 to 8, the same nine indexes scanned by hasAssigned and
     * blockNative; true means the slot key must be seen physically up once before blockNative
     * stops hiding it.
     */
    private static final boolean[] WAIT_RELEASE = new boolean[9];

    private FamilyTitanClient1987() {
    }

    public static boolean hasUnlocked() {
        return CalnoNorClientHumanSkills.unlocked().stream().anyMatch(FamilyTitanSkills1987::supports);
    }

    /**
     * client is unused; a slot counts only when its id is a titan skill and is also unlocked, and
     * null ids fail supports.
     */
    public static boolean hasAssigned(class_310 client) {
        for (var index = 0; index < 9; index++) {
            var slot = CalnoNorClientHumanSkills.getSlot(index);
            if (FamilyTitanSkills1987.supports(slot) && CalnoNorClientHumanSkills.isUnlocked(slot)) {
                return true;
            }
        }
        return false;
    }

    public static void start(class_310 client, class_304 switchKey) {
        FamilyTitanClient1987.switchKey = switchKey;
        // Ticks the mode before the guard, so it advances even off a titan or with a screen open.
        CalnoNorHumanSkillMode.tick(client);
        if (client == null || client.field_1724 == null
                || !(client.field_1724.method_5854() instanceof ShifterTitan)
                || switchKey == null || client.field_1755 != null) {
            return;
        }
        // method_1436 is called until it returns false, and the mode toggles once if the first
        // call was true, so one tick never toggles more than once however many true results
        // follow.
        var reported = switchKey.method_1436();
        while (switchKey.method_1436()) {
        }
        if (reported) {
            CalnoNorHumanSkillMode.toggle(client);
        }
    }

    /**
     * Ids outside the titan set are blanked only while method_5854 is a ShifterTitan; otherwise
     * the stored id comes back unchanged, null included.
     */
    public static String displayedSlot(class_310 client, int index) {
        var slot = CalnoNorClientHumanSkills.getSlot(index);
        if (client != null && client.field_1724 != null
                && client.field_1724.method_5854() instanceof ShifterTitan
                && !FamilyTitanSkills1987.supports(slot)) {
            return "";
        }
        return slot;
    }

    public static void notice(class_310 client, String suffix) {
        if (client == null || client.field_1724 == null) {
            return;
        }
        var key = switchKey == null ? class_2561.method_43471("key.calnonor.human_skill_mode") : switchKey.method_16007();
        // The translation key is "message.calnonor.family_titan1987." plus suffix, with the key
        // text as its one argument.
        client.field_1724.method_7353(class_2561.method_43469("message.calnonor.family_titan1987." + suffix, key), true);
    }

    /**
     * Arms every one of the nine slots, so keys still held across a mode change are hidden until
     * released.
     */
    public static void changed() {
        Arrays.fill(WAIT_RELEASE, true);
    }

    public static void resetInput() {
        Arrays.fill(WAIT_RELEASE, false);
    }

    /**
     * Reads the bound code through KeyBindingHelper and polls the window handle directly instead
     * of the binding's own state; a code equal to class_3675.field_16237's code is reported as up.
     */
    public static boolean physicalDown(class_310 client, class_304 key) {
        if (client == null || client.method_22683() == null || key == null) {
            return false;
        }
        var code = KeyBindingHelper.getBoundKeyOf(key).method_1444();
        return code != class_3675.field_16237.method_1444()
                && class_3675.method_15987(client.method_22683().method_4490(), code);
    }

    public static boolean rawDown(class_310 client, class_304 key) {
        // Also false while a screen (field_1755) is open.
        return client != null && client.field_1755 == null && physicalDown(client, key);
    }

    /// Returns whether a native human-skill binding should be hidden from the
    /// raw key check while the player rides a titan.
    public static boolean blockNative(class_310 client, class_304 key) {
        if (client == null || client.field_1724 == null
                || !(client.field_1724.method_5854() instanceof ShifterTitan)
                || key == null) {
            return false;
        }
        // The switch binding is hidden only once some titan skill is unlocked; this test runs
        // before the slot loop, so a slot key matching switchKey by method_1435 is always hidden
        // here.
        if (hasUnlocked() && switchKey != null && key.method_1435(switchKey)) {
            return true;
        }
        // Slot keys are matched by reference; a key that is none of the nine HUD keys is never
        // blocked.
        for (var index = 0; index < 9; index++) {
            if (key != CalnoNorHumanSkillHud.key(index)) {
                continue;
            }
            // While armed, a key still physically down stays hidden; the first check that sees it
            // up clears the flag and falls through to usable.
            if (WAIT_RELEASE[index]) {
                if (physicalDown(client, key)) {
                    return true;
                }
                WAIT_RELEASE[index] = false;
            }
            return CalnoNorHumanSkillMode.usable(client);
        }
        return false;
    }
}
