/*
 * Decides which six skill ids are titan skills, finds the titan body a player rides and owns, and
 * gates slot use on both the player and that body. body and actor let callers swap the player for
 * the body. bodyDistance measures the gap between the two entities' boxes, and mountedAllies adds
 * players riding titans to player scans. outgoing and incoming fold the active founder roar and
 * hatred effects into a single multiplier each. The only shared state is FORMATION, a per-class
 * cache, so the reflective method lookup runs once per body class.
 */
package calnonor.aot.familytitan1987;

import daot.ShifterTitan;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.humanskills.CalnoNorHumanSkillState;
import calnonor.aot.settings.FamilySkillBuffs213;

/// Server-side rules for the titan-mode skill slots.
public final class FamilyTitanSkills1987 {
    /**
     * Set.of is immutable and its contains throws on null, which is why supports tests for null
     * first.
     */
    public static final Set<String> SKILLS = Set.of("absolute_order", "founder_roar", "royal_decree",
            "hatred_of_titans", "war_command", "hunting_instinct");
    /**
     * Maps each body class to its public getTransformationTicks method, or to empty when it has
     * none; canUse treats classes with no such method as ready at once.
     */
    private static final ClassValue<Optional<Method>> FORMATION =
            new ClassValue<>() {
                @Override
                protected Optional<Method> computeValue(Class<?> type) {
                    // getMethod finds only public methods, inherited ones included.
                    try { return Optional.of(type.getMethod("getTransformationTicks")); }
                    catch (NoSuchMethodException exception) { return Optional.empty(); }
                }
            };

    private FamilyTitanSkills1987() {}

    /// Checks whether the skill id belongs to the titan-mode skills.
    public static boolean supports(String skill) {
        return skill != null && SKILLS.contains(skill);
    }

    /// Returns the live titan body the player rides and owns, or null.
    public static class_1309 body(class_1657 player) {
        // The vehicle must be both a class_1309 and a ShifterTitan; the two pattern variables name
        // the same object.
        if (player == null || !(player.method_5854() instanceof class_1309 body)
                || !(body instanceof ShifterTitan titan)) {
            return null;
        }
        // A null shifter UUID is accepted, so a titan with no recorded owner still counts for its
        // rider.
        var owner = titan.getShifterUUID();
        // The body also has to pass method_5805, fail method_31481 and have this very player as
        // method_31483, compared by reference.
        return body.method_5805() && !body.method_31481() && body.method_31483() == player
                && (owner == null || owner.equals(player.method_5667())) ? body : null;
    }

    /**
     * Returns the body when there is one, else the player; the result is null only when player is
     * null.
     */
    public static class_1309 actor(class_1657 player) {
        var body = body(player);
        return body == null ? player : body;
    }

    /// Checks whether the player may use the titan skill in the given slot.
    public static boolean canUse(class_3222 player, int index) {
        // Index must lie in 0 to 8, and a player carrying the "dannys-aot:being_grabbed" tag is
        // refused.
        if (player == null || index < 0 || index >= 9 || !player.method_5805()
                || player.method_7325() || player.method_31481()
                || player.method_5752().contains("dannys-aot:being_grabbed")) {
            return false;
        }
        var slot = CalnoNorHumanSkillState.getSlot(player, index);
        if (!supports(slot) || !CalnoNorHumanSkillState.isUnlocked(player, slot)) {
            return false;
        }
        var body = body(player);
        // body is null for riders of a titan they don't own, so such riders can use no titan slot.
        if (body == null) {
            return false;
        }
        // body only returns ShifterTitan instances, so this cast cannot fail.
        var titan = (ShifterTitan) body;
        if (titan.isIncapacitated() || titan.isDismounting()) {
            return false;
        }
        // With the method present, the skill is usable only while its result is zero or less: 20
        // refuses, 0 allows.
        var female = FORMATION.get(body.getClass());
        try {
            return female.isEmpty() || ((Number) female.get().invoke(body)).intValue() <= 0;
        } catch (ReflectiveOperationException | ClassCastException ignored) {
            return false;
        }
    }

    /**
     * The first matching tag wins; the text after its last colon is clamped to 1 to 5, so ":9"
     * gives 5 and ":0" gives 1. A missing or unparsable tag gives 1.
     */
    public static int hatredTier(class_1657 player) {
        for (var tag : player.method_5752()) {
            if (tag.startsWith("calnonor_human_active_effect:hatred_tier:")) {
                try {
                    return Math.clamp(Integer.parseInt(tag.substring(tag.lastIndexOf(':') + 1)), 1, 5);
                } catch (NumberFormatException ignored) { return 1; }
            }
        }
        return 1;
    }

