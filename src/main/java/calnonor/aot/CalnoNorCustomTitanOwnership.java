package calnonor.aot;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.cosmic.CosmicProgress;

/**
 * One server-wide owner per custom titan id, so a custom power exists only once per world. Owners
 * are kept in a small file in the world save and survive restarts, including while the owner is
 * offline.
 */
public final class CalnoNorCustomTitanOwnership {
    /**
     * Per server, maps a titan id to its owner. Weak keys let a stopped server's map go.
     */
    private static final Map<MinecraftServer, Map<String, UUID>> OWNERS = new WeakHashMap<>();

    private CalnoNorCustomTitanOwnership() {}

    private static Path path(MinecraftServer server) {
        return server.method_27050(class_5218.field_24188).resolve("calnonor_custom_titan_owners.json");
    }

    /**
     * Loads lazily from the world save. A missing file gives an empty map, but an unreadable or
     * malformed file throws instead; treating it as empty would hand out a second copy of an owned
     * titan.
     */
    private static Map<String, UUID> state(MinecraftServer server) {
        return OWNERS.computeIfAbsent(server, ignored -> {
            Map<String, UUID> loaded = new HashMap<>();
            Path file = path(server);
            if (Files.exists(file)) {
                try (BufferedReader reader = Files.newBufferedReader(file)) {
                    JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                    root.entrySet().forEach(
                            entry -> loaded.put(entry.getKey(), UUID.fromString(entry.getValue().getAsString())));
                } catch (IOException | RuntimeException exception) {
                    throw new IllegalStateException("Cannot load custom titan owners", exception);
                }
            }
            return loaded;
        });
    }

    /**
     * Writes to a .tmp sibling first, so a failure while writing leaves the previous file in place
     * rather than a partial one.
     */
    private static void save(MinecraftServer server) {
        JsonObject root = new JsonObject();
        state(server).forEach((id, owner) -> root.addProperty(id, owner.toString()));
        Path file = path(server);
        try {
            Files.createDirectories(file.getParent());
            Path temporary = file.resolveSibling(file.getFileName() + ".tmp");
            Files.writeString(temporary, root.toString(), StandardCharsets.UTF_8);
            Files.move(temporary, file, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException exception) {
            throw new IllegalStateException("Cannot save custom titan owners", exception);
        }
    }

    /**
     * Succeeds when the id has no owner or already belongs to this player, so claiming again is
     * harmless. Fails for any other owner.
     */
    public static boolean claim(MinecraftServer server, String id, UUID player) {
        if (server == null || id == null || player == null) return false;
        Map<String, UUID> owners = state(server);
        UUID current = owners.get(id);
        if (current != null) return current.equals(player);
        owners.put(id, player);
        save(server);
        return true;
    }

    /**
     * Only the current owner can release; a release by anyone else changes nothing.
     */
    public static void release(MinecraftServer server, String id, UUID player) {
        if (server == null || id == null || player == null) return;
        if (state(server).remove(id, player)) save(server);
    }

    /**
     * Null when the id has no owner.
     */
    public static UUID owner(MinecraftServer server, String id) {
        return server == null || id == null ? null : state(server).get(id);
    }

    public static boolean isOwned(MinecraftServer server, String id) {
        return owner(server, id) != null;
    }

    /**
     * Records the claims of powers the player already holds, e.g. tags from before the ownership
     * file existed. An id that already has an owner keeps it.
     */
    public static void reconcilePlayer(class_3222 player) {
        if (player == null) return;
        for (String base : CosmicProgress.ALL) {
            if (CosmicProgress.owns(player, base)) recordExisting(player.method_5682(), "cosmic_" + base, player.method_5667());
        }
    }

    private static void recordExisting(MinecraftServer server, String id, UUID owner) {
        if (server == null || id == null || owner == null) return;
        if (state(server).putIfAbsent(id, owner) == null) save(server);
    }
}
