package calnonor.aot.balance;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.slf4j.LoggerFactory;

import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.cosmic.CosmicBalanceCurve;
import calnonor.aot.falco.FalcoCatalog197;
import calnonor.aot.founders.FounderCatalog;
import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.rules.NativeTitanBase211;
import calnonor.aot.settings.TitanStatsBridge215;

/**
 * The balance file with stats for the titans added on top of the native ones. The file keeps the
 * balance sections as before and adds an "additional" object of per-id stats; sections missing
 * from the file keep their defaults, so older files load unchanged.
 */
public final class AdditionalBalance204 {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Used for an added id the defaults do not know.
     */
    private static final Stats BLANK = new Stats(400.0, 100.0, 20.0, 3, 10.0, 0.0, 1.0, 1.0);
    private static final Map<String, Stats> DEFAULTS = Map.of(
        "osseous", new Stats(1400.0, 120.0, 85.0, 5, 25.0, 0.0, 1.0, 1.0)
    );
    private static Map<String, Stats> added = new LinkedHashMap<>(DEFAULTS);
    private static final ClassValue<Optional<Method>> DEFEATED = new ClassValue<>() {
        @Override
        protected Optional<Method> computeValue(Class<?> type) {
            try {
                return Optional.of(type.getMethod("isDefeated"));
            } catch (NoSuchMethodException exception) {
                return Optional.empty();
            }
        }
    };

    private AdditionalBalance204() {
    }

    /**
     * Health, stamina, base damage, nape hits, armor and movement speed replace the titan's own;
     * a movement speed of 0 or less keeps the titan's speed. The two multipliers scale damage
     * dealt and taken.
     */
    public record Stats(double health, double stamina, double baseDamage, int napeHits, double armor,
                        double movementSpeed, double outgoingDamageMultiplier, double incomingDamageMultiplier) {
    }

    /**
     * A missing file is written with the defaults. A file that cannot be read is left as it is and
     * the defaults are used.
     */
    public static CalnoNorTitanBalance.BalanceConfig load(Path path) {
        added = new LinkedHashMap<>(DEFAULTS);
        if (!Files.exists(path)) {
            CalnoNorTitanBalance.BalanceConfig config = new CalnoNorTitanBalance.BalanceConfig();
            save(path, config);
            return config;
        }
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            CalnoNorTitanBalance.BalanceConfig config = GSON.fromJson(root, CalnoNorTitanBalance.BalanceConfig.class);
            if (root.has("additional") && root.get("additional").isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("additional").entrySet()) {
                    String id = normalize(entry.getKey());
                    if (id.isEmpty() || !entry.getValue().isJsonObject()) continue;
                    // Each entry is laid over its default, so a partial entry keeps the other fields.
                    JsonObject merged = GSON.toJsonTree(DEFAULTS.getOrDefault(id, BLANK)).getAsJsonObject();
                    entry.getValue().getAsJsonObject().entrySet().forEach(field -> merged.add(field.getKey(), field.getValue()));
                    added.put(id, GSON.fromJson(merged, Stats.class));
                }
            }
            return config == null ? new CalnoNorTitanBalance.BalanceConfig() : config;
        } catch (IOException | JsonParseException | IllegalStateException exception) {
            LoggerFactory.getLogger("re-legal-aot").error("Cannot read titan balance {}", path, exception);
            return new CalnoNorTitanBalance.BalanceConfig();
        }
    }

    public static void save(Path path, CalnoNorTitanBalance.BalanceConfig config) {
        JsonObject root = GSON.toJsonTree(config == null ? new CalnoNorTitanBalance.BalanceConfig() : config).getAsJsonObject();
        root.add("additional", GSON.toJsonTree(added));
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            }
        } catch (IOException exception) {
            LoggerFactory.getLogger("re-legal-aot").error("Cannot save titan balance {}", path, exception);
        }
    }

    public static String normalize(String id) {
        return id == null ? "" : id.trim().toLowerCase(Locale.ROOT).replace('-', '_').replace(' ', '_');
    }

    /**
     * The native entries come from the balance file, the added ones from the "additional" object;
     * the balance menu's titan_stat values are laid over either. Null for an id neither knows.
     */
    public static Stats stats(String id) {
        String key = normalize(id);
        if (key.isEmpty()) return null;
        Stats base = added.get(key);
        if (base == null) base = nativeStats(key);
        return TitanStatsBridge215.apply(key, base);
    }

    public static Stats stats(class_1297 entity) {
        return entity == null ? null : stats(key(entity));
    }

    private static Stats nativeStats(String key) {
        CalnoNorTitanBalance.BalanceConfig config = CalnoNorTitanBalance.get();
        CalnoNorTitanBalance.TitanStats entry = switch (key) {
            case "attack" -> config.attack;
            case "armored" -> config.armored;
            case "female" -> config.female;
            case "jaw" -> config.jaw;
            case "platinum" -> config.platinum;
            case "warhammer" -> config.warhammer;
            case "beast" -> config.beast;
            case "colossal" -> config.colossal;
            case "founding" -> config.founding;
            default -> null;
        };
        return entry == null ? null
            : new Stats(entry.health, entry.stamina, entry.baseDamage, entry.napeHits, entry.armor, 0.0, 1.0, 1.0);
    }

    /**
     * Founders and Falco carry their own ids; other bodies go by their active variant, then by the
     * titan they are.
     */
    public static String key(class_1297 entity) {
        if (entity == null) return "";
        String id = FounderCatalog.entityId(entity);
        if (id.isEmpty()) id = FalcoCatalog197.entityId(entity);
        if (id == null || id.isEmpty()) id = CosmicBalanceCurve.activeKey(CalnoNorPlayerTitanOwner.rider(entity), entity);
        if (id == null || id.isEmpty()) id = CalnoNorTitanProgression.titanKeyFromEntity(entity);
        return normalize(id);
    }

    public static boolean defeated(class_1309 titan) {
        Optional<Method> method = DEFEATED.get(titan.getClass());
        if (method.isEmpty()) return false;
        try {
            return Boolean.TRUE.equals(method.get().invoke(titan));
        } catch (ReflectiveOperationException exception) {
            return false;
        }
    }

    /**
     * The selected titan's id when it has stats, "" otherwise; never null.
     */
    public static String playerKey(class_3222 player) {
        if (player == null) return "";
        String id = normalize(CalnoNorTitanSelection.getSelected(player));
        return !id.isEmpty() && added.containsKey(id) ? id : "";
    }

    /**
     * The attacking body's outgoing multiplier and the hurt body's incoming multiplier.
     */
    public static float outgoing(class_1309 target, class_1282 source, float amount) {
        if (source == null || amount <= 0.0F) return amount;
        class_1297 actor = NativeTitanBase211.actor(source.method_5529() != null ? source.method_5529() : source.method_5526());
        Stats from = actor == null ? null : stats(actor);
        Stats to = stats(target);
        double result = amount;
        if (from != null) result *= from.outgoingDamageMultiplier();
        if (to != null) result *= to.incomingDamageMultiplier();
        return (float) result;
    }

    /**
     * Rescales a melee swing by the body's base damage against the reference the titan mod used.
     * Attack number 0 is no combo step, so such damage is left alone.
     */
    public static float melee(float original, class_1309 target, class_1309 titan, int attackNumber, double referenceDamage) {
        if (attackNumber <= 0 || referenceDamage <= 0.0D) return original;
        Stats stats = stats(titan);
        return stats == null ? original : (float) (original * stats.baseDamage() / referenceDamage);
    }
}
