package calnonor.aot.progression;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.CartShifterTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.FoundingTitanEntity;
import daot.ShifterTitan;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.FemaleArmoredTitanEntity;
import calnonor.aot.FemalePlatinumTitanEntity;
import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.OsseousTitanEntity;
import calnonor.aot.PlatinumArmoredTitanEntity;
import calnonor.aot.VulcanTitanEntity;
import calnonor.aot.WarTridentTitanEntity;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.skill.CalnoNorSkillCatalog;
import calnonor.aot.variant.CalnoNorHeroCatalog;
import calnonor.aot.variant.CalnoNorWarhammerVariantAccess;

/**
 * Titan mastery: the kills a player has made while shifted into each titan, the level each titan
 * needs, and the kills each titan skill needs. Kill counts are command tags
 * "calnonor_titan_kills:<titan>=<n>", kept with the player's data.
 */
public final class CalnoNorTitanProgression {
    public static final String KILLS_TAG = "calnonor_titan_kills:";
    /** Kills needed per skill position: the first skill is free, the fifth needs 20 kills. */
    public static final int KILLS_PER_SKILL = 5;

    /**
     * The titans that keep their own mastery count. Not really final: mixins append their ids at
     * the end of the static initializer.
     */
    public static final List<String> SUPPORTED_TITANS = List.of(
            "attack", "armored", "female", "colossal", "jaw", "beast", "cart", "warhammer",
            "original", "founding", "four_arms", "platinum_armored", "female_armored", "female_platinum",
            "warhammer_metal", "vulcan", "war_trident", "osseous", "red_dragon");

    private CalnoNorTitanProgression() {}

    /** Trimmed and lower-cased; null gives "". */
    public static String normalize(String titan) {
        return titan == null ? "" : titan.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * The titan whose kill count an id shares. Ids in SUPPORTED_TITANS keep their own count;
     * cosmic forms, hero variants and the attack, four arms and warhammer variants count for their
     * base titan.
     */
    public static String masteryKey(String titan) {
        String id = normalize(titan);
        if (SUPPORTED_TITANS.contains(id)) return id;
        if (id.startsWith("cosmic_")) return masteryKey(CosmicProgress.base(id));
        return switch (id) {
            case "attack_grisha", "attack_primordial", "attack_kruger" -> "attack";
            case "four_arms_ben10" -> "four_arms";
            case "warhammer_spear" -> "warhammer";
            default -> CalnoNorHeroCatalog.valid(id) ? CalnoNorHeroCatalog.base(id) : id;
        };
    }

    public static int kills(class_3222 player, String titan) {
        return player == null ? 0 : CalnoNorPlayerProgression.tagCount(player, KILLS_TAG + masteryKey(titan) + "=");
    }

    public static void addKill(class_3222 player, String titan) {
        if (player == null || normalize(titan).isEmpty()) return;
        String key = masteryKey(titan);
        CalnoNorPlayerProgression.setTagCount(player, KILLS_TAG + key + "=", kills(player, key) + 1);
    }

    /**
     * The soldier level needed to shift into a titan; mixins answer for Falco and the founders.
     */
    public static int requiredLevel(String titan) {
        return switch (masteryKey(titan)) {
            case "attack", "cart", "jaw" -> 1;
            case "female", "armored" -> 5;
            case "beast" -> 8;
            case "warhammer", "four_arms" -> 10;
            case "colossal", "red_dragon" -> 12;
            case "original", "female_armored", "osseous" -> 15;
            case "platinum_armored", "female_platinum", "warhammer_metal" -> 18;
            case "vulcan", "war_trident", "founding" -> 20;
            default -> 1;
        };
    }

    public static boolean meetsLevel(class_1657 player, String titan) {
        if (!(player instanceof class_3222 serverPlayer) || titan == null) return false;
        return CalnoNorPlayerProgression.getLevel(serverPlayer) >= requiredLevel(titan);
    }

    /**
     * Kills needed before a titan may use a skill: KILLS_PER_SKILL per position of the skill in the
     * titan's list (variants list their base's skills first). -1 when the titan can't use the
     * skill at all.
     */
    public static int skillKillRequirement(String titan, String skill) {
        String target = normalize(titan);
        if (skill == null || !CalnoNorSkillCatalog.allowedForTarget(target, skill)) return -1;
        List<CalnoNorSkillCatalog.Skill> skills = CalnoNorSkillCatalog.skillsFor(target);
        for (int i = 0; i < skills.size(); i++) {
            if (skills.get(i).id().equals(skill)) return i * KILLS_PER_SKILL;
        }
        return 0;
    }

    public static boolean masteryUnlocksSkill(class_1657 player, String titan, String skill) {
        if (!(player instanceof class_3222 serverPlayer)) return false;
        int required = skillKillRequirement(titan, skill);
        return required >= 0 && kills(serverPlayer, titan) >= required;
    }

    /**
     * The mastery key of a shifter titan entity, or "" for anything else.
     */
    public static String titanKeyFromEntity(class_1297 entity) {
        return baseOf(entity);
    }

    /**
     * The titan a body is, before any cosmic form or hero variant ("four_arms", "jaw",
     * "warhammer_metal"...), or "" when it is no titan; the server and the client read bodies
     * alike. The add-on's own titans are checked before the titan mod's classes they extend.
     */
    public static String baseOf(class_1297 vehicle) {
        if (vehicle == null) return "";
        if (vehicle instanceof FourArmsTitanEntity) return "four_arms";
        if (vehicle instanceof OriginalTitanEntity) return "original";
        if (vehicle instanceof CalnoNorFoundingTitanEntity || vehicle instanceof FoundingTitanEntity) return "founding";
        if (vehicle instanceof OsseousTitanEntity) return "osseous";
        if (vehicle instanceof VulcanTitanEntity) return "vulcan";
        if (vehicle instanceof PlatinumArmoredTitanEntity) return "platinum_armored";
        if (vehicle instanceof FemalePlatinumTitanEntity) return "female_platinum";
        if (vehicle instanceof FemaleArmoredTitanEntity) return "female_armored";
        if (vehicle instanceof WarTridentTitanEntity) return "war_trident";
        if (vehicle instanceof TestShifterTitanEntity) return "jaw";
        if (vehicle instanceof AttackTitanEntity) return "attack";
        if (vehicle instanceof ArmoredTitanEntity) return "armored";
        if (vehicle instanceof FemaleTitanEntity) return "female";
        if (vehicle instanceof ColossalTitanEntity) return "colossal";
        if (vehicle instanceof BeastTitanEntity) return "beast";
        if (vehicle instanceof CartShifterTitanEntity) return "cart";
        if (vehicle instanceof WarhammerTitanEntity warhammer) {
            // Variant 2 is the metal warhammer, which has its own loadout.
            return warhammer instanceof CalnoNorWarhammerVariantAccess variant
                    && variant.calnonor$getWarhammerVariant() == 2 ? "warhammer_metal" : "warhammer";
        }
        return "";
    }

    /**
     * The titan a player is shifted into: the key of the shifter titan they ride, or "".
     */
    public static String transformedTitanForPlayer(class_3222 player) {
        if (player == null) return "";
        class_1297 vehicle = player.method_5854();
        if (vehicle instanceof ShifterTitan && CalnoNorPlayerTitanOwner.rider(vehicle) == player) return titanKeyFromEntity(vehicle);
        return "";
    }

    public static class_2561 skillComponent(String skillId) {
        return CalnoNorSkillCatalog.find(skillId).<class_2561>map(skill -> class_2561.method_43470(skill.name()))
                .orElseGet(() -> class_2561.method_43470(skillId == null ? "" : skillId));
    }
}
