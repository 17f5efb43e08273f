package calnonor.aot.skill;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.ShifterTitan;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.FemalePlatinumTitanEntity;
import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.OsseousTitanEntity;
import calnonor.aot.PlatinumArmoredTitanEntity;
import calnonor.aot.VulcanTitanEntity;
import calnonor.aot.WarTridentTitanEntity;
import calnonor.aot.balance.CalnoNorTitanRebalanceAbilities;
import calnonor.aot.family.Suppression;
import calnonor.aot.royalcompat.RoyalInputs;
import calnonor.aot.settings.SkillStaminaPercent245;
import calnonor.aot.settings.VariantInheritedTuning239;

/**
 * Ability keys 1 to 9 of a rider: the key reads the loadout slot (key − 1) of the selected titan,
 * and the skill there runs on the ridden body when the catalog allows it for that titan and the
 * player has it unlocked; a cosmic skill goes to the cosmic router. A titan mod skill fires its own
 * ability number, wherever it was slotted; skills borrowed from another titan are left to the
 * titan mod's handler.
 */
public final class CustomTitanAbilities {
    private CustomTitanAbilities() {}

    /**
     * True when the slot holds one of these skills for the ridden body, whether or not it could
     * run; the key is then taken. False leaves the key to the titan mod.
     */
    public static boolean use(class_3222 player, int key) {
        if (player == null || key < 1 || key > 9) return false;
        // A key the royal command bar takes, or a suppressed player's, goes on to the royal gate
        // further down the titan mod's handler.
        if (RoyalInputs.consumes(player, key) || Suppression.active(player)) return false;
        class_1297 vehicle = player.method_5854();
        String titan = CalnoNorTitanSelection.getSelected(player);
        CalnoNorTitanLoadout.ensureInitialized(player, titan);
        String skill = CalnoNorTitanLoadout.getSlot(player, titan, key - 1);
        // Cosmic skills have their own router, which checks the body, the form and the cooldown.
        if (CosmicAbilitySystem.isCosmicSkill(skill) && vehicle instanceof ShifterTitan body) {
            CosmicAbilitySystem.activate(player, body, skill, key - 1);
            return true;
        }
        if (skill.isBlank()) return false;
        if (!handles(vehicle, skill)) return nativeSkill(player, vehicle, titan, skill);
        if (CalnoNorSkillCatalog.allowedForTarget(titan, skill) && CalnoNorSkillUnlocks.isUnlocked(player, titan, skill)) {
            run(player, vehicle, skill);
        }
        return true;
    }

    private static boolean handles(class_1297 vehicle, String skill) {
        return switch (skill) {
            case FourArmsSkills.QUAD, FourArmsSkills.MULTI, CalnoNorSkillCatalog.FOUR_ARMS_FURY -> vehicle instanceof FourArmsTitanEntity;
            case AttackCrystalCocoonAbility.SKILL -> vehicle instanceof AttackTitanEntity;
            case CalnoNorSkillCatalog.ORIGINAL_MIND_CONTROL -> vehicle instanceof OriginalTitanEntity;
            case VulcanMagmaAbilities.FISSURE, VulcanMagmaAbilities.FIRE_RAIN -> vehicle instanceof VulcanTitanEntity;
            case WarTridentAbilities.FIRE_CURTAIN, WarTridentAbilities.LAVA_SEA -> vehicle instanceof WarTridentTitanEntity;
            case CalnoNorSkillCatalog.KILOWOG_ENERGY_FIST -> vehicle instanceof ArmoredTitanEntity;
            case OsseousBoneSpikeAbility.SPIKE_FIELD, OsseousBoneSpikeAbility.GIANT_SPIKE, OsseousBoneLanceAbility.ID,
                    CalnoNorSkillCatalog.OSSEOUS_HARDENING -> vehicle instanceof OsseousTitanEntity;
            case CalnoNorSkillCatalog.FOUNDING_HARDENING, CalnoNorSkillCatalog.FOUNDING_COLOSSAL_COMMAND -> vehicle instanceof CalnoNorFoundingTitanEntity;
            case "warhammer.4", "warhammer.5", "warhammer.8" -> vehicle instanceof FemalePlatinumTitanEntity
                    || vehicle instanceof PlatinumArmoredTitanEntity || vehicle instanceof CalnoNorFoundingTitanEntity;
            default -> false;
        };
    }

