package calnonor.aot.settings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import calnonor.aot.rules.RuleMenuPayloads210;

/**
 * The balance menu settings: the definitions (what can be set, with range and default) and the
 * values set so far. The file config/calnonor-aot/menu_balance.json holds both; the copy shipped
 * in the jar is written there on first start and also gives the client its definitions.
 */
public final class BalanceSettings212 {
    private static final String DEFAULTS = "/assets/re-legal-aot/menu_balance.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /**
     * Longest value text the snapshot payload carries.
     */
    private static final int MAX_TEXT = 24;

    private static volatile Map<String, Definition> definitions = bundled();
    /**
     * Values set explicitly; a definition without one reads as its initial value.
     */
    private static volatile Map<String, String> values = Map.of();
    /**
     * The file of the running server, null while none is loaded.
     */
    private static Path path;

    private BalanceSettings212() {
    }

    /**
     * One setting. Values are decimal numbers within [min, max]; step is the editor's increment.
     */
    public record Definition(String id, String group, String subject, String label, String unit,
                             String initial, double min, double max, double step) {
        /**
         * Returns the value in its stored form ("2.50" becomes "2.5"), or throws
         * IllegalArgumentException for text that is not a number in range.
         */
        public String validate(String raw) {
            if (raw == null) throw new IllegalArgumentException("Missing value for " + id);
            String text = raw.strip();
            if (text.isEmpty() || text.length() > MAX_TEXT) throw new IllegalArgumentException("Invalid value for " + id);
            BigDecimal number;
            try {
                number = new BigDecimal(text);
            } catch (NumberFormatException exception) {
                throw new IllegalArgumentException("Not a number for " + id + ": " + text);
            }
            if (number.compareTo(BigDecimal.valueOf(min)) < 0 || number.compareTo(BigDecimal.valueOf(max)) > 0) {
                throw new IllegalArgumentException("Out of range for " + id + ": " + text);
            }
            BigDecimal plain = number.stripTrailingZeros();
            if (plain.scale() > MAX_TEXT) throw new IllegalArgumentException("Too long for " + id);
            String stored = plain.toPlainString();
            if (stored.length() > MAX_TEXT) throw new IllegalArgumentException("Too long for " + id);
            return stored;
        }
    }

