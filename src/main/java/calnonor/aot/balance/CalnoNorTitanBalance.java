/*
 * Holds the titan balance as one mutable BalanceConfig in a static field. load replaces it from a
 * JSON file under the Fabric config directory, save writes it back, and get hands the current
 * object to readers such as the ability counters and AdditionalBalance204. Every load ends by
 * copying part of it into the titan mod's ModConfig, so those ModConfig values match the file only
 * after load has run. The string lookups map a titan key to its TitanStats, with unknown keys
 * falling back to the Attack Titan, and titanKeyForPlayer derives that key from the ridden body or
 * the player's selection.
 */
package calnonor.aot.balance;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.FoundingTitanEntity;
import daot.ModConfig;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_3222;

import org.slf4j.LoggerFactory;

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.CalnoNorTitanSelection;

/**
 * The titan balance file: per-titan stats plus the numbers of the rebalanced abilities. The values
 * are pushed into the titan mod's ModConfig by applyToDannyConfig.
 */
public final class CalnoNorTitanBalance {
    /**
     * Pretty printing keeps the file readable for hand editing; Gson binds the nested holders by
     * their public field names, so renaming a field changes its JSON key and older files then load
     * that value as its default.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class loads; save creates the parent directory before writing.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("calnonor-aot/titan_balance.json");
    /**
     * Defaults until load runs, so get() is never null.
     */
    private static BalanceConfig CONFIG = new BalanceConfig();

    private CalnoNorTitanBalance() {
    }

    /**
     * Returns the live object, not a copy: load swaps in a new instance, so a caller that kept an
     * earlier result keeps reading the old values.
     */
    public static BalanceConfig get() {
        return CONFIG;
    }

