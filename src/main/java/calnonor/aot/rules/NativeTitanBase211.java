/*
 * Keeps this mod's built-in shifter titans at the stats from the config as first loaded, even
 * after those config fields are changed at runtime. capture() snapshots the listed ModConfig
 * fields once per config instance, restore() writes them back, and number() reads the snapshot.
 * key() maps an entity to a stat family, or "" when the entity is not handled. apply() then resets
 * the titan's health and four other attribute bases to those originals. actor() separately follows
 * projectiles, owned rocks or spikes, and riding players back to the entity that acts.
 */
package calnonor.aot.rules;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.CartShifterTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.FoundingTitanEntity;
import daot.ModConfig;
import daot.ShifterTitan;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_3218;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

import calnonor.aot.balance.CalnoNorPlayerTitanLifecycle;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.balance.CalnoNorTitanHealthGuard;
import calnonor.aot.cosmic.CosmicBalanceCurve;
import calnonor.aot.mixin.CalnoNorRockOwnerAccessor;
import calnonor.aot.mixin.CalnoNorSpikeOwnerAccessor;
import calnonor.aot.skill.CosmicFoundingFriendlyFire;
import calnonor.aot.variant.CalnoNorHeroCatalog;

public final class NativeTitanBase211 {
    /**
     * Names of public ModConfig fields, read and written by reflection; each name must exist as a
     * public field or capture() throws IllegalStateException.
     */
    private static final String[] FIELDS = (
        "attackTitanHealth femaleTitanHealth armoredTitanHealth beastTitanHealth colossalTitanHealth "
            + "attackMaxStamina femaleMaxStamina armoredMaxStamina beastMaxStamina colossalMaxStamina "
            + "attackTitanNapeHits femaleTitanNapeHits armoredTitanNapeHits beastTitanNapeHits colossalTitanNapeHits warhammerTitanNapeHits "
            + "attackTitanAttackDamage attackTitanKickDamage femaleTitanAttackDamage femaleTitanKickDamage "
            + "armoredTitanAttackDamage armoredTitanKickDamage beastTitanAttackDamage colossalTitanAttackDamage "
            + "colossalTitanSmashDamage beastRockDamage shifterMeleePlayerDamageCap"
    ).split(" ");
    /**
     * Snapshots are keyed by the config object itself, so a new instance from ModConfig.get() gets
     * a fresh capture; weak keys let a discarded config drop its snapshot.
     */
    private static final Map<ModConfig, Map<String, Object>> ORIGINAL = new WeakHashMap<>();
    /**
     * Default attribute sets per stat key, built once on first use by attributes().
     */
    private static final Map<String, class_5132> ATTRIBUTES = new HashMap<>();
    /**
     * Per entity class, looks up a declared getHealthMultiplier method on the class or its nearest
     * superclass; the result is cached, including an empty result.
     */
    private static final ClassValue<java.util.Optional<Method>> HEALTH_FACTOR =
        new ClassValue<>() {
            @Override
            protected java.util.Optional<Method> computeValue(Class<?> type) {
                for (Class<?> caller = type; caller != null; caller = caller.getSuperclass()) {
                    try {
                        Method method = caller.getDeclaredMethod("getHealthMultiplier");
                        method.setAccessible(true);
                        return java.util.Optional.of(method);
                    } catch (NoSuchMethodException ignored) {
                    }
                }
                return java.util.Optional.empty();
            }
        };
    /**
     * Variant names handled as native; a non-empty variant outside this set makes key() return "".
     */
    private static final Set<String> NATIVE = Set.of(
        "attack", "female", "armored", "beast", "colossal", "warhammer", "jaw", "cart"
    );

    private NativeTitanBase211() {
    }

