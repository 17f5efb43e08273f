package calnonor.aot.humanskills;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.progression.CalnoNorPlayerProgression;

/**
 * Server side of the human skills: the nine-slot loadout (command tags calnonor_human_slot:<i>:<id>),
 * the cooldowns and the active effects. An active effect is the tag calnonor_human_active_effect:<id>;
 * hatred also keeps calnonor_human_active_effect:hatred_tier:<n>. Cooldowns and effect ends are kept
 * in game ticks; an effect tag whose end is unknown (after a restart) is dropped on the next tick.
 */
public final class CalnoNorHumanSkillState {
    public static final int SLOTS = 9;
    public static final String SLOT_TAG = "calnonor_human_slot:";
    public static final String EFFECT_TAG = "calnonor_human_active_effect:";
    public static final String HATRED_TIER_TAG = EFFECT_TAG + "hatred_tier:";
    private static final Map<UUID, Map<String, Long>> COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Map<String, Long>> EFFECTS = new HashMap<>();

    private CalnoNorHumanSkillState() {}

    /** The skill id in the slot, or "" for an empty slot or an index outside 0..8. */
    public static String getSlot(class_3222 player, int index) {
        if (player == null || index < 0 || index >= SLOTS) return "";
        String prefix = SLOT_TAG + index + ":";
        for (String tag : player.method_5752()) {
            if (tag.startsWith(prefix)) return tag.substring(prefix.length());
        }
        return "";
    }

    /** Puts the skill in the slot; an empty id clears it. A skill sits in one slot at most. */
    public static void setSlot(class_3222 player, int index, String skill) {
        if (player == null || index < 0 || index >= SLOTS) return;
        for (String tag : List.copyOf(player.method_5752())) {
            if (tag.startsWith(SLOT_TAG + index + ":") || !skill.isEmpty() && tag.startsWith(SLOT_TAG) && tag.endsWith(":" + skill)) {
                player.method_5738(tag);
            }
        }
        if (!skill.isEmpty()) player.method_5780(SLOT_TAG + index + ":" + skill);
    }

    /** A skill is unlocked when the player's family may use it and the career level reaches it. */
    public static boolean isUnlocked(class_3222 player, String skill) {
        CalnoNorHumanSkillCatalog.Skill entry = CalnoNorHumanSkillCatalog.skill(skill);
        if (player == null || entry == null) return false;
        if (entry.familySkill() && !entry.family().equals(CalnoNorFamilySystem.family(player).id())) return false;
        return CalnoNorPlayerProgression.getLevel(player) >= entry.level();
    }

    public static List<String> unlocked(class_3222 player) {
        List<String> result = new ArrayList<>();
        for (CalnoNorHumanSkillCatalog.Skill skill : CalnoNorHumanSkillCatalog.SKILLS) {
            if (isUnlocked(player, skill.id())) result.add(skill.id());
        }
        return result;
    }

    public static boolean effectActive(class_1657 player, String effect) {
        return player != null && effect != null && player.method_5752().contains(EFFECT_TAG + effect);
    }

    public static List<String> activeEffects(class_1657 player) {
        List<String> result = new ArrayList<>();
        if (player == null) return result;
        for (String tag : player.method_5752()) {
            if (tag.startsWith(EFFECT_TAG) && !tag.startsWith(HATRED_TIER_TAG)) result.add(tag.substring(EFFECT_TAG.length()));
        }
        return result;
    }

    /** Base length in ticks of a skill's effect; FamilyEffectDuration213Mixin scales it by skill. */
    public static int effectDuration(class_1657 player, String skill, int tier) {
        if ("absolute_order".equals(skill)) return 300;
        if ("ackerman_awakening".equals(skill)) return 400;
        if ("hatred_of_titans".equals(skill)) return 240;
        if ("hunting_instinct".equals(skill)) return 160;
        return 200;
    }

    /** Starts the effect for its base duration. A tier above 0 is kept as the hatred tier. */
    public static int startEffect(class_1657 player, String skill, int tier) {
        int ticks = effectDuration(player, skill, tier);
        startEffect(player, skill, tier, ticks);
        return ticks;
    }

    public static void startEffect(class_1657 player, String skill, int tier, int ticks) {
        if (player == null || skill == null || ticks <= 0) return;
        long end = player.method_37908().method_8510() + ticks;
        EFFECTS.computeIfAbsent(player.method_5667(), id -> new HashMap<>()).merge(skill, end, Math::max);
        player.method_5780(EFFECT_TAG + skill);
        if (tier > 0) {
            for (String tag : List.copyOf(player.method_5752())) {
                if (tag.startsWith(HATRED_TIER_TAG)) player.method_5738(tag);
            }
            player.method_5780(HATRED_TIER_TAG + tier);
        }
        if (player instanceof class_3222 server) CalnoNorHumanSkillSystem.sync(server);
    }

    public static void endEffect(class_1657 player, String skill) {
        if (player == null) return;
        Map<String, Long> effects = EFFECTS.get(player.method_5667());
        if (effects != null) effects.remove(skill);
        player.method_5738(EFFECT_TAG + skill);
        if ("hatred_of_titans".equals(skill)) {
            for (String tag : List.copyOf(player.method_5752())) {
                if (tag.startsWith(HATRED_TIER_TAG)) player.method_5738(tag);
            }
        }
    }

    /** Ticks left before the skill may be used again; 0 when it is ready. */
    public static int cooldownLeft(class_3222 player, String skill) {
        Map<String, Long> cooldowns = player == null ? null : COOLDOWNS.get(player.method_5667());
        Long ready = cooldowns == null ? null : cooldowns.get(skill);
        if (ready == null) return 0;
        return (int) Math.max(0L, ready - player.method_37908().method_8510());
    }

    public static void startCooldown(class_3222 player, String skill, int ticks) {
        if (player == null || ticks <= 0) return;
        COOLDOWNS.computeIfAbsent(player.method_5667(), id -> new HashMap<>())
                .put(skill, player.method_37908().method_8510() + ticks);
    }

    /** Ends effects whose time ran out; returns true for a player whose effects changed. */
    public static boolean tick(class_3222 player) {
        long now = player.method_37908().method_8510();
        Map<String, Long> effects = EFFECTS.getOrDefault(player.method_5667(), Map.of());
        boolean changed = false;
        for (String effect : activeEffects(player)) {
            Long end = effects.get(effect);
            if (end == null || end <= now) {
                endEffect(player, effect);
                changed = true;
            }
        }
        return changed;
    }
}
