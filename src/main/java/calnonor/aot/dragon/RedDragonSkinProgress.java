/*
 * Tracks a player's progress toward four alternate Red Dragon skins, storing the kill count, the
 * unlocks and the equipped skin as prefixed string tags on the player. onDefeat raises the kill
 * count when a piloted dragon defeats a pure titan, and grants each skin whose threshold that kill
 * crosses. grant, remove and choose edit the unlock and selection tags, and selected falls back to
 * DEFAULT when the equipped skin's unlock is gone. The command helpers turn the same checks into
 * chat feedback, and copyTags moves all three tag families from one player object to another.
 */
package calnonor.aot.dragon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import calnonor.aot.progression.CalnoNorProgressionCombat;

public final class RedDragonSkinProgress {
    private RedDragonSkinProgress() {}

    public static final String DEFAULT = "default";
    /**
     * IDS, DISPLAY and REQUIRED are parallel arrays read by the same index, so a new skin needs an
     * entry in all three. A threshold above the 80-kill cap in kills and saveKills could never be
     * reached.
     */
    public static final String[] IDS = {"dragon_obsidian", "dragon_frostfire", "dragon_venom", "dragon_lightning"};
    public static final String[] DISPLAY = {"Obsidiana Magma", "Fogo Gelido", "Veneno Florestal", "Raio Celestial"};
    public static final int[] REQUIRED = {20, 40, 60, 80};

    private static final String KILLS = "calnonor_dragon_skin_kills:";
    private static final String UNLOCK = "calnonor_dragon_skin_unlocked:";
    private static final String SELECTED = "calnonor_dragon_skin_selected:";
    private static final String COUNTED = "calnonor_dragon_skin_kill_counted";

    public static boolean valid(String id) { return index(id) >= 0; }
    /**
     * Linear search that returns the position in IDS, or -1 for null or unknown ids; DEFAULT is
     * not in IDS, so valid(DEFAULT) is false.
     */
    private static int index(String id) { if (id == null) return -1; for (int i = 0; i < IDS.length; i++) if (IDS[i].equals(id)) return i; return -1; }
    public static String translationKey(String id) { return "skin.calnonor." + id; }
    public static String name(String id) { int i = index(id); return i < 0 ? "Dragao Vermelho" : "Dragao Vermelho - " + DISPLAY[i]; }

    /**
     * Keeps the order of base and adds only the skin ids it lacks, so a list already holding
     * "dragon_venom" gains just the other three; the result is unmodifiable.
     */
    public static List<String> append(List<String> base) {
        ArrayList<String> out = new ArrayList<>(base);
        for (String id : IDS) if (!out.contains(id)) out.add(id);
        return List.copyOf(out);
    }

    public static int kills(class_3222 player) {
        if (player == null) return 0;
        int best = 0;
        // Takes the largest parseable value among all kill tags and skips malformed ones, so tags
        // ending in 25 and "x" give 25; the result is clamped to 0..80.
        for (String tag : player.method_5752()) if (tag.startsWith(KILLS)) try { best = Math.max(best, Integer.parseInt(tag.substring(KILLS.length()))); } catch (NumberFormatException ignored) {}
        return Math.min(80, Math.max(0, best));
    }
    private static void saveKills(class_3222 player, int value) {
        // Removing every kill tag before adding the new one keeps a single count tag on the
        // player.
        player.method_5752().removeIf(tag -> tag.startsWith(KILLS));
        player.method_5780(KILLS + Math.min(80, Math.max(0, value)));
    }

    public static boolean unlocked(class_3222 player, String id) {
        return player != null && valid(id) && player.method_5752().contains(UNLOCK + id);
    }
    public static boolean grant(class_3222 player, String id) {
        return player != null && valid(id) && player.method_5780(UNLOCK + id);
    }
    public static boolean remove(class_3222 player, String id) {
        if (player == null || !valid(id) || !unlocked(player, id)) return false;
        player.method_5738(UNLOCK + id);
        // A skin that loses its unlock is also unequipped.
        if (id.equals(selected(player))) clearSelection(player);
        return true;
    }
    private static void clearSelection(class_3222 player) { player.method_5752().removeIf(tag -> tag.startsWith(SELECTED)); }
    public static String selected(class_3222 player) {
        if (player == null) return DEFAULT;
        // A selection counts only while its skin is still unlocked; if none qualifies, DEFAULT is
        // returned.
        for (String tag : player.method_5752()) if (tag.startsWith(SELECTED)) {
            String id = tag.substring(SELECTED.length());
            if (unlocked(player, id)) return id;
        }
        return DEFAULT;
    }
    public static boolean choose(class_3222 player, String skinId) {
        if (player == null || !valid(skinId) || !unlocked(player, skinId) || !RedDragonProgress.owns(player)) return false;
        // Clearing first keeps a single selection tag, since the loop in selected returns the
        // first match it finds.
        clearSelection(player);
        player.method_5780(SELECTED + skinId);
        return true;
    }

