/*
 * Loads, caches and writes the cinematic project JSON and the companion properties file in the
 * config directory. load parses the project, drops scene entries that fail to decode on their own,
 * and keeps the parsed tree in retained. save merges the encoded document over that tree so keys
 * this code does not write survive, then replaces the file through atomic. current, warning and
 * retained are shared static state that load resets and a successful save updates. saveAll writes
 * settings before the project and puts the old settings back if the project write fails.
 */
package calnonor.aot.cinematic;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/** Atomic F9 project and settings persistence, including externally valid retained data. */
public final class CinematicStore1978 {
    /**
     * Filled lazily by current(); scene() reads it without loading, and save(document) replaces it
     * with a copy only after the file is written.
     */
    private static CinematicDocument1978 current;
    /**
     * Default document that scene() reads before anything has been loaded, so looking up a scene
     * never touches the disk.
     */
    private static final CinematicDocument1978 FALLBACK = new CinematicDocument1978();
    /**
     * Either empty or "invalid"; non-empty means the last load lost data, which makes the next
     * save keep a ".previous" backup of the file it overwrites.
     */
    private static String warning = "";
    /**
     * Raw JSON from the last load or successful save, used as the base of the next save so fields
     * and entries this code does not encode are kept.
     */
    private static JsonObject retained = new JsonObject();

    private CinematicStore1978() {
    }

