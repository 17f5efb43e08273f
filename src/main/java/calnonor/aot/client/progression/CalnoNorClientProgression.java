package calnonor.aot.client.progression;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import calnonor.aot.network.CalnoNorProgressionPayloads;
import calnonor.aot.odm.OdmDifficultyClientState;

/**
 * The client's copy of the player's career, as last synced by the server. Before the first sync
 * (and after a disconnect) it reads as a level 1 soldier with no division and nothing owned.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorClientProgression {
    private static volatile boolean synced;
    private static int level = 1;
    private static int totalXp;
    private static int xpIntoLevel;
    private static int xpNeeded;
    private static int skillPoints;
    private static String division = "none";
    private static String family = "none";
    private static String legendary = "";
    private static Set<String> skills = Set.of();

    private CalnoNorClientProgression() {}

    /**
     * Takes in a server sync; the ODM difficulty and the custom HUD rule ride along.
     */
    public static void sync(CalnoNorProgressionPayloads.SyncProgression payload) {
        level = Math.max(1, payload.level());
        totalXp = payload.totalXp();
        xpIntoLevel = payload.xpIntoLevel();
        xpNeeded = payload.xpNeeded();
        skillPoints = payload.skillPoints();
        division = payload.division();
        family = payload.family();
        legendary = payload.legendary();
        Set<String> owned = new HashSet<>();
        for (String id : payload.skills().split(",")) {
            if (!id.isBlank()) owned.add(id.trim());
        }
        skills = Set.copyOf(owned);
        OdmDifficultyClientState.sync(payload.odmDifficulty());
        CalnoNorDmzHud.sync(payload.customHud());
        synced = true;
    }

    public static void reset() {
        synced = false;
        level = 1;
        totalXp = 0;
        xpIntoLevel = 0;
        xpNeeded = 0;
        skillPoints = 0;
        division = "none";
        family = "none";
        legendary = "";
        skills = Set.of();
        OdmDifficultyClientState.reset();
        CalnoNorDmzHud.reset();
    }

    public static boolean isSynced() { return synced; }
    public static int level() { return level; }
    public static int totalXp() { return totalXp; }
    public static int xpIntoLevel() { return xpIntoLevel; }
    /** 0 at the max level. */
    public static int xpNeeded() { return xpNeeded; }
    public static int skillPoints() { return skillPoints; }
    public static String division() { return division; }
    public static String family() { return family; }
    /** The active legendary skill id, or "". */
    public static String legendary() { return legendary; }

    public static boolean hasSkill(String id) {
        return id != null && skills.contains(id);
    }
}
