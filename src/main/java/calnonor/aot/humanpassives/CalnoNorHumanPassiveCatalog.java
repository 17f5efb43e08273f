/*
 * Defines the fixed table of human passives and a lookup by id. Each entry is built through one
 * factory, which derives its GUI icon from its id. Within the table, entries are linked into
 * chains by prerequisite ids, and find resolves one by a linear scan.
 */
package calnonor.aot.humanpassives;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_2960;

/**
 * The universal human passives. Every soldier can buy them with skill points, whatever the
 * division; once bought they stay active while the player is human. They are stored with the
 * career skills (CalnoNorPlayerProgression), under their "passive_" ids.
 */
public final class CalnoNorHumanPassiveCatalog {
    /**
     * A blank prerequisite means none. The icon is a 32x32 texture.
     */
    public record Passive(String id, String name, String description, String prerequisite, class_2960 icon,
                          int minLevel, int cost) {}

    /**
     * The list is immutable, and its order is the lookup order for find. Every non-blank
     * prerequisite names an entry earlier in this list that has a lower minLevel. For example,
     * passive_executor (level 13) needs passive_nape_precision (level 8), which needs
     * passive_deep_cut (level 4).
     */
    public static final List<Passive> PASSIVES = List.of(
            passive("passive_light_landing", "Light Landing", "Falls hurt 75% less and wall impacts 35% less.", "", 2, 1),
            passive("passive_battle_reflex", "Battle Reflex", "Trained reflexes for close combat.", "passive_light_landing", 6, 1),
            passive("passive_immediate_reaction", "Immediate Reaction", "Reacts at once when a fight starts.", "passive_battle_reflex", 12, 2),
            passive("passive_improved_impulse", "Improved Impulse", "+10% DMT pull speed and top speed.", "", 3, 1),
            passive("passive_aerial_control", "Aerial Control", "+10% orbit control and +8% upward lift.", "passive_improved_impulse", 7, 1),
            passive("passive_assault_jump", "Assault Jump", "A stronger leap into the attack.", "passive_aerial_control", 14, 2),
            passive("passive_deep_cut", "Deep Cut", "+10% blade damage against Titans.", "", 4, 1),
            passive("passive_nape_precision", "Nape Precision", "+12% nape damage.", "passive_deep_cut", 8, 1),
            passive("passive_executor", "Executor", "+15% damage to Titans at or below 35% health.", "passive_nape_precision", 13, 2),
            passive("passive_titan_hunter", "Titan Hunter", "+12% damage against pure Titans.", "passive_executor", 18, 2),
            passive("passive_gas_efficiency", "Gas Efficiency", "Uses 15% less DMT gas.", "", 5, 1),
            passive("passive_resistant_blade", "Resistant Blade", "Blades wear 15% slower.", "", 5, 1),
            passive("passive_quick_swap", "Quick Swap", "Swaps blades in 10 ticks instead of 18.", "passive_resistant_blade", 9, 1),
            passive("passive_reinforced_cables", "Reinforced Cables", "+15% hook range; hooks fire and reel 10% faster.", "passive_gas_efficiency", 10, 1),
            passive("passive_trained_body", "Trained Body", "A body hardened by drills.", "", 6, 1),
            passive("passive_survival_instinct", "Survival Instinct", "Keeps the soldier alive in the field.", "passive_trained_body", 11, 2),
            passive("passive_accelerated_step", "Accelerated Step", "Faster footwork on the ground.", "passive_survival_instinct", 16, 2));

    private CalnoNorHumanPassiveCatalog() {}

    /**
     * The id must start with "passive_", because its first eight characters are cut off without a
     * check. Every id in PASSIVES meets this.
     */
    private static Passive passive(String id, String name, String description, String prerequisite, int minLevel, int cost) {
        // The path drops the "passive_" prefix from the id, so "passive_deep_cut" maps to
        // textures/gui/passives/deep_cut.png in the "re-legal-aot" namespace.
        class_2960 icon = class_2960.method_60655("re-legal-aot", "textures/gui/passives/" + id.substring("passive_".length()) + ".png");
        return new Passive(id, name, description, prerequisite, icon, minLevel, cost);
    }

    /**
     * Returns the first entry with exactly this id, compared case-sensitively. A null or unknown
     * id gives an empty Optional and does not throw.
     */
    public static Optional<Passive> find(String id) {
        for (Passive passive : PASSIVES) {
            if (passive.id().equals(id)) return Optional.of(passive);
        }
        return Optional.empty();
    }
}
