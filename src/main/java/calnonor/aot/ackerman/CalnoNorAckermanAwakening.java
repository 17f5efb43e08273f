/*
 * Keeps a server-wide set of awakened player UUIDs, loaded from the world save when the server
 * starts and cleared when it stops. awaken adds a player, rewrites the whole file, reconciles the
 * player's titan eligibility, messages them and sends their client the flag; players who join get
 * the same flag. The file path comes from the server captured in load, so save does nothing before
 * a server has started.
 */
package calnonor.aot.ackerman;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.network.CalnoNorHumanSkillPayloads;

/**
 * Players awakened as Ackerman through the quests. The set lives in
 * calnonor_ackerman_awakened.txt in the world save, one UUID a line. An awakened player counts as an
 * Ackerman for the titan mod's moves and can no longer hold a titan.
 */
public final class CalnoNorAckermanAwakening {
    private static final String FILE = "calnonor_ackerman_awakened.txt";
    /**
     * Insertion order is kept, so the file lists players in the order they awoke, and a UUID is
     * held only once.
     */
    private static final Set<UUID> AWAKENED = new LinkedHashSet<>();
    private static MinecraftServer server;

    private CalnoNorAckermanAwakening() {}

    public static void register() {
        ServerLifecycleEvents.SERVER_STARTED.register(CalnoNorAckermanAwakening::load);
        ServerLifecycleEvents.SERVER_STOPPED.register(stopped -> { AWAKENED.clear(); server = null; });
        ServerPlayConnectionEvents.JOIN.register((handler, sender, joined) -> sync(handler.field_14140));
    }

    public static boolean isServerAwakened(UUID player) {
        return player != null && AWAKENED.contains(player);
    }

    /** Awakens the player: saved at once, titans taken away, the client told. */
    public static boolean awaken(class_3222 player) {
        // add returns false for a player already in the set, so a repeat call changes nothing and
        // returns false.
        if (player == null || !AWAKENED.add(player.method_5667())) return false;
        save();
        CalnoNorTitanEligibility.reconcile(player);
        player.method_7353(class_2561.method_43471("message.calnonor.ackerman.awakened"), false);
        sync(player);
        return true;
    }

    public static void sync(class_3222 player) {
        ServerPlayNetworking.send(player, new CalnoNorHumanSkillPayloads.Awakening(isServerAwakened(player.method_5667())));
    }

    private static Path file() {
        return server.method_27050(class_5218.field_24188).resolve(FILE);
    }

    private static void load(MinecraftServer started) {
        server = started;
        // Cleared so that a second server started in the same process does not inherit the
        // previous world's players.
        AWAKENED.clear();
        Path path = file();
        if (!Files.exists(path)) return;
        try {
            for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                // A malformed line makes UUID.fromString throw: lines before it stay loaded, the
                // rest are skipped and the error is printed.
                if (!line.isBlank()) AWAKENED.add(UUID.fromString(line.trim()));
            }
        } catch (IOException | IllegalArgumentException exception) {
            System.err.println("[re-legal-aot] could not read " + path + ": " + exception);
        }
    }

    private static void save() {
        if (server == null) return;
        List<String> lines = new ArrayList<>();
        for (UUID id : AWAKENED) lines.add(id.toString());
        try {
            Files.createDirectories(file().getParent());
            // Files.write replaces the file's contents, so each save writes the full current set.
            Files.write(file(), lines, StandardCharsets.UTF_8);
        } catch (IOException exception) {
            System.err.println("[re-legal-aot] could not write " + file() + ": " + exception);
        }
    }
}
