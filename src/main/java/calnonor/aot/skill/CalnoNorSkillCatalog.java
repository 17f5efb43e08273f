/*
 * Builds a fixed registry of titan skills once, in the static initializer, keyed both by skill id
 * and by owning titan, and answers two questions from it: which skills a titan shows (skillsFor)
 * and whether a titan may use a given skill (allowedForTarget). Names are normalized first; hero
 * variants and "cosmic_" forms resolve by recursing on their base titan and then adding skills
 * they own, while several named variants build their lists from other titans' entries plus
 * borrowed ids. Every list from skillsFor is passed through FourArmsSkills.append and then
 * OsseousBoneLanceAbility.appendSkills. The is...Borrowed predicates test a target and skill
 * against the borrowed-id sets the lookup branches also use. The two maps are only written during
 * class initialization, so all lookups run against the full registry.
 */
package calnonor.aot.skill;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_2960;

import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.falco.FalcoCatalog197;
import calnonor.aot.variant.CalnoNorHeroCatalog;

/** CalnoNor Titans skill identities. Danny's ability numbers define the owner base. */
public final class CalnoNorSkillCatalog {

    /**
     * One skill entry; for skills made by add() the id is "titan.number", while custom skills
     * carry their own id and often use 0 as the ability number.
     */
    public record Skill(String id, String ownerTitan, String name, int originalAbilityNumber,
                        String iconFile) {
        /**
         * Icon files prefixed "calnonor:" resolve under "re-legal-aot", with the prefix stripped.
         * All others resolve under "dannys-aot". For example,
         * "calnonor:titan_skills/osseous/as.png" gives re-legal-aot with
         * "textures/gui/titan_skills/osseous/as.png".
         */
        public class_2960 icon() {
            if (iconFile != null && iconFile.startsWith("calnonor:")) {
                return class_2960.method_60655("re-legal-aot", "textures/gui/" + iconFile.substring("calnonor:".length()));
            }
            return class_2960.method_60655("dannys-aot", "textures/gui/" + iconFile);
        }
    }

    /**
     * Only add() fills this map, so custom skills never appear here; each titan's list keeps call
     * order, which becomes display order, and skillsFor fetches custom skills from BY_ID by id or
     * by owner.
     */
    private static final Map<String, List<Skill>> BY_TITAN = new LinkedHashMap<>();
    /**
     * Holds every skill; its insertion order matters because the owner scans in skillsFor walk
     * values() in registration order.
     */
    private static final Map<String, Skill> BY_ID = new LinkedHashMap<>();

    public static final String FOUNDING_HARDENING = "founding.hardening";
    public static final String FOUNDING_COLOSSAL_COMMAND = "founding.colossal_command";

    public static final String FOUR_ARMS_FURY = "four_arms.fury_charge";
    public static final String KILOWOG_ENERGY_FIST = "kilowog.energy_fist";
    public static final String WARHAMMER_METAL_SHIELD = "warhammer_metal.shield";
    public static final String ORIGINAL_MIND_CONTROL = "original.mind_control";
    public static final String FEMALE_ARMORED_WALL_BREAK = "female_armored.wall_break";
    public static final String OSSEOUS_ARMOR_SHATTER = "osseous.armor_shatter";
    public static final String OSSEOUS_BONE_SPIKE_FIELD = "osseous.bone_spike_field";
    public static final String OSSEOUS_BONE_GIANT_SPIKE = "osseous.bone_giant_spike";
    public static final String OSSEOUS_HARDENING = "osseous.hardening";
    /**
     * Alias holding the same string, so either constant looks up the same entry.
     */
    public static final String OSSEOUS_BONE_SPIKES = OSSEOUS_BONE_SPIKE_FIELD;
    public static final String VULCAN_MAGMA_FISSURE = "vulcan.magma_fissure";
    public static final String VULCAN_FIRE_RAIN = "vulcan.fire_rain";
    public static final String WAR_TRIDENT_FIRE_CURTAIN = "war_trident.fire_curtain";
    public static final String WAR_TRIDENT_LAVA_SEA = "war_trident.lava_sea";
    public static final String COSMIC_FEMALE = "cosmic_female.stellar_shrapnel";
    public static final String COSMIC_COLOSSAL = "cosmic_colossal.cosmic_compression";
    public static final String COSMIC_ARMORED = "cosmic_armored.center_of_gravity";
    public static final String COSMIC_WARHAMMER = "cosmic_warhammer.impact_spike";
    public static final String COSMIC_BEAST = "cosmic_beast.stellar_command";
    public static final String COSMIC_ATTACK = "cosmic_attack.cosmic_fury";
    public static final String COSMIC_JAW = "cosmic_jaw.cosmic_hunger";
    public static final String COSMIC_FREIDA = "cosmic_freida.star_whisper";
    public static final String COSMIC_FOUNDING = "cosmic_founding.star_rage";
    public static final String LEGACY_FOUR_ARMS_BREACH = "four_arms.breach";