    /**
     * 1 when the effect is inactive; otherwise the base value goes through
     * FamilySkillBuffs213.multiplier with the same id.
     */
    private static float effect(class_1657 player, String id, double value) {
        return CalnoNorHumanSkillState.effectActive(player, id)
                ? (float) FamilySkillBuffs213.multiplier(id, value) : 1f;
    }

    /**
     * Product of three factors, each 1 when its effect is off. At tier 3 with only
     * hatred_of_titans active the result is multiplier("hatred_of_titans", 1.35). Tier 1 takes the
     * default 1.10, since tiers are clamped to 1 to 5.
     */
    public static float outgoing(class_1657 player) {
        if (player == null) {
            return 1f;
        }
        var hatred = switch (hatredTier(player)) {
            case 2 -> 1.20;
            case 3 -> 1.35;
            case 4 -> 1.50;
            case 5 -> 1.70;
            default -> 1.10;
        };
        return effect(player, "founder_roar", 1.25)
                * effect(player, "founder_roar_ally", 1.15)
                * effect(player, "hatred_of_titans", hatred);
    }

    /**
     * Mirrors outgoing with reducing factors, from 0.95 at tier 1 down to 0.60 at tier 5.
     */
    public static float incoming(class_1657 player) {
        if (player == null) {
            return 1f;
        }
        var hatred = switch (hatredTier(player)) {
            case 2 -> 0.90;
            case 3 -> 0.80;
            case 4 -> 0.70;
            case 5 -> 0.60;
            default -> 0.95;
        };
        return effect(player, "founder_roar", 0.80)
                * effect(player, "founder_roar_ally", 0.85)
                * effect(player, "hatred_of_titans", hatred);
    }

    /// Squared gap between the bounding boxes of both actors; zero where they overlap.
    public static double bodyDistance(class_1657 owner, class_1297 target) {
        var own = actor(owner).method_5829();
        // Player targets are swapped for their actor, so rider against rider compares both titan
        // boxes; other entities use their own box.
        var other = (target instanceof class_1657 player ? actor(player) : target).method_5829();
        // Each axis takes the larger of the two one-sided gaps, clamped at 0 when they overlap.
        // With own field_1323 = 0, field_1320 = 2 and other field_1323 = 5, field_1320 = 6, x =
        // max(0, max(0 - 6, 5 - 2)) = 3, adding 9 to the sum.
        var x = Math.max(0.0, Math.max(own.field_1323 - other.field_1320, other.field_1323 - own.field_1320));
        var y = Math.max(0.0, Math.max(own.field_1322 - other.field_1325, other.field_1322 - own.field_1325));
        var z = Math.max(0.0, Math.max(own.field_1321 - other.field_1324, other.field_1321 - own.field_1324));
        return x * x + y * y + z * z;
    }

    /// Adds players whose titan body is inside the box, merging with the scan by UUID.
    public static <T extends class_1297> List<T> mountedAllies(class_3218 world,
            Class<T> type, class_238 box, Predicate<? super T> predicate, List<T> entities) {
        // Only scans for class_3222 are extended; any other type gets the same list back.
        if (type != class_3222.class) {
            return entities;
        }
        // LinkedHashMap keeps the scan's order and drops duplicate UUIDs, and putIfAbsent below
        // keeps the scanned instance over an added one.
        Map<UUID, T> unique = new LinkedHashMap<>();
        for (var entity : entities) {
            unique.put(entity.method_5667(), entity);
        }
        // Every server player in this world is tested: it is added when its actor's box passes
        // method_994 against the box and the caller's predicate accepts it. A rider whose own box
        // misses but whose titan reaches in is therefore included.
        for (var player : world.method_8503().method_3760().method_14571()) {
            if (player.method_51469() == world && actor(player).method_5829().method_994(box)
                    && predicate.test((T) player)) {
                // The unchecked cast holds because type was checked to be class_3222 above.
                unique.putIfAbsent(player.method_5667(), (T) player);
            }
        }
        // Returns an unmodifiable copy, so callers cannot add to the merged list.
        return List.copyOf(unique.values());
    }
}