    /**
     * Records the values once per config instance, so later edits never overwrite the snapshot. A
     * failed reflective read throws before anything is stored.
     */
    public static synchronized void capture() {
        ModConfig config = ModConfig.get();
        if (ORIGINAL.containsKey(config)) return;
        Map<String, Object> values = new HashMap<>();
        try {
            for (String field : FIELDS) values.put(field, ModConfig.class.getField(field).get(config));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ORIGINAL.put(config, values);
    }

    /**
     * Captures first, so on an instance never seen before this writes back the values it already
     * holds.
     */
    public static synchronized void restore() {
        capture();
        ModConfig config = ModConfig.get();
        try {
            for (Map.Entry<String, Object> entry : ORIGINAL.get(config).entrySet()) {
                ModConfig.class.getField(entry.getKey()).set(config, entry.getValue());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Prefers the snapshot value and falls back to the live field for names outside FIELDS. The
     * fallback is evaluated eagerly, so the field must exist even when the snapshot has it. The
     * value must be numeric, or the cast fails.
     */
    private static double number(String field) {
        capture();
        ModConfig config = ModConfig.get();
        try {
            Object value = ORIGINAL.get(config).getOrDefault(field, ModConfig.class.getField(field).get(config));
            return ((Number) value).doubleValue();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns "" for entities that are not ShifterTitan.
     */
    public static String key(class_1297 entity) {
        if (!(entity instanceof ShifterTitan)) return "";
        // Any class in the hierarchy under calnonor.aot. opts the entity out, so subclasses
        // defined by this mod are left alone.
        for (Class<?> caller = entity.getClass(); caller != null; caller = caller.getSuperclass()) {
            if (caller.getName().startsWith("calnonor.aot.")) return "";
        }
        // The variant comes from the rider and entity through CosmicBalanceCurve, reduced to its
        // base by the hero catalog.
        String variant = CalnoNorHeroCatalog.base(
            CosmicBalanceCurve.activeKey(CalnoNorPlayerTitanOwner.rider(entity), entity));
        // A founding titan gets its own key unless its variant is cosmic_, in which case it falls
        // through to the checks below.
        if (entity instanceof FoundingTitanEntity && !variant.startsWith("cosmic_")) return "danny_founding";
        // These two variant names fold into their base names before the NATIVE check.
        if (variant.equals("attack_grisha")) variant = "attack";
        if (variant.equals("warhammer_spear")) variant = "warhammer";
        // An empty variant passes, so the key is then chosen by entity class alone.
        if (!variant.isEmpty() && !NATIVE.contains(variant)) return "";
        // The first matching instanceof wins, so cart and jaw are tested before the broader types.
        // An unlisted ShifterTitan class gives "".
        return entity instanceof CartShifterTitanEntity ? "cart"
            : entity instanceof TestShifterTitanEntity ? "jaw"
            : entity instanceof AttackTitanEntity ? "attack"
            : entity instanceof FemaleTitanEntity ? "female"
            : entity instanceof ArmoredTitanEntity ? "armored"
            : entity instanceof BeastTitanEntity ? "beast"
            : entity instanceof ColossalTitanEntity ? "colossal"
            : entity instanceof WarhammerTitanEntity ? "warhammer" : "";
    }

    /**
     * True for a non-null handled titan that has no title point rule enabled.
     */
    public static boolean vanilla(class_1297 entity) {
        return entity != null && !TitanPointRule211.enabled(entity) && !key(entity).isEmpty();
    }

    public static class_1297 actor(class_1297 entity) {
        return actor(entity, 0);
    }

    /**
     * Depth is capped at 5 hops, so an ownership chain that loops ends in null instead of
     * recursing forever.
     */
    private static class_1297 actor(class_1297 entity, int depth) {
        if (entity == null || depth > 5) return null;
        class_1297 source = CosmicFoundingFriendlyFire.parent(entity);
        // For a projectile, its owner from method_24921 is resolved in turn.
        if (source instanceof class_1676 projectile) return actor(projectile.method_24921(), depth + 1);
        UUID owner = source instanceof CalnoNorRockOwnerAccessor rock
            ? rock.calnonor$getOwnerUuid()
            : source instanceof CalnoNorSpikeOwnerAccessor spike ? spike.calnonor$getOwnerUuid() : null;
        // An owner UUID is resolved only in a server world, by looking the entity up there and
        // recursing. On a client world the rock or spike itself is returned.
        if (owner != null && source.method_37908() instanceof class_3218 server) {
            return actor(server.method_14190(owner), depth + 1);
        }
        // A player whose method_5854 result is a ShifterTitan is replaced by that entity.
        if (source instanceof class_1657 player && player.method_5854() instanceof ShifterTitan) {
            return player.method_5854();
        }
        return source;
    }

    public static float stamina(String key) {
        // Warhammer and danny_founding have no stamina field of their own and borrow attack's. For
        // example, "warhammer" reads attackMaxStamina, while "beast" reads beastMaxStamina.
        String field = key.equals("warhammer") || key.equals("danny_founding") ? "attack" : key;
        return (float) number(field + "MaxStamina");
    }

    /**
     * Builds the default attribute set for a key on first request. Any key outside the nine listed
     * throws IllegalArgumentException.
     */
    private static class_5132 attributes(String key) {
        return ATTRIBUTES.computeIfAbsent(key, value -> (switch (value) {
            case "attack" -> AttackTitanEntity.createAttributes();
            case "female" -> FemaleTitanEntity.createAttributes();
            case "armored" -> ArmoredTitanEntity.createAttributes();
            case "beast" -> BeastTitanEntity.createAttributes();
            case "colossal" -> ColossalTitanEntity.createAttributes();
            case "warhammer" -> WarhammerTitanEntity.createAttributes();
            case "jaw" -> TestShifterTitanEntity.createAttributes();
            case "cart" -> CartShifterTitanEntity.createAttributes();
            case "danny_founding" -> FoundingTitanEntity.createAttributes();
            default -> throw new IllegalArgumentException(value);
        }).method_26866());
    }

    /**
     * Resets a handled titan to its original stats. It skips titans with no key and titans whose
     * player lifecycle is still pending.
     */
    public static void apply(class_1309 titan) {
        String key = key(titan);
        if (key.isEmpty() || CalnoNorPlayerTitanLifecycle.isPending(titan)) return;
        capture();
        class_5132 defaults = attributes(key);
        // Health follows the same borrowing as stamina: warhammer and danny_founding read
        // attackTitanHealth.
        double expectedHealth =
            number((key.equals("warhammer") || key.equals("danny_founding") ? "attack" : key) + "TitanHealth");
        try {
            // The per-class multiplier, when the class has one, scales the configured health. It
            // is invoked reflectively on this titan.
            var factor = HEALTH_FACTOR.get(titan.getClass());
            if (factor.isPresent()) expectedHealth *= ((Number) factor.get().invoke(titan)).doubleValue();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        class_1324 health = titan.method_5996(class_5134.field_23716);
        // Only a gap above 0.001 triggers a rewrite; this avoids resetting an unchanged titan on
        // every call.
        if (health != null && Math.abs(health.method_6201() - expectedHealth) > 0.001) {
            // Floored at 1 so the ratio below never divides by zero.
            double oldMaximum = Math.max(1.0F, titan.method_6063());
            float old = titan.method_6032();
            health.method_6192(expectedHealth);
            // Keeps the health fraction. For example, 50 of an old maximum 100 with expected 200
            // becomes 100. A dead titan stays at 0, and the result never exceeds the new maximum.
            titan.method_6033(old <= 0.0F ? 0.0F : (float) Math.min(expectedHealth, old / oldMaximum * expectedHealth));
            // Clears the health guard's memory for this titan after its maximum has changed.
            CalnoNorTitanHealthGuard.forget(titan);
        }
        // Each of these four attributes is set to its base from the class defaults, or to 0 when
        // the defaults lack it. Attributes the titan does not have are skipped.
        for (class_6880<class_1320> attribute : List.of(
                class_5134.field_23719, class_5134.field_23721, class_5134.field_23724, class_5134.field_23725)) {
            class_1324 instance = titan.method_5996(attribute);
            if (instance == null) continue;
            double expected = defaults.method_27310(attribute) ? defaults.method_26864(attribute) : 0.0;
            if (Math.abs(instance.method_6201() - expected) > 0.0001) instance.method_6192(expected);
        }
    }
}
