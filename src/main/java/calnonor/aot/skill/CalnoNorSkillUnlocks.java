/*
 * Keeps a registry of skills that need an external source tag on top of titan mastery, keyed by a
 * normalized titan name and trimmed skill id. refreshFromExternalProgress copies each source tag
 * the player holds into a per-skill unlock tag, and isUnlocked accepts a registered skill only
 * when mastery allows it and either tag is present. serializeUnlocked walks every titan the player
 * owns through isUnlocked to build a comma list. Requirement lookups map hero variants and cosmic
 * forms to their base titan and let four_arms fall back to the attack entries.
 */
package calnonor.aot.skill;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

import calnonor.aot.CalnoNorGameRules;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.variant.CalnoNorHeroCatalog;

/**
 * Central catalog of skills that need an external progress tag on top of mastery.
 */
public final class CalnoNorSkillUnlocks {
    /**
     * Both registered skills belong to the attack titan and share the source tag "has_hardening",
     * so one tag unlocks both.
     */
    public static final String ATTACK_HARDENING = "attack.6";
    public static final String ATTACK_CRYSTAL_COCOON = "attack.crystal_cocoon";

    /**
     * The unlock tag is built from the skill id alone, so requirements with the same skill id on
     * different titans would share one unlock tag.
     */
    private static final String UNLOCK_PREFIX = "calnonor_skill_unlock:";

    public record Requirement(
            String targetTitan,
            String skillId,
            String sourceTag,
            String lockedText,
            String unlockMessage
    ) {
    }

    /**
     * Insertion order is kept, so refresh visits requirements in registration order; registering a
     * second requirement under the same key replaces the first.
     */
    private static final Map<String, Requirement> REQUIREMENTS = new LinkedHashMap<>();

    static {
        // Its unlock message is blank, so refresh records the tag for this skill without telling
        // the player.
        register(new Requirement("attack", ATTACK_HARDENING, "has_hardening",
                "Requires Armor Potion", ""));
        register(new Requirement("attack", ATTACK_CRYSTAL_COCOON, "has_hardening",
                "Requires Armor Potion",
                "§bCrystal Cocoon unlocked for Attack Titan!"));
    }

    private CalnoNorSkillUnlocks() {
    }

    private static void register(Requirement requirement) {
        REQUIREMENTS.put(key(requirement.targetTitan(), requirement.skillId()), requirement);
    }

    /**
     * Records an internal unlock tag for every requirement whose source tag the player already has.
     */
    public static boolean refreshFromExternalProgress(class_3222 player) {
        // Becomes true once at least one new unlock tag is added, letting callers react only when
        // something changed.
        boolean changed = false;
        for (Requirement requirement : REQUIREMENTS.values()) {
            // Requirements whose source tag the player lacks are skipped; those already carrying
            // the unlock tag are skipped next, so repeated calls add nothing new.
            if (!player.method_5752().contains(requirement.sourceTag())) continue;
            String unlockTag = unlockTag(requirement.skillId());
            if (player.method_5752().contains(unlockTag)) continue;
            player.method_5780(unlockTag);
            changed = true;
            // The message is sent only if it is not blank and mastery already allows the skill;
            // because the tag is recorded either way, a player who reaches that mastery later
            // never receives the message.
            if (!requirement.unlockMessage().isBlank()
                    && CalnoNorTitanProgression.masteryUnlocksSkill(player,
                            requirement.targetTitan(), requirement.skillId())) {
                player.method_7353(class_2561.method_43470(requirement.unlockMessage()), true);
            }
        }
        return changed;
    }

    public static boolean isUnlocked(class_3222 player, String targetTitan, String skillId) {
        // A null player is treated as having nothing unlocked.
        if (player == null) return false;
        String target = CalnoNorSkillCatalog.normalize(targetTitan);
        // Borrowed attack/warhammer skills skip mastery and registered requirements entirely; they
        // need the TITAN_SKILL_INHERITANCE game rule plus ownership of both titans.
        if (CalnoNorSkillCatalog.isAttackWarhammerBorrowed(target, skillId)) {
            return player.method_51469().method_8450().method_8355(
                    CalnoNorGameRules.TITAN_SKILL_INHERITANCE)
                    && CalnoNorTitanMenuServer.hasTitan(player, "attack")
                    && CalnoNorTitanMenuServer.hasTitan(player, "warhammer");
        }
        if (!CalnoNorTitanProgression.masteryUnlocksSkill(player, target, skillId)) return false;
        Requirement requirement = requirement(target, skillId);
        // A skill with no registered requirement depends on mastery alone.
        if (requirement == null) return true;
        // Either tag is enough, so a player holding the source tag counts as unlocked even before
        // refreshFromExternalProgress has run.
        return player.method_5752().contains(unlockTag(requirement.skillId()))
                || player.method_5752().contains(requirement.sourceTag());
    }

    public static String lockedText(String targetTitan, String skillId) {
        Requirement requirement = requirement(targetTitan, skillId);
        // Returns an empty string when the skill has no external requirement.
        return requirement == null ? "" : requirement.lockedText();
    }

    public static boolean hasExternalRequirement(String targetTitan, String skillId) {
        return requirement(targetTitan, skillId) != null;
    }

    /**
     * Builds "titan|skill" pairs joined by commas, only for titans the player has. Order follows
     * SUPPORTED_TITANS, then the cosmic forms, then catalog order. The result is empty when
     * nothing is unlocked.
     */
    public static String serializeUnlocked(class_3222 player) {
        // For a player owning only the attack titan with both registered skills unlocked, the
        // result could read "attack|attack.6,attack|attack.crystal_cocoon".
        StringBuilder out = new StringBuilder();
        // Copied into a new list because the cosmic names are appended after the supported titans.
        List<String> titans = new ArrayList<>(CalnoNorTitanProgression.SUPPORTED_TITANS);
        for (String base : CosmicProgress.ALL) titans.add("cosmic_" + base);
        for (String titan : titans) {
            if (!CalnoNorTitanMenuServer.hasTitan(player, titan)) continue;
            for (CalnoNorSkillCatalog.Skill skill : CalnoNorSkillCatalog.skillsFor(titan)) {
                if (!isUnlocked(player, titan, skill.id())) continue;
                // A comma goes only between entries, so no leading or trailing separator appears.
                if (!out.isEmpty()) out.append(',');
                out.append(titan).append('|').append(skill.id());
            }
        }
        return out.toString();
    }

    /**
     * Resolves recursively: a valid hero variant becomes its base, a "cosmic_" name becomes its
     * cosmic base, then the direct key is tried and four_arms falls back to the attack
     * requirement.
     */
    private static Requirement requirement(String targetTitan, String skillId) {
        String target = CalnoNorSkillCatalog.normalize(targetTitan);
        if (CalnoNorHeroCatalog.valid(target)) {
            return requirement(CalnoNorHeroCatalog.base(target), skillId);
        }
        if (target.startsWith("cosmic_")) {
            return requirement(CosmicProgress.base(target), skillId);
        }
        Requirement direct = REQUIREMENTS.get(key(target, skillId));
        if (direct != null) return direct;
        if ("four_arms".equals(target)) return REQUIREMENTS.get(key("attack", skillId));
        return null;
    }

    private static String unlockTag(String skillId) {
        return UNLOCK_PREFIX + skillId;
    }

    private static String key(String targetTitan, String skillId) {
        // A null skill id becomes an empty string, giving a key such as "attack|" instead of
        // failing.
        return CalnoNorSkillCatalog.normalize(targetTitan) + "|"
                + (skillId == null ? "" : skillId.trim());
    }
}