    @Deprecated
    public static final String FOUR_ARMS_BREACH = "four_arms.breach";
    /**
     * Warhammer casts shared by "platinum_armored", "vulcan" and "female_platinum" in
     * allowedForTarget and the isPlatinumBorrowed and isFemalePlatinumBorrowed checks; skillsFor
     * repeats the same three ids inline.
     */
    private static final Set<String> PLATINUM_BORROWED = Set.of(
            "warhammer.4", "warhammer.5", "warhammer.8");
    /**
     * Founding borrows only Piercing Thorns and Giant Spike, not Spike Field.
     */
    private static final Set<String> FOUNDING_BORROWED = Set.of(
            "warhammer.4", "warhammer.8");
    /**
     * Covers all four colossal entries registered below, which is what lets "beast_colossal"
     * accept the whole colossal list.
     */
    private static final Set<String> BEAST_COLOSSAL_BORROWED = Set.of(
            "colossal.1", "colossal.2", "colossal.3", "colossal.4");
    /**
     * "attack.crystal_cocoon" is owned by "female", so attack-based targets would fail the plain
     * owner check without this set.
     */
    private static final Set<String> ATTACK_BORROWED = Set.of("attack.crystal_cocoon");
    /**
     * Same ids as PLATINUM_BORROWED, but kept apart so the attack rules can change on their own.
     */
    private static final Set<String> ATTACK_WARHAMMER_BORROWED = Set.of(
            "warhammer.4", "warhammer.5", "warhammer.8");

