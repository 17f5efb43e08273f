/*
 * Defines the fixed table of active human skills and two ways to read it: lookup by id, and the
 * list a given family may see. Each Skill bundles its display text, owning family, unlock level,
 * cooldown in game ticks, shifter damage and gas cost. An empty family string marks a skill as
 * open to every family.
 */
package calnonor.aot.humanskills;

import java.util.ArrayList;
import java.util.List;

import calnonor.aot.family.CalnoNorFamilySystem;

/**
 * Every active human skill. A skill with an empty family is open to all; a family skill shows only
 * to players of that family. Cooldowns and shifter damage pass through HumanSkillBalance212Mixin.
 */
public final class CalnoNorHumanSkillCatalog {
    private CalnoNorHumanSkillCatalog() {}

    /**
     * gas is the ODM gas a move spends (0 for skills that need no gear). level is the career level
     * that unlocks it.
     */
    public record Skill(String id, String name, String description, String family, int level,
                        int cooldownTicks, float shifterDamage, int gas) {
        /**
         * family must not be null; only the exact empty string counts as universal.
         */
        public boolean familySkill() { return !family.isEmpty(); }
    }

    /**
     * The order here drives both lookups. The nine universal skills come first, so
     * visibleForFamily returns them ahead of any family skill. Ids must stay unique, because
     * skill() stops at the first match. A cooldown of 1200 ticks lasts 60 seconds at the standard
     * 20 ticks per second.
     */
    public static final List<Skill> SKILLS = List.of(
        new Skill("nape_cut", "Nape Cut", "Dash to the nearest titan and cut its nape.", "", 1, 100, 12.0F, 10),
        new Skill("tendon_cut", "Tendon Cut", "Cut the tendons of the nearest titan and slow it down.", "", 3, 120, 8.0F, 8),
        new Skill("rescue_line", "Rescue Line", "Pull the nearest ally to your side with a cable.", "", 4, 240, 0.0F, 0),
        new Skill("escape", "Escape", "Leap up and away from danger.", "", 5, 160, 0.0F, 12),
        new Skill("blind_slash", "Blind Slash", "Strike the nearest titan's eyes and blind it.", "", 6, 200, 4.0F, 0),
        new Skill("extermination_spin", "Extermination Spin", "Spin through every titan around you.", "", 8, 200, 10.0F, 15),
        new Skill("lightning_dash", "Lightning Dash", "A fast dash that cuts the titan in your way.", "", 10, 140, 6.0F, 12),
        new Skill("multi_nape_cut", "Multi Nape Cut", "Cut the napes of up to three nearby titans.", "", 12, 300, 9.0F, 20),
        new Skill("thunder_spear_barrage", "Thunder Spear Barrage", "Fire thunder spears at the nearest titan.", "", 15, 400, 0.0F, 0),
        new Skill("ackerman_spin", "Ackerman Spin", "The Ackerman spinning cut through every titan around you.", "ackerman", 1, 160, 14.0F, 15),
        new Skill("ackerman_awakening", "Ackerman Awakening", "Awaken the Ackerman power: faster ODM movement.", "ackerman", 10, 1200, 0.0F, 0),
        new Skill("hatred_of_titans", "Hatred of Titans", "The lower your health, the harder you hit titans.", "yeager", 1, 900, 0.0F, 0),
        new Skill("absolute_order", "Absolute Order", "Heal, regenerate and spend less titan stamina.", "fritz", 1, 1200, 0.0F, 0),
        new Skill("founder_roar", "Founder Roar", "Stun and weaken enemies around you and rally your allies.", "fritz", 5, 1200, 0.0F, 0),
        new Skill("royal_decree", "Royal Decree", "Suppress the titan powers of enemies around you.", "fritz", 10, 900, 0.0F, 0),
        new Skill("refined_maneuver", "Refined Maneuver", "Faster, more economic ODM movement.", "azumabito", 1, 600, 0.0F, 0),
        new Skill("war_command", "War Command", "Your allies nearby take less damage and recover.", "tybur", 1, 900, 0.0F, 0),
        new Skill("hunting_instinct", "Hunting Instinct", "Sense the titans around you and hunt faster.", "zacharias", 1, 600, 0.0F, 0),
        new Skill("field_aid", "Field Aid", "Treat your wounds; taking damage interrupts it.", "voss", 1, 600, 0.0F, 0),
        new Skill("reposition", "Reposition", "Dodge sideways out of harm's way.", "falken", 1, 100, 0.0F, 0),
        new Skill("covering_shot", "Covering Shot", "Stagger and slow the nearest titan.", "brandt", 1, 300, 0.0F, 0));

    /**
     * A null id returns null before the scan. An unknown id also returns null, so callers must
     * check the result.
     */
    public static Skill skill(String id) {
        if (id == null) return null;
        for (Skill skill : SKILLS) {
            if (skill.id().equals(id)) return skill;
        }
        return null;
    }

    /** The universal skills, then the skills of the given family id. */
    public static List<Skill> visibleForFamily(String family) {
        // The raw argument is never compared directly. It is first resolved through Family.fromId,
        // and only the id of that family is matched against each skill's family.
        String id = CalnoNorFamilySystem.Family.fromId(family).id();
        List<Skill> result = new ArrayList<>();
        for (Skill skill : SKILLS) {
            // Universal skills are always kept, in catalogue order. For a family whose id is
            // "fritz", the result holds the nine universal skills, then absolute_order,
            // founder_roar and royal_decree, twelve entries in all.
            if (!skill.familySkill() || skill.family().equals(id)) result.add(skill);
        }
        return result;
    }
}