    private static void run(class_3222 player, class_1297 vehicle, String skill) {
        switch (skill) {
            case FourArmsSkills.QUAD, FourArmsSkills.MULTI -> FourArmsAbilities.activate(player, (FourArmsTitanEntity) vehicle, skill);
            case CalnoNorSkillCatalog.FOUR_ARMS_FURY -> FourArmsAbilities.toggleFury(player, (FourArmsTitanEntity) vehicle);
            case AttackCrystalCocoonAbility.SKILL -> AttackCrystalCocoonAbility.activate(player, (AttackTitanEntity) vehicle);
            case CalnoNorSkillCatalog.ORIGINAL_MIND_CONTROL -> OriginalMindControlAbility.activate(player, (OriginalTitanEntity) vehicle);
            case VulcanMagmaAbilities.FISSURE -> VulcanMagmaAbilities.activateFissure(player, (VulcanTitanEntity) vehicle);
            case VulcanMagmaAbilities.FIRE_RAIN -> VulcanMagmaAbilities.toggleFireRain(player, (VulcanTitanEntity) vehicle);
            case WarTridentAbilities.FIRE_CURTAIN, WarTridentAbilities.LAVA_SEA -> WarTridentAbilities.activate(player, (WarTridentTitanEntity) vehicle, skill);
            case CalnoNorSkillCatalog.KILOWOG_ENERGY_FIST -> KilowogEnergyFistAbility.toggle(player, (ArmoredTitanEntity) vehicle);
            case CalnoNorSkillCatalog.FOUNDING_HARDENING -> ((CalnoNorFoundingTitanEntity) vehicle).toggleHardenedHands();
            case CalnoNorSkillCatalog.FOUNDING_COLOSSAL_COMMAND -> ((CalnoNorFoundingTitanEntity) vehicle).beginColossalCommand();
            case OsseousBoneSpikeAbility.SPIKE_FIELD, OsseousBoneSpikeAbility.GIANT_SPIKE, OsseousBoneLanceAbility.ID -> OsseousBoneLanceAbility.dispatch(vehicle, player, skill);
            case CalnoNorSkillCatalog.OSSEOUS_HARDENING -> ((OsseousTitanEntity) vehicle).toggleHardening();
            default -> borrowed(player, vehicle, skill);
        }
    }

    /**
     * A skill numbered after a titan mod ability (Osseous armor shatter is the Armored's 5) fires
     * that ability of the ridden body, between the stamina and tuning hooks of the titan mod's
     * abilities. False for a skill with no number or borrowed from another titan.
     */
    private static boolean nativeSkill(class_3222 player, class_1297 vehicle, String titan, String skill) {
        CalnoNorSkillCatalog.Skill slotted = CalnoNorSkillCatalog.find(skill).orElse(null);
        if (slotted == null || slotted.originalAbilityNumber() < 1 || !(vehicle instanceof ShifterTitan body)
                || CalnoNorSkillCatalog.isAttackWarhammerBorrowed(titan, skill) || CalnoNorSkillCatalog.isPlatinumBorrowed(titan, skill)
                || CalnoNorSkillCatalog.isBeastColossalBorrowed(titan, skill)) return false;
        if (!CalnoNorSkillCatalog.allowedForTarget(titan, skill) || !CalnoNorSkillUnlocks.isUnlocked(player, titan, skill)) return true;
        int ability = slotted.originalAbilityNumber();
        SkillStaminaPercent245.beginNative(player, ability);
        try {
            if (VariantInheritedTuning239.beforeNative(player, ability) && !rebalanced(player, vehicle, skill)) body.triggerAbility(ability);
        } finally {
            SkillStaminaPercent245.endNative(player);
            VariantInheritedTuning239.finishNative247(player);
        }
        return true;
    }

    /**
     * The add-on's heavy punch, Berserk, Hardened Block and Control Center in place of the titan
     * mod's, and its hit for a Jaw barrage that starts. False leaves the titan mod's ability.
     */
    private static boolean rebalanced(class_3222 player, class_1297 vehicle, String skill) {
        if (vehicle instanceof TestShifterTitanEntity jaw) {
            if (!"jaw.3".equals(skill)) return false;
            int cooldown = jaw.getBarrageCooldownTicks();
            jaw.triggerAbility(3);
            if (jaw.getBarrageCooldownTicks() > cooldown) CalnoNorTitanRebalanceAbilities.performJawBarrageHit(jaw);
        } else if (vehicle instanceof AttackTitanEntity attack && "attack.4".equals(skill)) {
            CalnoNorTitanRebalanceAbilities.triggerAttackHeavyPunch(attack, player);
        } else if (vehicle instanceof AttackTitanEntity attack && "attack.9".equals(skill)) {
            CalnoNorTitanRebalanceAbilities.triggerAttackBerserk(attack, player);
        } else if (vehicle instanceof WarhammerTitanEntity warhammer && "warhammer.6".equals(skill)) {
            CalnoNorTitanRebalanceAbilities.triggerHardenedBlock(warhammer, player);
        } else if (vehicle instanceof WarhammerTitanEntity warhammer && "warhammer.7".equals(skill)) {
            CalnoNorTitanRebalanceAbilities.triggerControlCenter(warhammer, player);
        } else {
            return false;
        }
        return true;
    }

    /**
     * The borrowed Warhammer casts: the Female Platinum's own rules, the platinum Armored's slot,
     * and the Founding's held cast (25 ticks, landing on tick 7).
     */
    private static void borrowed(class_3222 player, class_1297 vehicle, String skill) {
        if (vehicle instanceof FemalePlatinumTitanEntity femalePlatinum) {
            FemalePlatinumWarhammerAbilities.trigger(femalePlatinum, player, skill);
        } else if (vehicle instanceof PlatinumArmoredTitanEntity platinum) {
            platinum.triggerAbility(Integer.parseInt(skill.substring("warhammer.".length())));
        } else if (vehicle instanceof CalnoNorFoundingTitanEntity founding && !founding.isLowStamina()
                && !founding.isIncapacitated() && !founding.isDismounting()) {
            founding.beginBorrowedWarhammerAbility(skill, BorrowedWarhammerCasts.cooldown(skill), 25, 7);
        }
    }
}