    /**
     * A missing file is written with the defaults. An unreadable file keeps the defaults and is
     * left untouched, so a typo never wipes the admin's numbers. An existing file is only read:
     * sections other versions add to it stay in place.
     */
    public static void load() {
        // The missing-file path also pushes the defaults into ModConfig, like the normal path.
        if (!Files.exists(CONFIG_PATH)) {
            CONFIG = new BalanceConfig();
            save();
            applyToDannyConfig();
            return;
        }
        BalanceConfig loaded;
        try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
            // Gson builds BalanceConfig through its no-arg constructor, so any section or field
            // absent from the JSON keeps its initializer value.
            loaded = GSON.fromJson(reader, BalanceConfig.class);
        } catch (IOException | JsonParseException exception) {
            LoggerFactory.getLogger("re-legal-aot").error("Cannot read titan balance {}", CONFIG_PATH, exception);
            loaded = null;
        }
        // A null result from Gson, as for an empty file, and a failed read both fall back to fresh
        // defaults; the file itself is not rewritten here.
        CONFIG = loaded == null ? new BalanceConfig() : loaded;
        // Runs on every outcome, so ModConfig always reflects CONFIG once load returns.
        applyToDannyConfig();
    }

    public static void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
                // Writes only the fields of BalanceConfig; the "additional" object is added by
                // AdditionalBalance204.save, which builds its own root.
                GSON.toJson(CONFIG, writer);
            }
        } catch (IOException exception) {
            LoggerFactory.getLogger("re-legal-aot").error("Cannot save titan balance {}", CONFIG_PATH, exception);
        }
    }

    /**
     * Copies health, stamina, nape hits and base damage of the native titans into ModConfig.
     */
    public static void applyToDannyConfig() {
        ModConfig config = ModConfig.get();
        BalanceConfig balance = CONFIG;
        // Only part of CONFIG reaches ModConfig: health and stamina for six titans, nape hits for
        // six with warhammer instead of jaw, and base damage for five; platinum and founding are
        // read only through this class's lookups and AdditionalBalance204.
        config.attackTitanHealth = balance.attack.health;
        config.femaleTitanHealth = balance.female.health;
        config.armoredTitanHealth = balance.armored.health;
        config.beastTitanHealth = balance.beast.health;
        config.colossalTitanHealth = balance.colossal.health;
        config.jawTitanHealth = balance.jaw.health;
        // Stamina is stored as double here but ModConfig takes float, hence the narrowing casts.
        config.attackMaxStamina = (float) balance.attack.stamina;
        config.femaleMaxStamina = (float) balance.female.stamina;
        config.armoredMaxStamina = (float) balance.armored.stamina;
        config.beastMaxStamina = (float) balance.beast.stamina;
        config.colossalMaxStamina = (float) balance.colossal.stamina;
        config.jawMaxStamina = (float) balance.jaw.stamina;
        config.attackTitanNapeHits = balance.attack.napeHits;
        config.femaleTitanNapeHits = balance.female.napeHits;
        config.armoredTitanNapeHits = balance.armored.napeHits;
        config.beastTitanNapeHits = balance.beast.napeHits;
        config.colossalTitanNapeHits = balance.colossal.napeHits;
        config.warhammerTitanNapeHits = balance.warhammer.napeHits;
        config.attackTitanAttackDamage = balance.attack.baseDamage;
        config.femaleTitanAttackDamage = balance.female.baseDamage;
        config.armoredTitanAttackDamage = balance.armored.baseDamage;
        config.beastTitanAttackDamage = balance.beast.baseDamage;
        config.colossalTitanAttackDamage = balance.colossal.baseDamage;
    }

    public static Double maxHealth(String key) {
        // entry never returns null for a loaded config, since unknown keys fall back to attack;
        // for example maxHealth(" Beast") normalizes to "beast" and gives 500.0 with the defaults.
        return entry(key).health;
    }

    public static Double maxStamina(String key) {
        return entry(key).stamina;
    }

    public static Double baseDamage(String key) {
        return entry(key).baseDamage;
    }

    public static Double armor(String key) {
        return entry(key).armor;
    }

    /**
     * The titan the player rides decides; without one, the selected titan. Unknown keys read as
     * attack in the lookups above.
     */
    public static String titanKeyForPlayer(class_3222 player) {
        if (player == null) return "attack";
        // A player on no vehicle, or on an add-on body other than the Founding Titan, gets "" here
        // and falls through to the selection.
        String key = keyOf(player.method_5854());
        if (key.isEmpty()) key = normalize(CalnoNorTitanSelection.getSelected(player));
        // For example a player riding nothing with an empty selection gets "attack".
        return key.isEmpty() ? "attack" : key;
    }

    static String keyOf(class_1297 vehicle) {
        // The add-on's own bodies keep the health they were made with (as NativeTitanBase211 keeps
        // them off native stats); of them only the Founding Titan has a line of its own.
        if (vehicle instanceof CalnoNorFoundingTitanEntity) return "founding";
        if (vehicle != null && vehicle.getClass().getName().startsWith("calnonor.")) return "";
        // Jaw and Founding subclass the Attack Titan, so they are tested first.
        if (vehicle instanceof TestShifterTitanEntity) return "jaw";
        if (vehicle instanceof FoundingTitanEntity) return "founding";
        if (vehicle instanceof AttackTitanEntity) return "attack";
        if (vehicle instanceof FemaleTitanEntity) return "female";
        if (vehicle instanceof ArmoredTitanEntity) return "armored";
        if (vehicle instanceof BeastTitanEntity) return "beast";
        if (vehicle instanceof ColossalTitanEntity) return "colossal";
        if (vehicle instanceof WarhammerTitanEntity) return "warhammer";
        // null and any unlisted class fail every instanceof test and give "".
        return "";
    }

    private static String normalize(String key) {
        // Unlike AdditionalBalance204.normalize, this keeps hyphens and inner spaces, so such a
        // key matches no case in entry and reads as attack.
        return key == null ? "" : key.trim().toLowerCase(Locale.ROOT);
    }

    private static TitanStats entry(String key) {
        BalanceConfig balance = CONFIG;
        return switch (normalize(key)) {
            case "armored" -> balance.armored;
            case "female" -> balance.female;
            case "jaw" -> balance.jaw;
            case "platinum" -> balance.platinum;
            case "warhammer" -> balance.warhammer;
            case "beast" -> balance.beast;
            case "colossal" -> balance.colossal;
            case "founding" -> balance.founding;
            // Every other key, including "" and "attack", lands here.
            default -> balance.attack;
        };
    }

    /**
     * Mutable Gson holder: the public no-arg constructor lets Gson create it, while the
     * package-private one only seeds the defaults in BalanceConfig.
     */
    public static class TitanStats {
        public double health;
        public double stamina;
        public double baseDamage;
        public int napeHits;
        public double armor;

        public TitanStats() {
        }

        /**
         * Argument order is health, stamina, base damage, nape hits, armor; for example attack's
         * defaults give 400 health and 3 nape hits.
         */
        TitanStats(double health, double stamina, double baseDamage, int napeHits, double armor) {
            this.health = health;
            this.stamina = stamina;
            this.baseDamage = baseDamage;
            this.napeHits = napeHits;
            this.armor = armor;
        }
    }

    /**
     * Declared as ColossalStats in BalanceConfig, so Gson reads and writes the extra heat field
     * inside the colossal section.
     */
    public static final class ColossalStats extends TitanStats {
        /**
         * Drained from the shifter on every heat pulse of the infernal heat.
         */
        public double infernalHeatStaminaPerTick = 6.0;

        public ColossalStats() {
            super(1000.0, 150.0, 30.0, 5, 20.0);
        }
    }

    public static final class AttackAbilities {
        public float heavyPunchStaminaCost = 25.0F;
        /**
         * Handed to CooldownPolicy212.ticks under attack.4 rather than written straight into the
         * counter; the duration below is raised to at least 1 tick when the punch starts.
         */
        public int heavyPunchCooldownTicks = 240;
        /**
         * How long the punch runs; the impact lands when it ends.
         */
        public int heavyPunchDurationTicks = 12;
        public double heavyPunchShifterDamage = 60.0;
        public double heavyPunchPlayerDamage = 14.0;
        public double heavyPunchMobDamage = 40.0;
        public float berserkStaminaCost = 35.0F;
        public int berserkCooldownTicks = 1200;
        /**
         * Written into the Berserk counter as is, unlike the punch duration, so a value of 0
         * leaves Berserk inactive right after a start while its cooldown, taken through the policy
         * under attack.9, still runs.
         */
        public int berserkDurationTicks = 300;
        public double berserkOutgoingMultiplier = 1.35;
    }

    public static final class JawAbilities {
        public double barrageShifterDamagePerHit = 12.0;
        public double barragePlayerDamagePerHit = 4.0;
        public double barrageMobDamagePerHit = 10.0;
    }

    public static final class WarhammerAbilities {
        public float hardenedBlockStaminaCost = 20.0F;
        public int hardenedBlockDurationTicks = 100;
        public int hardenedBlockCooldownTicks = 400;
        public float controlCenterStaminaCost = 30.0F;
        public int controlCenterDurationTicks = 400;
        public int controlCenterCooldownTicks = 1200;
    }

    public static final class PlatinumAbilities {
        public double piercingShifterDamage = 45.0;
        public double piercingMobDamage = 60.0;
        /**
         * The giant spike takes this share of a shifter's maximum health.
         */
        public double giantSpikeShifterMaxHealthFraction = 0.25;
    }

    /**
     * Caps on what one titan ability can deal to a human player.
     */
    public static final class HumanCaps {
        public double normalAbilityCap = 16.0;
        public double heavyAbilityCap = 30.0;
    }

    public static final class BalanceConfig {
        public TitanStats attack = new TitanStats(400.0, 100.0, 20.0, 3, 10.0);
        public TitanStats armored = new TitanStats(600.0, 120.0, 24.0, 5, 20.0);
        public TitanStats female = new TitanStats(350.0, 100.0, 18.0, 3, 10.0);
        public TitanStats jaw = new TitanStats(250.0, 80.0, 16.0, 3, 8.0);
        public TitanStats platinum = new TitanStats(750.0, 130.0, 28.0, 5, 25.0);
        public TitanStats warhammer = new TitanStats(450.0, 100.0, 22.0, 3, 15.0);
        public TitanStats beast = new TitanStats(500.0, 100.0, 22.0, 3, 12.0);
        public ColossalStats colossal = new ColossalStats();
        public TitanStats founding = new TitanStats(1200.0, 150.0, 45.0, 5, 20.0);
        public AttackAbilities attackAbilities = new AttackAbilities();
        public JawAbilities jawAbilities = new JawAbilities();
        public WarhammerAbilities warhammerAbilities = new WarhammerAbilities();
        public PlatinumAbilities platinumAbilities = new PlatinumAbilities();
        /**
         * Serialized under the key "human", the field name, not the class name.
         */
        public HumanCaps human = new HumanCaps();
    }
}