    static {
        // Within a titan, the order of add() calls fixes list order; across the block, the order
        // of all calls fixes BY_ID order and thus where owner-scanned skills land.
        add("cart", 1, "Chomp", "ability_titan_cart_chomp.png");
        add("cart", 2, "Collect Boulder", "ability_titan_collect_boulder.png");
        add("cart", 3, "Eject", "ability_titan_eject.png");
        add("cart", 4, "Smoke Screen", "ability_titan_smoke_screen.png");
        add("cart", 5, "Nape Frenzy", "ability_titan_nape_frenzy.png");
        add("cart", 6, "Minigun Turret", "ability_titan_minigun.png");
        add("cart", 7, "Cargo", "ability_titan_cargo.png");
        add("cart", 8, "Cannon", "ability_titan_cannon.png");
        add("cart", 9, "Seat Lock", "ability_titan_lock.png");
        add("colossal", 1, "Steam", "ability_titan_colossal_steam.png");
        add("colossal", 2, "Colossal Kick", "ability_titan_colossal_kick.png");
        add("colossal", 3, "Ground Tear", "ability_titan_ground_tear.png");
        add("colossal", 4, "Infernal Heat", "ability_titan_infernal_heat.png");
        // Founding's custom skills both sit on original ability number 1.
        addCustom(FOUNDING_HARDENING, "founding", 1, "Hardened Hands", "ability_titan_hardened_fists_tier_1.png");
        addCustom(FOUNDING_COLOSSAL_COMMAND, "founding", 1, "Colossal Command", "calnonor:ability_founding_colossal_command.png");
        add("attack", 1, "Ground Stomp", "ability_titan_ground_stomp.png");
        add("attack", 4, "Heavy Punch", "ability_titan_heavy_punch.png");
        add("attack", 6, "Hardening", "ability_titan_hardened_fists_tier_1.png");
        add("attack", 7, "Grab", "ability_titan_grab_female.png");
        add("attack", 9, "Berserk", "ability_titan_berserk.png");
        // Reuses female's number 9 under its own id and owner, so attack-based lists can carry
        // Crystal Cocoon without pulling in the female list.
        addCustom("attack.crystal_cocoon", "female", 9, "Crystal Cocoon", "ability_titan_crystal_cocoon.png");
        addCustom(FOUR_ARMS_FURY, "four_arms", 4, "Fury Charge",
                "calnonor:ability_four_arms_fury.png");
        addCustom(KILOWOG_ENERGY_FIST, "kilowog", 0, "Energy Fist",
                "calnonor:titan_skills/kilowog_energy_fist.png");
        addCustom(WARHAMMER_METAL_SHIELD, "warhammer_metal", 0, "Metal Shield",
                "calnonor:titan_skills/warhammer_metal_shield.png");
        addCustom(ORIGINAL_MIND_CONTROL, "original", 2, "Controle Mental",
                "calnonor:ability_original_mind_control.png");
        addCustom(FEMALE_ARMORED_WALL_BREAK, "female_armored", 0, "Wall Break",
                "ability_titan_breach.png");
        addCustom(VULCAN_MAGMA_FISSURE, "vulcan", 1, "Rachadura de Magma",
                "calnonor:ability_vulcan_magma_fissure.png");
        addCustom(VULCAN_FIRE_RAIN, "vulcan", 2, "Chuva de Fogo",
                "calnonor:ability_vulcan_fire_rain.png");
        addCustom(WAR_TRIDENT_FIRE_CURTAIN, "war_trident", 2, "Cortina de Fogo",
                "calnonor:ability_war_trident_fire_curtain.png");
        addCustom(WAR_TRIDENT_LAVA_SEA, "war_trident", 2, "Mar de Lava",
                "calnonor:ability_war_trident_lava_sea.png");
        addCustom(COSMIC_FEMALE, "cosmic_female", 0, "Astral Carapace",
                "calnonor:titan_skills/cosmic_stellar_shrapnel.png");
        addCustom(COSMIC_COLOSSAL, "cosmic_colossal", 0, "Cosmic Compression",
                "calnonor:titan_skills/cosmic_compression.png");
        addCustom(COSMIC_ARMORED, "cosmic_armored", 0, "Gravity Juggernaut",
                "calnonor:titan_skills/cosmic_center_of_gravity.png");
        addCustom(COSMIC_WARHAMMER, "cosmic_warhammer", 0, "Astral Impalement",
                "calnonor:titan_skills/cosmic_impact_spike.png");
        addCustom(COSMIC_BEAST, "cosmic_beast", 0, "Stellar Command",
                "calnonor:titan_skills/cosmic_stellar_command.png");
        addCustom(COSMIC_ATTACK, "cosmic_attack", 0, "Cosmic Fury",
                "calnonor:titan_skills/cosmic_fury.png");
        addCustom(COSMIC_JAW, "cosmic_jaw", 0, "Void Fang",
                "calnonor:titan_skills/cosmic_void_fang.png");
        addCustom(COSMIC_FREIDA, "cosmic_freida", 0, "Star Whisper",
                "calnonor:titan_skills/cosmic_star_whisper.png");
        addCustom(COSMIC_FOUNDING, "cosmic_founding", 0, "Star Rage",
                "calnonor:titan_skills/cosmic_star_rage.png");
        add("female", 1, "Ground Stomp", "female_ability_titan_ground_stomp.png");
        add("female", 2, "Head Kick", "female_ability_titan_head_kick.png");
        add("female", 3, "Summoning Roar", "female_ability_titan_summoning_roar.png");
        add("female", 4, "Wire Swing", "female_ability_titan_wire_swing.png");
        add("female", 5, "Nape Covering", "female_abilitiy_titan_nape_covering.png");
        add("female", 6, "Nape Hardening", "female_abilitiy_titan_nape_hardening.png");
        add("female", 7, "Grab", "ability_titan_grab_female.png");
        add("female", 8, "Wire Detach", "female_ability_titan_wire_detach.png");
        add("female", 9, "Crystal Cocoon", "ability_titan_crystal_cocoon.png");
        add("jaw", 1, "Pounce", "ability_titan_pounce.png");
        add("jaw", 2, "Kickback", "ability_titan_kickback.png");
        add("jaw", 3, "Slash Barrage", "ability_titan_slash_barrage.png");
        add("jaw", 4, "Nape Hardening", "ability_titan_jaw_nape_hardening.png");
        add("jaw", 5, "Chomp", "ability_titan_chomp.png");
        add("warhammer", 1, "Hammer Attack", "ability_titan_hammer_attack.png");
        add("warhammer", 2, "Ground Stomp", "ability_titan_ground_stomp_warhammer.png");
        add("warhammer", 3, "Ground Smash", "ability_titan_ground_smash_warhammer.png");
        add("warhammer", 4, "Piercing Thorns", "ability_titan_piercing_thorns.png");
        add("warhammer", 5, "Spike Field", "ability_titan_spike_field.png");
        add("warhammer", 6, "Hardened Block", "ability_titan_hardened_block.png");
        add("warhammer", 7, "Control Center", "ability_titan_control_center.png");
        add("warhammer", 8, "Giant Spike", "abilities_titan_giant_spike.png");
        add("warhammer", 9, "Summon Hammer", "abilities_titan_summon_hammer.png");
        add("beast", 1, "Scatter Shot", "ability_titan_scatter_shot.png");
        add("beast", 2, "Fire Scatter Shot", "ability_titan_scatter_shot_fire.png");
        add("beast", 3, "Big Rock Throw", "ability_titan_throw_big.png");
        add("beast", 4, "Beast Roar", "ability_titan_beast_roar.png");
        add("beast", 5, "Awaken", "ability_titan_awaken.png");
        add("beast", 6, "Stop", "ability_titan_stop.png");
        add("beast", 7, "Continue", "ability_titan_continue.png");
        add("beast", 8, "Regroup", "ability_titan_regroup.png");
        add("beast", 9, "Target", "ability_titan_target.png");
        add("armored", 1, "Hardened Stomp", "ability_titan_hardened_stomp.png");
        add("armored", 2, "Kick", "ability_armored_kick.png");
        add("armored", 3, "Heavy Attack", "ability_titan_armored_heavy.png");
        add("armored", 4, "Breach", "ability_titan_breach.png");
        add("armored", 5, "Armor Shatter", "ability_titan_armor_shatter.png");
        add("armored", 6, "Titan Toss", "ability_titan_toss.png");
        add("armored", 7, "Grab", "ability_titan_titan_hardened_grab.png");
        add("armored", 8, "Climb", "ability_titan_climb.png");
        add("armored", 9, "Consciousness Transfer", "ability_titan_consciousness_transfer.png");
        // Takes armored's slot number 5 so Osseous's Armor Shatter lines up with the Armored one
        // it stands in for.
        addCustom(OSSEOUS_ARMOR_SHATTER, "osseous", 5, "Armor Shatter",
                "calnonor:titan_skills/osseous/as.png");
        addCustom(OSSEOUS_BONE_GIANT_SPIKE, "osseous", 0, "Bone Giant Spike",
                "calnonor:titan_skills/osseous/gs.png");
        addCustom(OSSEOUS_BONE_SPIKE_FIELD, "osseous", 0, "Bone Small Spikes",
                "calnonor:titan_skills/osseous/bs.png");
        addCustom(OSSEOUS_HARDENING, "osseous", 0, "Hardening",
                "calnonor:titan_skills/osseous/en.png");
        addCustom(OSSEOUS_BONE_SPIKE_FIELD, "osseous", 0, "Bone Small Spikes",
                "calnonor:titan_skills/osseous/bs.png");
        // These later entries reach their titans' lists only through the owner scans in skillsFor,
        // after the earlier-registered skill of the same owner.
        addCustom("cosmic_colossal.orbital_singularity", "cosmic_colossal", 0, "Orbital Singularity",
                "calnonor:titan_skills/cosmic_orbital_singularity.png");
        addCustom("cosmic_beast.supernova_throw", "cosmic_beast", 0, "Supernova Throw",
                "calnonor:titan_skills/cosmic_supernova_throw.png");
        addCustom("cosmic_cart.comet_rush", "cosmic_cart", 0, "Comet Rush",
                "calnonor:titan_skills/cosmic_cart_comet_rush.png");
        addCustom("cosmic_cart.stellar_barrage", "cosmic_cart", 0, "Stellar Barrage",
                "calnonor:titan_skills/cosmic_cart_stellar_barrage.png");
        addCustom("cosmic_warhammer.eclipse_cleave", "cosmic_warhammer", 0, "Eclipse Cleave",
                "calnonor:titan_skills/cosmic_eclipse_cleave.png");
        addCustom("cosmic_armored.cosmic_retribution", "cosmic_armored", 0, "Cosmic Retribution",
                "calnonor:titan_skills/cosmic_retribution.png");
        addCustom("cosmic_female.starlight_execution", "cosmic_female", 0, "Starlight Execution",
                "calnonor:titan_skills/cosmic_starlight_execution.png");
        addCustom("cosmic_jaw.comet_pounce", "cosmic_jaw", 0, "Comet Pounce",
                "calnonor:titan_skills/cosmic_comet_pounce.png");
        addCustom("cosmic_attack.starbreaker_punch", "cosmic_attack", 0, "Starbreaker Punch",
                "calnonor:titan_skills/cosmic_starbreaker_punch.png");
        addCustom("cosmic_freida.astral_dominion", "cosmic_freida", 0, "Astral Dominion",
                "calnonor:titan_skills/cosmic_astral_dominion.png");
        addCustom("cosmic_founding.eclipse_march", "cosmic_founding", 0, "Eclipse March",
                "calnonor:titan_skills/cosmic_eclipse_march.png");
        addCustom("four_arms.quad_slam", "four_arms", 0, "Quad Slam",
                                "calnonor:titan_skills/four_arms_quad_slam.png");
        addCustom("four_arms.multi_punch", "four_arms", 0, "Multi Punch",
                                "calnonor:titan_skills/four_arms_multi_punch.png");
        // Not in the fixed Osseous list of skillsFor, but allowedForTarget still accepts it for
        // "osseous" because its owner is "osseous".
        addCustom("osseous.bone_spear_throw", "osseous", 0, "Bone Lance Throw",
                        "calnonor:titan_skills/osseous/spear.png");
    }

