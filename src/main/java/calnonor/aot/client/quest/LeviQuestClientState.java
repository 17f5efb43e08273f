/*
 * Keeps the Levi quest board's data as a flat map of keys to strings, parsed from the server's
 * sync and read back through typed getters. register hooks the sync receiver and clears the map on
 * disconnect. receive parses each ';'-separated "key=value" entry into a fresh map, swaps it in
 * whole, then opens LeviQuestScreen when the payload asks. Every getter reads the current map
 * through text, number or state, so a missing or malformed value falls back to a default instead
 * of failing.
 */
package calnonor.aot.client.quest;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

import calnonor.aot.client.gui.LeviQuestScreen;
import calnonor.aot.network.LeviQuestPayloads;

/**
 * The client's copy of the player's Levi quest state, as the last LeviQuestPayloads.Sync sent it.
 * Empty until the first sync and after a disconnect: quest 1 available, everything else locked.
 */
@Environment(EnvType.CLIENT)
public final class LeviQuestClientState {
    /**
     * Within this class the map is replaced, not changed: receive and the disconnect hook assign a
     * new map, and volatile makes the new reference visible to threads calling the getters.
     */
    private static volatile Map<String, String> values = Map.of();

    private LeviQuestClientState() {
    }

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(LeviQuestPayloads.Sync.TYPE, (payload, context) ->
                receive(payload, context.client()));
        // Clearing on disconnect makes the next server start from the defaults: quest 1 available,
        // everything else locked, counts at their floors.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> values = Map.of());
    }

    /** Stores the state; when the player just talked to Levi, opens the board. */
    public static void receive(LeviQuestPayloads.Sync payload, class_310 client) {
        Map<String, String> parsed = new HashMap<>();
        // Entries without '=' or with an empty key (split of -1 or 0) are dropped. Only the first
        // '=' splits, so a value may itself contain '='. A repeated key keeps its last value. For
        // example "q1=ready;p1=3" gives q1 mapped to ready and p1 mapped to 3.
        for (String entry : payload.state().split(";")) {
            int split = entry.indexOf('=');
            if (split > 0) parsed.put(entry.substring(0, split), entry.substring(split + 1));
        }
        // The whole map is swapped in before the screen opens, so the new screen reads the new
        // state.
        values = parsed;
        if (payload.open()) client.method_1507(new LeviQuestScreen());
    }

    private static String text(String key, String fallback) {
        return values.getOrDefault(key, fallback);
    }

    private static int number(String key) {
        try {
            // A missing key reads as "0", and a value such as "abc" throws and also gives 0, so
            // callers never see an exception.
            return Integer.parseInt(values.getOrDefault(key, "0"));
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    private static String state(int quest) {
        // Keys are "q" plus the quest number, e.g. "q3". Quest 1 defaults to available so a fresh
        // player can start it.
        return text("q" + quest, quest == 1 ? "available" : "locked");
    }

    /**
     * Both are floored at 1, so a missing, zero or negative value reads as 1.
     */
    public static int currentQuest() { return Math.max(1, number("current")); }
    public static int unlockedCount() { return Math.max(1, number("unlocked")); }

    public static String quest1State() { return state(1); }
    public static boolean ready() { return "ready".equals(state(1)); }
    public static boolean complete() { return "complete".equals(state(1)); }
    /** Kills shown on the board, never past the target. */
    public static int displayKills() { return Math.min(number("p1"), target()); }
    /**
     * Floored at 1, so with no "t1" the target is 1 and displayKills clamps any p1 to 1. With p1=7
     * and t1=10 the board shows 7; with p1=12 and t1=10 it shows 10.
     */
    public static int target() { return Math.max(1, number("t1")); }

    public static String secondState() { return state(2); }
    public static String survivorName() { return text("survivor", ""); }
    /**
     * The x key alone marks a waypoint; the z key is not checked, and waypointZ reads 0 if it is
     * absent.
     */
    public static boolean hasWaypoint() { return values.containsKey("wx2"); }
    public static int waypointX() { return number("wx2"); }
    public static int waypointZ() { return number("wz2"); }

    public static String thirdState() { return state(3); }
    public static int thirdProgress() { return number("p3"); }
    /**
     * Unlike target, these later targets have no floor and read 0 when absent.
     */
    public static int thirdTarget() { return number("t3"); }
    public static String fourthState() { return state(4); }
    public static int fourthProgress() { return number("p4"); }
    public static int fourthTarget() { return number("t4"); }
    public static String fifthState() { return state(5); }
    public static int fifthProgress() { return number("p5"); }
    public static int fifthTarget() { return number("t5"); }

    public static String sixthState() { return state(6); }
    public static int sixthAlive() { return number("alive6"); }
    public static int sixthArrived() { return number("arrived6"); }
    public static boolean sixthReady() { return "ready".equals(state(6)); }
    /** "Muralha Rose" for the wall id "rose"; blank before an escort starts. */
    public static String sixthDestinationName() {
        String wall = text("dest", "");
        // The empty check guards charAt(0). Only the first letter is upper-cased and the rest is
        // kept as sent, e.g. "maria" becomes "Muralha Maria".
        return wall.isEmpty() ? "" : "Muralha " + Character.toUpperCase(wall.charAt(0)) + wall.substring(1);
    }
    public static boolean sixthHasWaypoint() { return values.containsKey("wx6"); }
    public static int sixthWaypointX() { return number("wx6"); }
    public static int sixthWaypointZ() { return number("wz6"); }

    public static String seventhState() { return state(7); }
    public static int seventhStage() { return number("s7"); }
    public static int seventhClues() { return number("clues7"); }
    public static boolean seventhHasWaypoint() { return values.containsKey("wx7"); }
    public static int seventhWaypointX() { return number("wx7"); }
    public static int seventhWaypointZ() { return number("wz7"); }

    public static String eighthState() { return state(8); }
    public static int eighthStage() { return number("s8"); }
    public static int eighthWave() { return number("wave8"); }
    public static int eighthWaveKills() { return number("wavekills8"); }
    public static boolean eighthHasWaypoint() { return values.containsKey("wx8"); }
    public static int eighthWaypointX() { return number("wx8"); }
    public static int eighthWaypointZ() { return number("wz8"); }

    public static String ninthState() { return state(9); }
    public static int ninthStage() { return number("s9"); }
    /**
     * parseBoolean is true only for "true" in any letter case; anything else, including a missing
     * key, is false.
     */
    public static boolean ackermanAwakened() { return Boolean.parseBoolean(text("awakened", "false")); }
    public static boolean ninthHasWaypoint() { return values.containsKey("wx9"); }
    public static int ninthWaypointX() { return number("wx9"); }
    public static int ninthWaypointZ() { return number("wz9"); }

    public static String tenthState() { return state(10); }
    public static int tenthStage() { return number("s10"); }
    /**
     * Any positive count counts as defeated; zero, negative or unparseable values do not.
     */
    public static boolean tenthColossalDefeated() { return number("colossal10") > 0; }
    public static boolean tenthFemaleDefeated() { return number("female10") > 0; }
    public static boolean tenthArmoredDefeated() { return number("armored10") > 0; }
    public static boolean tenthAttackDefeated() { return number("attack10") > 0; }
    public static int tenthRemaining() {
        // E.g. colossal10=1 and attack10=2 with the other two keys absent gives 4 - 1 - 0 - 0 - 1
        // = 2.
        return 4 - (tenthColossalDefeated() ? 1 : 0) - (tenthFemaleDefeated() ? 1 : 0)
                - (tenthArmoredDefeated() ? 1 : 0) - (tenthAttackDefeated() ? 1 : 0);
    }
    public static boolean tenthHasWaypoint() { return values.containsKey("wx10"); }
    public static int tenthWaypointX() { return number("wx10"); }
    public static int tenthWaypointZ() { return number("wz10"); }
}