    public static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("calnonor-cinematic-studio.json");
    }

    public static CinematicDocument1978 current() {
        if (current == null) {
            reload();
        }
        return current;
    }

    public static String warning() {
        return warning;
    }

    public static void reload() {
        current = load(path());
    }

    public static CinematicDocument1978 load(Path path) {
        // Both are reset first so that a missing file leaves no warning and no stale tree from an
        // earlier load to merge into the next save.
        warning = "";
        retained = new JsonObject();
        CinematicDocument1978 loaded = new CinematicDocument1978();
        if (!Files.isRegularFile(path)) {
            return loaded;
        }
        try {
            // Files over 2,000,000 bytes are rejected before reading and fall back to defaults
            // with the warning set.
            if (Files.size(path) > 2_000_000) {
                throw new IOException("Cinematic project too large");
            }
            // A root that is not a JSON object throws from getAsJsonObject and takes the same
            // fallback path as a parse error.
            retained = JsonParser.parseString(Files.readString(path, StandardCharsets.UTF_8)).getAsJsonObject();
            if (!retained.has("schema") || retained.get("schema").getAsInt() != 1) {
                throw new IOException("Unknown project schema");
            }
            // Bad entries are pruned from this copy only; retained still holds them as read.
            JsonObject valid = retained.deepCopy();
            JsonObject titans = valid.has("titans") ? valid.getAsJsonObject("titans") : new JsonObject();
            // Each known scene id is test-decoded inside a one-entry schema-1 document, so one bad
            // entry is removed and flagged instead of failing the whole file; ids not in the
            // default document are left for the full decode.
            for (String id : loaded.scenes.keySet()) {
                if (!titans.has(id)) {
                    continue;
                }
                try {
                    JsonObject one = new JsonObject();
                    one.addProperty("schema", 1);
                    JsonObject singleTitans = new JsonObject();
                    singleTitans.add(id, titans.get(id));
                    one.add("titans", singleTitans);
                    CinematicDocument1978.decode(one);
                } catch (RuntimeException ignored) {
                    titans.remove(id);
                    warning = "invalid";
                }
            }
            // If this full decode still throws, loaded stays the default document and the warning
            // is set.
            loaded = CinematicDocument1978.decode(valid);
        } catch (IOException | RuntimeException exception) {
            warning = "invalid";
            // Only the exception class name is logged.
            System.err.println("[CalnoNor/Cinema] Cannot read cinematic project: " + exception.getClass().getSimpleName());
        }
        return loaded;
    }

    public static void save(CinematicDocument1978 document) throws IOException {
        save(path(), document);
        // current and warning change only after the write succeeded, and warning is cleared only
        // after the inner save has used it to decide on the backup.
        current = document.copy();
        warning = "";
    }

    public static void save(Path target, CinematicDocument1978 document) throws IOException {
        // Every scene is validated before any file is touched, so anything validation throws
        // leaves the old file intact.
        document.scenes.values().forEach(CinematicDocument1978.Scene::validate);
        JsonObject valid = retained.deepCopy();
        JsonObject encoded = document.encode();
        JsonObject titans = valid.has("titans") && valid.get("titans").isJsonObject() ? valid.getAsJsonObject("titans") : new JsonObject();
        // For each scene, the retained fields are copied and the encoded fields laid over them;
        // for example retained {"note":1,"speed":2} plus encoded {"speed":3} is written as
        // {"note":1,"speed":3}.
        for (Map.Entry<String, JsonElement> scene : encoded.getAsJsonObject("titans").entrySet()) {
            JsonObject old = titans.has(scene.getKey()) && titans.get(scene.getKey()).isJsonObject()
                    ? titans.getAsJsonObject(scene.getKey()).deepCopy() : new JsonObject();
            scene.getValue().getAsJsonObject().entrySet().forEach(field -> old.add(field.getKey(), field.getValue()));
            titans.add(scene.getKey(), old);
        }
        // Top-level keys other than titans take the encoded values, and other retained keys stay
        // as they were.
        encoded.entrySet().stream().filter(entry -> !entry.getKey().equals("titans"))
                .forEach(entry -> valid.add(entry.getKey(), entry.getValue()));
        // Re-adding is needed when titans was freshly created because the retained value was
        // missing or not an object.
        valid.add("titans", titans);
        Files.createDirectories(target.toAbsolutePath().getParent());
        // The backup is taken only after a load flagged invalid data, and it replaces any earlier
        // .previous file.
        if (!warning.isEmpty() && Files.exists(target)) {
            Files.copy(target, target.resolveSibling(target.getFileName() + ".previous"), StandardCopyOption.REPLACE_EXISTING);
        }
        atomic(target, new GsonBuilder().setPrettyPrinting().create().toJson(valid) + "\n");
        // retained advances only after the file is written, so a failed save leaves the merge base
        // unchanged.
        retained = valid;
    }

    public static void atomic(Path target, String data) throws IOException {
        atomic(target, data.getBytes(StandardCharsets.UTF_8));
    }

    public static void atomic(Path target, byte[] data) throws IOException {
        // The temp file sits in the target's own directory so the move stays on one file system;
        // that directory must already exist, which the callers ensure with createDirectories.
        Path temp = Files.createTempFile(target.toAbsolutePath().getParent(), target.getFileName().toString(), ".tmp");
        try {
            Files.write(temp, data);
            try {
                // Falls back to a plain replacing move when the file system cannot move
                // atomically.
                Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException exception) {
                Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING);
            }
        } finally {
            // After a successful move the temp path no longer exists; after a failed write or move
            // this removes the leftover.
            Files.deleteIfExists(temp);
        }
    }

    /** Persists both sides of the F9 bundle; the previous settings file is restored if the project write fails. */
    public static void saveAll(CinematicDocument1978 document, CinematicSettings331 settings) throws IOException {
        // Resolves to the same file saveSettings writes, since both sit in the config directory.
        Path settingsPath = path().resolveSibling("calnonor-cinematics.properties");
        // null records that no settings file existed, so rollback deletes the file instead of
        // restoring it.
        byte[] previous = Files.isRegularFile(settingsPath) ? Files.readAllBytes(settingsPath) : null;
        // If this write throws, the project is not written and nothing is rolled back.
        saveSettings(settings);
        try {
            save(document);
        } catch (IOException | RuntimeException exception) {
            try {
                if (previous == null) {
                    Files.deleteIfExists(settingsPath);
                } else {
                    atomic(settingsPath, previous);
                }
            } catch (IOException rollback) {
                // A failed rollback is attached to the original exception, which is the one
                // rethrown.
                exception.addSuppressed(rollback);
            }
            throw exception;
        }
    }

    public static void saveSettings(CinematicSettings331 settings) throws IOException {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("calnonor-cinematics.properties");
        Properties properties = new Properties();
        // Existing properties are loaded first so keys not set below are kept in the rewritten
        // file.
        if (Files.isRegularFile(path)) {
            try (InputStream input = Files.newInputStream(path)) {
                properties.load(input);
            }
        }
        properties.setProperty("mode", settings.mode.name());
        properties.setProperty("camera_mode", settings.cameraMode.name());
        properties.setProperty("duration_multiplier", Double.toString(settings.durationMultiplier));
        properties.setProperty("flash_strength", Double.toString(settings.flashStrength));
        properties.setProperty("reduce_flashes", Boolean.toString(settings.reduceFlashes));
        properties.setProperty("pose_delay_ticks", Integer.toString(settings.poseDelayTicks));
        properties.setProperty("particle_level", settings.particles.name());
        properties.setProperty("particle_budget", Integer.toString(settings.particleBudget));
        properties.setProperty("variant_effects", Boolean.toString(settings.variantEffects));
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Properties are stored to a byte buffer first so the file is replaced in one atomic step
        // instead of being streamed.
        properties.store(output, "Re:Legal cinematic studio - F9");
        Files.createDirectories(path.getParent());
        atomic(path, output.toByteArray());
    }

    public static CinematicDocument1978.Scene scene(String id) {
        // Unlike current(), this never triggers a load.
        return (current == null ? FALLBACK : current).scene(id);
    }
}