    /**
     * Derives the id from titan and number, so add("cart", 1, ...) yields "cart.1"; the skill goes
     * both to the end of its titan's list and into BY_ID.
     */
    private static void add(String titan, int originalNumber, String name, String iconFile) {
        String id = titan + "." + originalNumber;
        Skill skill = new Skill(id, titan, name, originalNumber, iconFile);
        BY_TITAN.computeIfAbsent(titan, ignored -> new ArrayList<>()).add(skill);
        BY_ID.put(id, skill);
    }

    /**
     * Registers only in BY_ID, so the skill is reachable by id or by owner scan but never through
     * BY_TITAN.
     */
    private static void addCustom(String id, String ownerTitan, int originalNumber,
                                  String name, String iconFile) {
        BY_ID.put(id, new Skill(id, ownerTitan, name, originalNumber, iconFile));
    }

    /**
     * Picks a branch by the normalized name, builds a mutable list of base and extra skills,
     * freezes it with List.copyOf, and hands it with the raw titan string to the two append hooks.
     */
    public static List<Skill> skillsFor(String titan) {
        // Compared before normalizing, so only the exact lowercase "falco_jaw" takes this path; it
        // skips FourArmsSkills.append.
        if ("falco_jaw".equals(titan)) return (List<Skill>) OsseousBoneLanceAbility.appendSkills(FalcoCatalog197.skills(), titan); // Falco only
        // A null titan becomes "", which matches no branch and ends in the fallback with an empty
        // base list.
        String normalized = normalize(titan);
        // Hero variants inherit their base titan's skills plus their own.
        if (CalnoNorHeroCatalog.valid(normalized)) {
            // "beast_colossal" is based on "beast" rather than CalnoNorHeroCatalog.base(), and it
            // also gets every colossal skill.
            List<Skill> all = new ArrayList<>(skillsFor("beast_colossal".equals(normalized)
                    ? "beast" : CalnoNorHeroCatalog.base(normalized)));
            // Colossal skills are appended after the whole beast list, so "beast_colossal" shows
            // beast entries first.
            if ("beast_colossal".equals(normalized)) all.addAll(BY_TITAN.getOrDefault("colossal", List.of()));
            // Owner scan: adds custom skills whose owner is exactly this variant, in BY_ID
            // registration order.
            for (Skill skill : BY_ID.values()) if (skill.ownerTitan().equals(normalized)) all.add(skill);
            // List.copyOf gives an immutable snapshot and rejects null elements, so every skill
            // added above must be non-null.
            return (List<Skill>) OsseousBoneLanceAbility.appendSkills(FourArmsSkills.append(titan, List.copyOf(all)), titan);
        }
        // Checked after the hero test, so a name the hero catalog accepts never reaches this
        // branch even if it starts with "cosmic_".
        if (normalized.startsWith("cosmic_")) {
            String base = calnonor.aot.cosmic.CosmicProgress.base(normalized);
            List<Skill> all = new ArrayList<>(skillsFor(base));
            // For "cosmic_colossal" this adds Cosmic Compression and then Orbital Singularity,
            // matching their order in the static block.
            for (Skill skill : BY_ID.values()) if (skill.ownerTitan().equals(normalized)) all.add(skill);
            return (List<Skill>) OsseousBoneLanceAbility.appendSkills(FourArmsSkills.append(titan, List.copyOf(all)), titan);
        }
        // All three share the attack base list (attack.1, 4, 6, 7, 9) followed by Crystal Cocoon;
        // each then gets its own extras.
        if ("attack".equals(normalized) || "four_arms".equals(normalized) || "original".equals(normalized)) {
            List<Skill> all = new ArrayList<>(BY_TITAN.getOrDefault("attack", List.of()));
            // Fetched by literal id, the same one ATTACK_BORROWED holds, since the custom entry is
            // not in any BY_TITAN list.
            Skill crystal = BY_ID.get("attack.crystal_cocoon");
            if (crystal != null) all.add(crystal);
            if ("attack".equals(normalized)) {
                for (String id : List.of("warhammer.4", "warhammer.5", "warhammer.8")) {
                    Skill skill = BY_ID.get(id);
                    if (skill != null) all.add(skill);
                }
            }
            // ORIGINAL_MIND_CONTROL must stay registered: this add has no null check, and a
            // missing entry would make List.copyOf throw a NullPointerException.
            if ("original".equals(normalized)) all.add(BY_ID.get(ORIGINAL_MIND_CONTROL));
            if ("four_arms".equals(normalized)) {
                Skill fury = BY_ID.get(FOUR_ARMS_FURY);
                if (fury != null) all.add(fury);
            }
            return (List<Skill>) OsseousBoneLanceAbility.appendSkills(FourArmsSkills.append(titan, List.copyOf(all)), titan);
        }
        // Osseous shares no BY_TITAN list, so its whole list is assembled from explicit ids.
        if ("osseous".equals(normalized)) {
            List<Skill> all = new ArrayList<>();
            // Armored 1, 3, 4, Osseous armor shatter, Armored 7, then the Osseous bone abilities.
            for (String id : List.of("armored.1", "armored.3", "armored.4",
                    OSSEOUS_ARMOR_SHATTER, "armored.7",
                    OSSEOUS_BONE_GIANT_SPIKE, OSSEOUS_BONE_SPIKE_FIELD,
                    OSSEOUS_HARDENING)) {
                // Ids absent from BY_ID are skipped, so the list shrinks rather than failing.
                Skill skill = BY_ID.get(id);
                if (skill != null) all.add(skill);
            }
            return (List<Skill>) OsseousBoneLanceAbility.appendSkills(FourArmsSkills.append(titan, List.copyOf(all)), titan);
        }
        // Both variants start from the female list plus Wall Break; only "female_platinum" also
        // gets the three warhammer casts.
        if ("female_armored".equals(normalized) || "female_platinum".equals(normalized)) {
            List<Skill> all = new ArrayList<>(BY_TITAN.getOrDefault("female", List.of()));
            Skill breach = BY_ID.get(FEMALE_ARMORED_WALL_BREAK);
            if (breach != null) all.add(breach);
            if ("female_platinum".equals(normalized)) {
                for (String id : List.of("warhammer.4", "warhammer.5", "warhammer.8")) {
                    Skill skill = BY_ID.get(id);
                    if (skill != null) all.add(skill);
                }
            }
            return (List<Skill>) OsseousBoneLanceAbility.appendSkills(FourArmsSkills.append(titan, List.copyOf(all)), titan);
        }
        // Founding's base is the colossal list, not its own; its custom skills follow the two
        // borrowed warhammer ids.
        if ("founding".equals(normalized)) {
            List<Skill> all = new ArrayList<>(BY_TITAN.getOrDefault("colossal", List.of()));
            for (String id : List.of("warhammer.4", "warhammer.8")) {
                Skill skill = BY_ID.get(id);
                if (skill != null) all.add(skill);
            }
            Skill hardening = BY_ID.get(FOUNDING_HARDENING);
            if (hardening != null) all.add(hardening);
            Skill colossalCommand = BY_ID.get(FOUNDING_COLOSSAL_COMMAND);
            if (colossalCommand != null) all.add(colossalCommand);
            return (List<Skill>) OsseousBoneLanceAbility.appendSkills(FourArmsSkills.append(titan, List.copyOf(all)), titan);
        }
        // Armored base, then warhammer 4, 5 and 8, then Vulcan's two fire skills last.
        if ("vulcan".equals(normalized)) {
            List<Skill> all = new ArrayList<>(BY_TITAN.getOrDefault("armored", List.of()));
            for (String id : List.of("warhammer.4", "warhammer.5", "warhammer.8")) {
                Skill skill = BY_ID.get(id);
                if (skill != null) all.add(skill);
            }
            // These two adds have no null check, so both Vulcan ids must stay registered or
            // List.copyOf will throw.
            all.add(BY_ID.get(VULCAN_MAGMA_FISSURE));
            all.add(BY_ID.get(VULCAN_FIRE_RAIN));
            return (List<Skill>) OsseousBoneLanceAbility.appendSkills(FourArmsSkills.append(titan, List.copyOf(all)), titan);
        }
        // Full warhammer list with Metal Shield appended; this add also needs its id registered.
        if ("warhammer_metal".equals(normalized)) {
            List<Skill> all = new ArrayList<>(BY_TITAN.getOrDefault("warhammer", List.of()));
            all.add(BY_ID.get(WARHAMMER_METAL_SHIELD));
            return (List<Skill>) OsseousBoneLanceAbility.appendSkills(FourArmsSkills.append(titan, List.copyOf(all)), titan);
        }
        // Same warhammer base as "warhammer_metal", followed by Fire Curtain then Lava Sea.
        if ("war_trident".equals(normalized)) {
            List<Skill> all = new ArrayList<>(BY_TITAN.getOrDefault("warhammer", List.of()));
            all.add(BY_ID.get(WAR_TRIDENT_FIRE_CURTAIN));
            all.add(BY_ID.get(WAR_TRIDENT_LAVA_SEA));
            return (List<Skill>) OsseousBoneLanceAbility.appendSkills(FourArmsSkills.append(titan, List.copyOf(all)), titan);
        }
        // Platinum Armored keeps the Armored skills and borrows three Warhammer casts.
        if ("platinum_armored".equals(normalized)) {
            List<Skill> all = new ArrayList<>(BY_TITAN.getOrDefault("armored", List.of()));
            for (String id : List.of("warhammer.4", "warhammer.5", "warhammer.8")) {
                Skill skill = BY_ID.get(id);
                if (skill != null) all.add(skill);
            }
            return (List<Skill>) OsseousBoneLanceAbility.appendSkills(FourArmsSkills.append(titan, List.copyOf(all)), titan);
        }
        // Plain titans such as "cart", "jaw" or "beast" get their BY_TITAN list; unknown names
        // start from an empty list before the hooks run.
        return (List<Skill>) OsseousBoneLanceAbility.appendSkills(FourArmsSkills.append(titan, List.copyOf(BY_TITAN.getOrDefault(normalized, List.of()))), titan);
    }