    public static void onDefeat(class_1309 dead, class_3222 killer) {
        if (killer == null || dead == null) return;
        // Counts only a pure titan defeated while the killer rides a RedDragonEntity as its pilot.
        if (!CalnoNorProgressionCombat.isPureTitan(dead) || !(killer.method_5854() instanceof RedDragonEntity dragon) || !dragon.pilot(killer)) return;
        // Tag on the defeated entity so each kill is only counted once
        if (!dead.method_5780(COUNTED)) return;
        int kills = kills(killer);
        // At the cap the count stops, and no further unlocks are checked.
        if (kills >= 80) return;
        int next = kills + 1;
        saveKills(killer, next);
        // A skin is granted only when this kill crosses its threshold, so going from 39 to 40
        // gives dragon_frostfire alone. The message is sent only when grant returns true.
        for (int i = 0; i < IDS.length; i++) if (next >= REQUIRED[i] && kills < REQUIRED[i] && grant(killer, IDS[i])) killer.method_7353(class_2561.method_43470("[Re-Legal] Skin do Dragao Vermelho desbloqueada: " + DISPLAY[i] + " (" + next + " kills). /calnonor skins select " + IDS[i]), false);
    }

    public static void copyTags(class_3222 oldPlayer, class_3222 newPlayer) {
        if (oldPlayer == null || newPlayer == null) return;
        // The new player's skin tags are removed first, so the old player's kill count, unlocks
        // and selection replace them rather than mixing with them.
        newPlayer.method_5752().removeIf(tag -> tag.startsWith(KILLS) || tag.startsWith(UNLOCK) || tag.startsWith(SELECTED));
        for (String tag : oldPlayer.method_5752()) if (tag.startsWith(KILLS) || tag.startsWith(UNLOCK) || tag.startsWith(SELECTED)) newPlayer.method_5780(tag);
    }
    public static void commandStatusLine(class_2168 source, class_3222 target, String id) {
        // Unknown ids print nothing. All skins share one kill count, and each line compares it
        // with that skin's threshold.
        int i = index(id); if (i < 0) return;
        int kills = kills(target);
        feedback(source, "- " + name(id) + ": " + (unlocked(target, id) ? "DESBLOQUEADA" : "BLOQUEADA (" + kills + "/" + REQUIRED[i] + " kills)") + (id.equals(selected(target)) ? " [EQUIPADA]" : ""));
    }
    /**
     * Ids not listed here, DEFAULT included, use the base Red Dragon texture.
     */
    public static String texturePath(String id) { return switch (id) { case "dragon_obsidian" -> "textures/entity/red_dragon_skins/obsidian.png"; case "dragon_frostfire" -> "textures/entity/red_dragon_skins/frostfire.png"; case "dragon_venom" -> "textures/entity/red_dragon_skins/venom.png"; case "dragon_lightning" -> "textures/entity/red_dragon_skins/lightning.png"; default -> "textures/entity/red_dragon.png"; }; }

    private static void feedback(class_2168 source, String message) { source.method_9226(() -> class_2561.method_43470(message), false); }
    /**
     * Always returns 1, and the message reports any false result from grant as already unlocked.
     */
    public static int commandGrant(class_2168 source, class_3222 target, String id) { boolean granted = grant(target, id); feedback(source, "[Re-Legal] " + name(id) + (granted ? " liberada para o jogador." : " ja desbloqueada.")); return 1; }
    public static int commandSelect(class_2168 source, class_3222 self, String id) {
        // The checks run in order: unknown id, locked skin, then a failed choose. Each failure
        // sends its own error and returns 0, and a choose failure past the first two checks can
        // only come from RedDragonProgress.owns.
        if (!valid(id)) { source.method_9213(class_2561.method_43470("[Re-Legal] " + name(id) + ": skin desconhecida.")); return 0; }
        if (!unlocked(self, id)) { source.method_9213(class_2561.method_43470("[Re-Legal] " + name(id) + " bloqueada: " + kills(self) + "/" + REQUIRED[index(id)] + " kills com o Dragao Vermelho.")); return 0; }
        if (!choose(self, id)) { source.method_9213(class_2561.method_43470("[Re-Legal] Voce precisa possuir o Tita Dragao Vermelho para equipar esta skin.")); return 0; }
        feedback(source, "[Re-Legal] Skin equipada: " + name(id) + ". Transforme-se novamente se necessario.");
        return 1;
    }
}
