/*
 * Keeps journey state as command tags on entities, each starting with "rj196.": flags are the bare
 * key, and values are "key:value". get, set, number and uuid handle values, while has and mark
 * handle flags. The player helpers build on these: recordVictory sets cleared and memory flags,
 * which guide, memories and reward later read. Since state lives on the entity, copy moves it from
 * one player object to another.
 */
package calnonor.aot.journeys;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import calnonor.aot.CalnoNorGameRules;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.founders.FounderProgress;

public final class JourneyProgress196 {
    public static final String PREFIX = "rj196.";
    public static final String SITE = PREFIX + "site:";
    public static final String LINK = PREFIX + "anchor:";
    public static final List<String> KINDS = List.of("uri", "karl", "warhammer", "eren");
    public static final List<String> MEMORIES = List.of("uri", "karl", "warhammer");

    /**
     * Returns the first matching tag's value, or "" when none exists; number turns that into 0 and
     * uuid into null.
     */
    public static String get(class_1297 entity, String key) {
        String prefix = PREFIX + key + ":";
        for (String tag : entity.method_5752()) if (tag.startsWith(prefix)) return tag.substring(prefix.length());
        return "";
    }

    public static void set(class_1297 entity, String key, Object value) {
        String prefix = PREFIX + key + ":";
        // Removes every old value first, so a key holds at most one value; the toList copy avoids
        // changing the tag set while streaming it. A null value just clears the key.
        entity.method_5752().stream().filter(tag -> tag.startsWith(prefix)).toList().forEach(entity::method_5738);
        if (value != null) entity.method_5780(prefix + value);
    }

    public static int number(class_1297 entity, String key) {
        try { return Integer.parseInt(get(entity, key)); } catch (NumberFormatException ignored) { return 0; }
    }

    public static UUID uuid(class_1297 entity, String key) {
        try { return UUID.fromString(get(entity, key)); } catch (IllegalArgumentException ignored) { return null; }
    }

    public static boolean has(class_1297 entity, String key) { return entity != null && entity.method_5752().contains(PREFIX + key); }
    /**
     * True only when the tag is newly added; recordVictory relies on this to detect a first clear.
     */
    public static boolean mark(class_1297 entity, String key) { return entity.method_5780(PREFIX + key); }

    public static String kind(class_1297 entity) {
        // Reads a "rj196.site:<kind>" tag; if several exist, the first in KINDS order wins, and ""
        // means none.
        for (String kind : KINDS) if (entity.method_5752().contains(SITE + kind)) return kind;
        return "";
    }

    public static void message(class_3222 player, String key, Object... arguments) {
        if (player != null) player.method_7353(class_2561.method_43469("message.calnonor.journey." + key, arguments), false);
    }

    public static class_2561 name(String kind) { return class_2561.method_43471("titan.calnonor.founding_" + kind); }

    public static boolean memoriesReady(class_3222 player) { return MEMORIES.stream().allMatch(kind -> has(player, "memory." + kind)); }
    public static int memories(class_3222 player) { return (int) MEMORIES.stream().filter(kind -> has(player, "memory." + kind)).count(); }
    /**
     * Seals are the flags seal.0 to seal.2, so the result ranges from 0 to 3.
     */
    public static int seals(class_3222 player) { int count = 0; for (int i = 0; i < 3; i++) if (has(player, "seal." + i)) count++; return count; }

    public static void copy(class_3222 original, class_3222 clone) {
        // Returns early for the same object, since clearing the clone's tags would wipe the
        // source.
        if (original == clone) return;
        clone.method_5752().stream().filter(tag -> tag.startsWith(PREFIX)).toList().forEach(clone::method_5738);
        original.method_5752().stream().filter(tag -> tag.startsWith(PREFIX)).forEach(clone::method_5780);
    }

    public static boolean reward(class_3222 player, String kind) {
        // Needs a cleared flag and a living non-spectator. Returns true when the founding is
        // already owned, and false when the game rule is off or the grant fails.
        if (!KINDS.contains(kind) || player == null || !player.method_5805() || player.method_7325() || !has(player, "cleared." + kind)) return false;
        if (!CalnoNorGameRules.titanInheritance(player.method_5682())) { message(player, "inheritance_disabled"); return false; }
        String founding = "founding_" + kind;
        if (FounderProgress.owns(player, founding)) { message(player, "already_owned", name(kind)); return true; }
        if (!FounderProgress.grant(player, founding)) { message(player, "unavailable", name(kind)); return false; }
        // The received flag is set only after a successful grant.
        mark(player, "received." + kind);
        CalnoNorTitanMenuServer.syncLoginState(player);
        message(player, "received", name(kind));
        return true;
    }

    public static boolean recordVictory(class_3222 player, String kind) {
        if (!KINDS.contains(kind) || player == null || player.method_7325() || !player.method_5805()) return false;
        // Eren is not in MEMORIES, so clearing it sets only the cleared flag. Each other kind
        // gives its memory item once, because mark fails on repeats; the item is dropped when the
        // inventory cannot take it.
        boolean first = mark(player, "cleared." + kind);
        if (MEMORIES.contains(kind) && mark(player, "memory." + kind)) {
            class_1799 memory = new class_1799(FounderJourneys196.MEMORY_ITEMS.get(kind));
            if (!player.method_31548().method_7394(memory)) player.method_7328(memory, false);
            message(player, "memory", name(kind), memories(player));
        }
        return first;
    }

    private JourneyProgress196() {}
}