    /**
     * Exact, case-sensitive lookup; ids are not normalized.
     */
    public static Optional<Skill> find(String id) { return Optional.ofNullable(BY_ID.get(id)); }

    /**
     * The target is normalized but the skill id must match exactly, e.g. ("Beast_Colossal",
     * "colossal.3") is true.
     */
    public static boolean isBeastColossalBorrowed(String targetTitan, String skillId) {
        return "beast_colossal".equals(normalize(targetTitan)) && BEAST_COLOSSAL_BORROWED.contains(skillId);
    }

    /**
     * Checks run in a fixed order and the first decisive one wins; hero and cosmic names recurse
     * on their base, so a skill is allowed if the variant owns it or the base would allow it.
     */
    public static boolean allowedForTarget(String targetTitan, String skillId) {
        // Takes the raw target string, so the Falco check can pass before any normalization.
        if (calnonor.aot.falco.FalcoCatalog197.allowed(targetTitan, skillId)) return true;
        // Any id FourArmsSkills recognizes is decided here, whatever BY_ID holds: allowed for
        // "four_arms" and refused everywhere else.
        if (calnonor.aot.skill.FourArmsSkills.skill(skillId)) return "four_arms".equals(normalize(targetTitan));
        Optional<Skill> skill = find(skillId);
        // Ids not in the registry are refused for every target past the first two checks.
        if (skill.isEmpty()) return false;
        String target = normalize(targetTitan);
        // Runs before the hero test, so "beast_colossal" accepts colossal 1 to 4 and any
        // beast-owned skill even if the hero catalog also lists it.
        if (isBeastColossalBorrowed(target, skillId)
                || ("beast_colossal".equals(target) && "beast".equals(skill.get().ownerTitan()))) return true;
        if (CalnoNorHeroCatalog.valid(target)) {
            return skill.get().ownerTitan().equals(target)
                    || allowedForTarget(CalnoNorHeroCatalog.base(target), skillId);
        }
        if (target.startsWith("cosmic_")) {
            return skill.get().ownerTitan().equals(target)
                    || allowedForTarget(calnonor.aot.cosmic.CosmicProgress.base(target), skillId);
        }
        // Accepts any skill owned by "armored" or "osseous", including ones the fixed skillsFor
        // list does not show.
        if ("osseous".equals(target)) {
            return skill.get().ownerTitan().equals("armored") || skill.get().ownerTitan().equals("osseous");
        }
        if ("female_armored".equals(target)) return skill.get().ownerTitan().equals("female")
                || FEMALE_ARMORED_WALL_BREAK.equals(skillId);
        if ("female_platinum".equals(target)) return skill.get().ownerTitan().equals("female")
                || FEMALE_ARMORED_WALL_BREAK.equals(skillId) || PLATINUM_BORROWED.contains(skillId);
        // Mirrors the founding branch of skillsFor: colossal-owned skills, warhammer.4 and
        // warhammer.8, and both Founding custom skills.
        if ("founding".equals(target)) return skill.get().ownerTitan().equals("colossal")
                || FOUNDING_BORROWED.contains(skillId)
                || FOUNDING_HARDENING.equals(skillId)
                || FOUNDING_COLOSSAL_COMMAND.equals(skillId);
        // Vulcan reuses PLATINUM_BORROWED because it borrows the same three warhammer casts.
        if ("vulcan".equals(target)) return skill.get().ownerTitan().equals("armored")
                || PLATINUM_BORROWED.contains(skillId)
                || VULCAN_MAGMA_FISSURE.equals(skillId)
                || VULCAN_FIRE_RAIN.equals(skillId);
        if ("warhammer_metal".equals(target)) return skill.get().ownerTitan().equals("warhammer")
                || WARHAMMER_METAL_SHIELD.equals(skillId);
        if ("war_trident".equals(target)) return skill.get().ownerTitan().equals("warhammer")
                || WAR_TRIDENT_FIRE_CURTAIN.equals(skillId)
                || WAR_TRIDENT_LAVA_SEA.equals(skillId);
        if ("platinum_armored".equals(target)) return skill.get().ownerTitan().equals("armored")
                || PLATINUM_BORROWED.contains(skillId);
        // Crystal Cocoon passes here through ATTACK_BORROWED, since its owner is "female".
        if ("original".equals(target)) return skill.get().ownerTitan().equals("attack")
                || ORIGINAL_MIND_CONTROL.equals(skillId) || ATTACK_BORROWED.contains(skillId);
        if ("four_arms".equals(target)) return skill.get().ownerTitan().equals("attack")
                || ATTACK_BORROWED.contains(skillId)
                || FOUR_ARMS_FURY.equals(skillId);
        // Plain "attack" adds Crystal Cocoon and the three warhammer casts on top of the owner
        // check below.
        if ("attack".equals(target)
                && (ATTACK_BORROWED.contains(skillId) || ATTACK_WARHAMMER_BORROWED.contains(skillId)))
            return true;
        // Default rule: only skills whose owner equals the normalized target.
        return skill.get().ownerTitan().equals(target);
    }