    /**
     * Writes the shipped file when none exists, then reads definitions and values from it. A file
     * that cannot be read, or holds a value its definition rejects, fails the load.
     */
    public static synchronized void load(Path file) throws IOException {
        if (!Files.exists(file)) {
            Files.createDirectories(file.getParent());
            try (InputStream in = BalanceSettings212.class.getResourceAsStream(DEFAULTS)) {
                if (in == null) throw new IOException("Missing bundled " + DEFAULTS);
                Files.copy(in, file);
            }
        }
        JsonObject root;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (RuntimeException exception) {
            throw new IOException("Corrupt balance settings " + file, exception);
        }
        Map<String, Definition> read = parseDefinitions(root);
        Map<String, String> stored = new LinkedHashMap<>();
        if (root.has("values")) {
            for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("values").entrySet()) {
                Definition definition = read.get(entry.getKey());
                if (definition == null) throw new IOException("Unknown balance setting " + entry.getKey());
                try {
                    stored.put(entry.getKey(), definition.validate(entry.getValue().getAsString()));
                } catch (RuntimeException exception) {
                    throw new IOException("Invalid balance setting " + entry.getKey(), exception);
                }
            }
        }
        definitions = Collections.unmodifiableMap(read);
        values = Collections.unmodifiableMap(stored);
        path = file;
    }

    /**
     * Writes the definitions with the given values and makes them current. Values equal to the
     * initial value are still kept, as the admin set them.
     */
    public static synchronized void save(Map<String, String> next) throws IOException {
        if (path == null) throw new IOException("Balance settings are not loaded");
        Map<String, String> stored = new TreeMap<>();
        for (Map.Entry<String, String> entry : next.entrySet()) {
            Definition definition = definitions.get(entry.getKey());
            if (definition != null) stored.put(entry.getKey(), definition.validate(entry.getValue()));
        }
        JsonObject root = new JsonObject();
        JsonArray list = new JsonArray();
        for (Definition definition : definitions.values()) list.add(GSON.toJsonTree(definition));
        root.add("definitions", list);
        root.add("values", GSON.toJsonTree(stored));
        // Written beside the file and moved over it, so a failed write leaves the old file intact.
        Path temporary = path.resolveSibling(path.getFileName() + ".tmp");
        try (Writer writer = Files.newBufferedWriter(temporary, StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        }
        Files.move(temporary, path, StandardCopyOption.REPLACE_EXISTING);
        values = Collections.unmodifiableMap(new LinkedHashMap<>(stored));
    }

    /**
     * Drops the server's values and goes back to the shipped definitions.
     */
    public static synchronized void stop() {
        path = null;
        values = Map.of();
        definitions = bundled();
    }

    public static Map<String, Definition> definitions() {
        return definitions;
    }

    /**
     * The values set explicitly, by id.
     */
    public static Map<String, String> current() {
        return values;
    }

    /**
     * Every definition in file order with its current text.
     */
    public static List<RuleMenuPayloads210.Value> values() {
        Map<String, String> current = values;
        List<RuleMenuPayloads210.Value> out = new ArrayList<>();
        for (Definition definition : definitions.values()) {
            out.add(new RuleMenuPayloads210.Value(definition.id(), text(definition.id(), current)));
        }
        return List.copyOf(out);
    }

    /**
     * The text in the given map, else the initial value, else "" for an unknown id.
     */
    public static String text(String id, Map<String, String> source) {
        String value = source.get(id);
        if (value != null) return value;
        Definition definition = definitions.get(id);
        return definition == null ? "" : definition.initial();
    }

    /**
     * The current number of a defined setting; the fallback for an id without a definition.
     */
    public static double number(String id, double fallback) {
        Definition definition = definitions.get(id);
        if (definition == null) return fallback;
        try {
            return Double.parseDouble(text(id, values));
        } catch (NumberFormatException exception) {
            return fallback;
        }
    }

    /**
     * A family value scaled by its percentage: family/<family>/<key>, 100 keeps it.
     */
    public static double family(String family, String key, double value) {
        return value * number("family/" + family + "/" + key, 100.0D) / 100.0D;
    }

    /**
     * Takes the values a server sent. Names without a definition are skipped; an invalid value
     * throws IllegalArgumentException and leaves the previous values in place.
     */
    public static synchronized void syncClient(List<RuleMenuPayloads210.Value> received) {
        Map<String, String> next = new LinkedHashMap<>();
        for (RuleMenuPayloads210.Value value : received) {
            Definition definition = definitions.get(value.name());
            if (definition != null) next.put(value.name(), definition.validate(value.value()));
        }
        // In single player the server's own values are already current.
        if (path == null) values = Collections.unmodifiableMap(next);
    }

    /**
     * Forgets the values of the server the client left.
     */
    public static synchronized void resetClient() {
        if (path == null) values = Map.of();
    }

    private static Map<String, Definition> bundled() {
        try (InputStream in = BalanceSettings212.class.getResourceAsStream(DEFAULTS)) {
            if (in == null) return Map.of();
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return Collections.unmodifiableMap(parseDefinitions(JsonParser.parseReader(reader).getAsJsonObject()));
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private static Map<String, Definition> parseDefinitions(JsonObject root) {
        Map<String, Definition> out = new LinkedHashMap<>();
        for (JsonElement element : root.getAsJsonArray("definitions")) {
            Definition definition = GSON.fromJson(element, Definition.class);
            if (definition.id() == null || definition.group() == null || definition.subject() == null
                    || definition.label() == null || definition.initial() == null || definition.min() > definition.max()) {
                throw new IllegalArgumentException("Incomplete balance definition " + element);
            }
            // The unit may be left out; the initial value must itself be valid.
            Definition complete = new Definition(definition.id(), definition.group(), definition.subject(), definition.label(),
                definition.unit() == null ? "" : definition.unit(), definition.initial(), definition.min(), definition.max(), definition.step());
            complete = new Definition(complete.id(), complete.group(), complete.subject(), complete.label(), complete.unit(),
                complete.validate(complete.initial()), complete.min(), complete.max(), complete.step());
            if (out.putIfAbsent(complete.id(), complete) != null) throw new IllegalArgumentException("Duplicate balance definition " + complete.id());
        }
        return out;
    }
}