    /**
     * The target is passed through CalnoNorHeroCatalog.base() before comparing. "cosmic_attack"
     * matches here alongside "attack".
     */
    public static boolean isAttackWarhammerBorrowed(String targetTitan, String skillId) {
        // For a plain name, base() is expected to return it as is; the result feeds the two
        // accepted names below.
        String target = CalnoNorHeroCatalog.base(normalize(targetTitan));
        return ("attack".equals(target) || "cosmic_attack".equals(target))
                && ATTACK_WARHAMMER_BORROWED.contains(skillId);
    }

    /**
     * Accepts the cosmic form directly, alongside "founding".
     */
    public static boolean isFoundingBorrowed(String targetTitan, String skillId) {
        return (
                "founding".equals(normalize(targetTitan))
                        || "cosmic_founding".equals(normalize(targetTitan))
        )
                && FOUNDING_BORROWED.contains(skillId);
    }

    /**
     * True only for the two targets whose skillsFor lists append the three warhammer casts to the
     * armored base.
     */
    public static boolean isPlatinumBorrowed(String targetTitan, String skillId) {
        return ("platinum_armored".equals(normalize(targetTitan))
                || "vulcan".equals(normalize(targetTitan))) && PLATINUM_BORROWED.contains(skillId);
    }

    /**
     * True only for Wall Break on the two female variants that carry it.
     */
    public static boolean isFemaleWallBreak(String targetTitan, String skillId) {
        String target = normalize(targetTitan);
        return ("female_armored".equals(target) || "female_platinum".equals(target))
                && FEMALE_ARMORED_WALL_BREAK.equals(skillId);
    }

    /**
     * Only "female_platinum" borrows the warhammer casts among the female variants.
     */
    public static boolean isFemalePlatinumBorrowed(String targetTitan, String skillId) {
        return "female_platinum".equals(normalize(targetTitan)) && PLATINUM_BORROWED.contains(skillId);
    }

    /**
     * Trims and lowercases with the root locale so results do not depend on the system language; "
     * Cosmic_Jaw " gives "cosmic_jaw", and null gives "".
     */
    public static String normalize(String titan) {
        if (titan == null) return "";
        String id = titan.trim().toLowerCase(java.util.Locale.ROOT);

        return id;
    }

    /**
     * Private constructor: the class has only static members and is never instantiated.
     */
    private CalnoNorSkillCatalog() {}
}
