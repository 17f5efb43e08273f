/*
 * Works out how many ticks of cooldown a titan skill has left, and how long its full cooldown is,
 * from the ridden entity, a target titan name and a skill id. remainingTicks runs an ordered chain
 * of checks: special skill families first, then titan-specific skills, then a catalog lookup keyed
 * by the skill's owner titan and ability number. It reads the value from the entity's state
 * interfaces, getters or named fields read by reflection. totalTicks follows a similar chain
 * without an entity and answers with constants, balance-config values or static totals. Every
 * result of both methods passes through OsseousBoneLanceAbility.remaining or total before it is
 * returned.
 */
package calnonor.aot.skill;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.ModConfig;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;

import java.lang.reflect.Field;
import java.util.Optional;

import net.minecraft.class_1297;

import calnonor.aot.AttackCrystalCocoonEntity;
import calnonor.aot.FemalePlatinumTitanEntity;
import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.OsseousTitanEntity;
import calnonor.aot.PlatinumArmoredTitanEntity;
import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.VulcanTitanEntity;
import calnonor.aot.WarTridentTitanEntity;
import calnonor.aot.balance.CalnoNorAttackAbilityState;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.balance.CalnoNorWarhammerAbilityState;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.variant.CalnoNorHeroCatalog;

public final class CalnoNorSkillCooldowns {
    /**
     * The private constructor blocks instances; all members are static.
     */
    private CalnoNorSkillCooldowns() {}

    /**
     * The first branch that matches decides the result, so order matters: a skill handled by an
     * earlier branch never reaches a later one, even if that later branch would also match.
     */
    public static int remainingTicks(class_1297 vehicle, String targetTitan, String skillId) {
        // This is checked before the null test below, so FourArms skills reach
        // FourArmsAbilities.remaining even when vehicle is null.
        if (FourArmsSkills.skill(skillId)) {
            return OsseousBoneLanceAbility.remaining(FourArmsAbilities.remaining(vehicle, skillId), vehicle, skillId);
        }
        // This guard protects the later dereferences of vehicle, such as the world lookup below; a
        // missing or blank skill id reports 0 remaining.
        if (vehicle == null || skillId == null || skillId.isBlank()) return OsseousBoneLanceAbility.remaining(0, vehicle, skillId);
        // This compares the normalized target name itself, not the base titan derived further
        // down, and needs the entity to carry the beast-colossal power state.
        if ("beast_colossal".equals(CalnoNorSkillCatalog.normalize(targetTitan)) && "beast.4".equals(skillId) && vehicle instanceof CalnoNorBeastColossalPowerState beast) {
            return OsseousBoneLanceAbility.remaining(beast.calnonor$getBeastRoarCooldown(), vehicle, skillId);
        }
        if ("kilowog.energy_fist".equals(skillId)) return OsseousBoneLanceAbility.remaining(0, vehicle, skillId);
        if (CosmicAbilitySystem.isCosmicSkill(skillId)) {
            // When the world's field_9236 flag is set, the value comes from clientRemaining with
            // the world's method_8510 value. Otherwise it is looked up per rider, giving 0 when
            // CalnoNorPlayerTitanOwner.rider finds none.
            return OsseousBoneLanceAbility.remaining(vehicle.method_37908().field_9236
                    ? CosmicAbilitySystem.clientRemaining(skillId, vehicle.method_37908().method_8510())
                    : (CalnoNorPlayerTitanOwner.rider(vehicle) == null ? 0
                    : CosmicAbilitySystem.remaining(CalnoNorPlayerTitanOwner.rider(vehicle), skillId)), vehicle, skillId);
        }
        // The target name is normalized, reduced by the hero catalog, then reduced by
        // CosmicProgress. The branches below compare against this base rather than the raw target,
        // and they normalize it again before each comparison.
        String baseTitan = CosmicProgress.base(CalnoNorHeroCatalog.base(CalnoNorSkillCatalog.normalize(targetTitan)));
        // These titan-specific skills are resolved before the catalog lookup, so they report a
        // cooldown even if CalnoNorSkillCatalog.find does not know them.
        if (("vulcan.magma_fissure".equals(skillId) || "vulcan.fire_rain".equals(skillId))
                && vehicle instanceof VulcanTitanEntity vulcan) {
            return OsseousBoneLanceAbility.remaining(VulcanMagmaAbilities.remainingTicks(vulcan, skillId), vehicle, skillId);
        }
        if (("war_trident.fire_curtain".equals(skillId) || "war_trident.lava_sea".equals(skillId))
                && vehicle instanceof WarTridentTitanEntity warTrident) {
            return OsseousBoneLanceAbility.remaining(WarTridentAbilities.remainingTicks(warTrident, skillId), vehicle, skillId);
        }
        if ("original.mind_control".equals(skillId) && vehicle instanceof OriginalTitanEntity original) {
            return OsseousBoneLanceAbility.remaining(OriginalMindControlAbility.remainingTicks(original), vehicle, skillId);
        }
        // A skill unknown to the catalog reports 0; only the branches above can answer for such
        // ids.
        Optional<CalnoNorSkillCatalog.Skill> skillOpt = CalnoNorSkillCatalog.find(skillId);
        if (skillOpt.isEmpty()) return OsseousBoneLanceAbility.remaining(0, vehicle, skillId);
        CalnoNorSkillCatalog.Skill skill = skillOpt.get();
        // The ability number and owner titan drive the armored, jaw and reflective fallbacks
        // further down.
        int abilityNumber = skill.originalAbilityNumber();
        String owner = skill.ownerTitan();
        // The crystal cocoon is checked before the attack-state branch. It accepts either an
        // attack titan or the cocoon entity itself as the vehicle.
        if (("attack".equals(CalnoNorSkillCatalog.normalize(baseTitan)) || "four_arms".equals(CalnoNorSkillCatalog.normalize(baseTitan)) || "original".equals(CalnoNorSkillCatalog.normalize(baseTitan))) && "attack.crystal_cocoon".equals(skillId)
                && (vehicle instanceof AttackTitanEntity || vehicle instanceof AttackCrystalCocoonEntity)) {
            return OsseousBoneLanceAbility.remaining(AttackCrystalCocoonAbility.remainingTicks(vehicle), vehicle, skillId);
        }
        // The attack, four_arms and original bases share the attack ability state. Only attack.4
        // and attack.9 are answered here; other skills fall through to later branches.
        if (("attack".equals(CalnoNorSkillCatalog.normalize(baseTitan)) || "four_arms".equals(CalnoNorSkillCatalog.normalize(baseTitan)) || "original".equals(CalnoNorSkillCatalog.normalize(baseTitan))) && vehicle instanceof AttackTitanEntity attackTitan && attackTitan instanceof CalnoNorAttackAbilityState attackState) {
            if ("attack.4".equals(skillId)) {
                return OsseousBoneLanceAbility.remaining(attackState.calnonor$getHeavyPunchCooldown(), vehicle, skillId);
            }
            if ("attack.9".equals(skillId)) {
                return OsseousBoneLanceAbility.remaining(attackState.calnonor$getBerserkCooldown(), vehicle, skillId);
            }
        }
        // Only the plain attack base borrows warhammer skills. A borrowed id other than
        // warhammer.4, .5 or .8 still returns here, with 0, instead of falling through.
        if ("attack".equals(CalnoNorSkillCatalog.normalize(baseTitan)) && CalnoNorSkillCatalog.isAttackWarhammerBorrowed(baseTitan, skillId)
                && vehicle instanceof AttackTitanEntity attackTitan && attackTitan instanceof CalnoNorAttackAbilityState attackState) {
            int borrowed = switch (skillId) {
                case "warhammer.4" -> attackState.calnonor$getBorrowedPiercingCooldown();
                case "warhammer.5" -> attackState.calnonor$getBorrowedSpikeFieldCooldown();
                case "warhammer.8" -> attackState.calnonor$getBorrowedGiantSpikeCooldown();
                default -> 0;
            };
            return OsseousBoneLanceAbility.remaining(borrowed, vehicle, skillId);
        }
        // Only warhammer.6 and .7 come from the state interface. Other warhammer skills fall
        // through to the reflective lookup keyed by owner at the end.
        if (("warhammer".equals(CalnoNorSkillCatalog.normalize(baseTitan)) || "war_trident".equals(CalnoNorSkillCatalog.normalize(baseTitan)) || "warhammer_metal".equals(CalnoNorSkillCatalog.normalize(baseTitan)))
                && vehicle instanceof WarhammerTitanEntity warhammer && warhammer instanceof CalnoNorWarhammerAbilityState warhammerState) {
            if ("warhammer.6".equals(skillId)) {
                return OsseousBoneLanceAbility.remaining(warhammerState.calnonor$getHardenedBlockCooldown(), vehicle, skillId);
            }
            if ("warhammer.7".equals(skillId)) {
                return OsseousBoneLanceAbility.remaining(warhammerState.calnonor$getControlCenterCooldown(), vehicle, skillId);
            }
        }
        // The colossal command is checked ahead of the borrowed-skill branch for the same titan.
        if ("founding".equals(CalnoNorSkillCatalog.normalize(baseTitan))
                && vehicle instanceof CalnoNorFoundingTitanEntity founding && "founding.colossal_command".equals(skillId)) {
            return OsseousBoneLanceAbility.remaining(founding.getColossalCommandCooldownTicks(), vehicle, skillId);
        }
        // The founding titan keeps its own getters for borrowed warhammer skills, separate from
        // the attack-state fields used above.
        if ("founding".equals(CalnoNorSkillCatalog.normalize(baseTitan)) && vehicle instanceof CalnoNorFoundingTitanEntity foundingTitan
                && CalnoNorSkillCatalog.isFoundingBorrowed(baseTitan, skillId)) {
            return OsseousBoneLanceAbility.remaining(switch (skillId) {
                case "warhammer.4" -> foundingTitan.getBorrowedPiercingCooldownTicks();
                case "warhammer.5" -> foundingTitan.getBorrowedFieldCooldownTicks();
                case "warhammer.8" -> foundingTitan.getBorrowedGiantCooldownTicks();
                default -> 0;
            }, vehicle, skillId);
        }
        // For osseous entities, armor_shatter and hardening are passed 0. Skills not listed here
        // continue down, where an osseous-owned skill can reach the armored getters.
        if (vehicle instanceof OsseousTitanEntity osseous) {
            if ("osseous.bone_spike_field".equals(skillId) || "osseous.bone_spike_field".equals(skillId)) {
                return OsseousBoneLanceAbility.remaining(osseous.getBoneSpikeFieldCooldownTicks(), vehicle, skillId);
            }
            if ("osseous.bone_giant_spike".equals(skillId)) {
                return OsseousBoneLanceAbility.remaining(osseous.getBoneGiantSpikeCooldownTicks(), vehicle, skillId);
            }
            if ("osseous.armor_shatter".equals(skillId) || "osseous.hardening".equals(skillId)) {
                return OsseousBoneLanceAbility.remaining(0, vehicle, skillId);
            }
        }
        // Wall break is passed 0 whatever the vehicle is, because the entity type is never
        // checked.
        if (CalnoNorSkillCatalog.isFemaleWallBreak(baseTitan, skillId)) {
            return OsseousBoneLanceAbility.remaining(0, vehicle, skillId);
        }
        // Unlike the attack and founding branches, no base-name comparison is made here; only the
        // catalog predicate and the entity type decide.
        if (CalnoNorSkillCatalog.isFemalePlatinumBorrowed(baseTitan, skillId) && vehicle instanceof FemalePlatinumTitanEntity femalePlatinum) {
            return OsseousBoneLanceAbility.remaining(switch (skillId) {
                case "warhammer.4" -> femalePlatinum.getBorrowedPiercingCooldownTicks();
                case "warhammer.5" -> femalePlatinum.getBorrowedFieldCooldownTicks();
                case "warhammer.8" -> femalePlatinum.getBorrowedGiantCooldownTicks();
                default -> 0;
            }, vehicle, skillId);
        }
        // The vulcan base counts here as long as the entity is a PlatinumArmoredTitanEntity.
        if (("platinum_armored".equals(CalnoNorSkillCatalog.normalize(baseTitan)) || "vulcan".equals(CalnoNorSkillCatalog.normalize(baseTitan)))
                && vehicle instanceof PlatinumArmoredTitanEntity platinum
                && CalnoNorSkillCatalog.isPlatinumBorrowed(baseTitan, skillId)) {
            return OsseousBoneLanceAbility.remaining(switch (skillId) {
                case "warhammer.4" -> platinum.getBorrowedPiercingThornsCooldownTicks();
                case "warhammer.5" -> platinum.getBorrowedSpikeFieldCooldownTicks();
                case "warhammer.8" -> platinum.getBorrowedGiantSpikeCooldownTicks();
                default -> 0;
            }, vehicle, skillId);
        }
        // Ability numbers 1 to 3 map to stomp, kick and heavy. For example, an armored-owned skill
        // with ability number 2 reads getKickCooldownTicks, while number 4 gives 0.
        if ((owner.equals("armored") || "osseous".equals(owner) || "platinum_armored".equals(CalnoNorSkillCatalog.normalize(baseTitan)) || "vulcan".equals(CalnoNorSkillCatalog.normalize(baseTitan))) && vehicle instanceof ArmoredTitanEntity armored) {
            return OsseousBoneLanceAbility.remaining(switch (abilityNumber) {
                case 1 -> armored.getStompCooldownTicks();
                case 2 -> armored.getKickCooldownTicks();
                case 3 -> armored.getHeavyCooldownTicks();
                default -> 0;
            }, vehicle, skillId);
        }
        // Jaw skills map ability numbers 1, 2, 3 and 5 to TestShifterTitanEntity getters; number 4
        // gives 0.
        if (owner.equals("jaw") && vehicle instanceof TestShifterTitanEntity jaw) {
            return OsseousBoneLanceAbility.remaining(switch (abilityNumber) {
                case 1 -> jaw.getPounceCooldownTicks();
                case 2 -> jaw.getKickbackCooldownTicks();
                case 3 -> jaw.getBarrageCooldownTicks();
                case 5 -> jaw.getChompCooldownTicks();
                default -> 0;
            }, vehicle, skillId);
        }
        // This is the last fallback, reading named int fields by reflection. For example, owner
        // colossal with ability 2 reads the field kickCooldown, and a missing field gives 0.
        return OsseousBoneLanceAbility.remaining(switch (owner) {
            case "warhammer" -> switch (abilityNumber) {
                case 4 -> reflectInt(vehicle, "piercingThornsCooldownTicks");
                case 5 -> reflectInt(vehicle, "spikeFieldCooldownTicks");
                case 8 -> reflectInt(vehicle, "impaleCooldownTicks");
                default -> 0;
            };
            case "beast" -> switch (abilityNumber) {
                case 4 -> reflectInt(vehicle, "beastRoarCooldownTicks");
                default -> 0;
            };
            case "colossal" -> switch (abilityNumber) {
                case 1 -> reflectInt(vehicle, "steamCooldown");
                case 2 -> reflectInt(vehicle, "kickCooldown");
                case 3 -> reflectInt(vehicle, "armDragCooldown");
                default -> 0;
            };
            default -> 0;
        }, vehicle, skillId);
    }

    /**
     * This mirrors remainingTicks, but no entity is needed, so no instanceof checks are made and
     * several branches match on skill id alone.
     */
    public static int totalTicks(String targetTitan, String skillId) {
        if (FourArmsSkills.skill(skillId)) return OsseousBoneLanceAbility.total(FourArmsSkills.cooldown(skillId), skillId);
        if ("kilowog.energy_fist".equals(skillId)) return OsseousBoneLanceAbility.total(0, skillId);
        if (CosmicAbilitySystem.isCosmicSkill(skillId)) return OsseousBoneLanceAbility.total(CosmicAbilitySystem.total(skillId), skillId);
        // The target is rewritten to the same base form that remainingTicks derives, before any
        // base-name comparison below.
        targetTitan = CosmicProgress.base(CalnoNorHeroCatalog.base(CalnoNorSkillCatalog.normalize(targetTitan)));
        // Titan-specific skills get fixed totals here, ahead of the catalog lookup, just as
        // remainingTicks answers them before its lookup.
        if ("war_trident.fire_curtain".equals(skillId)) return OsseousBoneLanceAbility.total(1200, skillId);
        if ("war_trident.lava_sea".equals(skillId)) return OsseousBoneLanceAbility.total(2400, skillId);
        if ("vulcan.magma_fissure".equals(skillId)) return OsseousBoneLanceAbility.total(1200, skillId);
        if ("vulcan.fire_rain".equals(skillId)) return OsseousBoneLanceAbility.total(500, skillId);
        if ("original.mind_control".equals(skillId)) return OsseousBoneLanceAbility.total(1800, skillId);
        if ("osseous.bone_spike_field".equals(skillId) || "osseous.bone_spike_field".equals(skillId)) {
            return OsseousBoneLanceAbility.total(240, skillId);
        }
        if ("osseous.bone_giant_spike".equals(skillId)) return OsseousBoneLanceAbility.total(600, skillId);
        if ("osseous.armor_shatter".equals(skillId) || "osseous.hardening".equals(skillId)) {
            return OsseousBoneLanceAbility.total(0, skillId);
        }
        // This matches the id alone, whatever the target titan.
        if ("female_armored.wall_break".equals(skillId)) {
            return OsseousBoneLanceAbility.total(0, skillId);
        }
        // Female-platinum borrowed skills are resolved before the catalog lookup, so they get
        // totals of 240, 240 and 600 even when the catalog lacks them.
        if (CalnoNorSkillCatalog.isFemalePlatinumBorrowed(targetTitan, skillId)) {
            return OsseousBoneLanceAbility.total(switch (skillId) {
                case "warhammer.4" -> 240;
                case "warhammer.5" -> 240;
                case "warhammer.8" -> 600;
                default -> 0;
            }, skillId);
        }
        Optional<CalnoNorSkillCatalog.Skill> skillOpt = CalnoNorSkillCatalog.find(skillId);
        if (skillOpt.isEmpty()) return OsseousBoneLanceAbility.total(0, skillId);
        CalnoNorSkillCatalog.Skill skill = skillOpt.get();
        int abilityNumber = skill.originalAbilityNumber();
        String owner = skill.ownerTitan();
        if (("attack".equals(CalnoNorSkillCatalog.normalize(targetTitan)) || "four_arms".equals(CalnoNorSkillCatalog.normalize(targetTitan)) || "original".equals(CalnoNorSkillCatalog.normalize(targetTitan))) && "attack.crystal_cocoon".equals(skillId)) {
            // The config duration is multiplied by 20 and floored at 1. For example, 8 gives 160,
            // while 0 or a negative value gives 1.
            return OsseousBoneLanceAbility.total(Math.max(1, ModConfig.get().femaleCrystalDurationSeconds * 20), skillId);
        }
        // attack.4 and attack.9 take their totals from the balance config whatever the target
        // titan is, unlike remainingTicks, which needs an attack-family base.
        if ("attack.4".equals(skillId)) {
            return OsseousBoneLanceAbility.total(CalnoNorTitanBalance.get().attackAbilities.heavyPunchCooldownTicks, skillId);
        }
        if ("attack.9".equals(skillId)) {
            return OsseousBoneLanceAbility.total(CalnoNorTitanBalance.get().attackAbilities.berserkCooldownTicks, skillId);
        }
        // Only the plain attack base gets these fixed totals for borrowed warhammer skills.
        if ("attack".equals(CalnoNorSkillCatalog.normalize(targetTitan)) && CalnoNorSkillCatalog.isAttackWarhammerBorrowed(targetTitan, skillId)) {
            return OsseousBoneLanceAbility.total(switch (skillId) {
                case "warhammer.4" -> 240;
                case "warhammer.5" -> 240;
                case "warhammer.8" -> 600;
                default -> 0;
            }, skillId);
        }
        // Like attack.4, these balance-config totals apply for any target titan.
        if ("warhammer.6".equals(skillId)) return OsseousBoneLanceAbility.total(CalnoNorTitanBalance.get().warhammerAbilities.hardenedBlockCooldownTicks, skillId);
        if ("warhammer.7".equals(skillId)) return OsseousBoneLanceAbility.total(CalnoNorTitanBalance.get().warhammerAbilities.controlCenterCooldownTicks, skillId);
        if ("founding.colossal_command".equals(skillId)) return OsseousBoneLanceAbility.total(1200, skillId);
        // This is the fallback table by owner and ability number; pairs not listed give 0. Jaw
        // totals come from static methods rather than constants.
        return OsseousBoneLanceAbility.total(switch (owner) {
            case "colossal" -> switch (abilityNumber) {
                case 1 -> 700;
                case 2 -> 130;
                case 3 -> 200;
                default -> 0;
            };
            case "armored" -> switch (abilityNumber) {
                case 1 -> 60;
                case 2 -> 60;
                case 3 -> 220;
                default -> 0;
            };
            case "warhammer" -> switch (abilityNumber) {
                case 4 -> 240;
                case 5 -> 240;
                case 8 -> 600;
                default -> 0;
            };
            case "beast" -> abilityNumber == 4 ? 180 : 0;
            case "jaw" -> switch (abilityNumber) {
                case 1 -> TestShifterTitanEntity.pounceCooldownTotal();
                case 2 -> TestShifterTitanEntity.kickbackCooldownTotal();
                case 3 -> TestShifterTitanEntity.barrageCooldownTotal();
                case 5 -> TestShifterTitanEntity.chompCooldownTotal();
                default -> 0;
            };
            default -> 0;
        }, skillId);
    }

    /**
     * True only when the remaining count is positive, so 0 or any negative value counts as ready.
     */
    public static boolean isCoolingDown(class_1297 vehicle, String titan, String skillId) {
        return remainingTicks(vehicle, titan, skillId) > 0;
    }

    // Reads an int cooldown field by name, searching up the entity's class hierarchy.
    private static int reflectInt(class_1297 entity, String fieldName) {
        // A null entity reads as 0, the same as a missing field.
        if (entity == null) return 0;
        Class<?> type = entity.getClass();
        // getDeclaredField only sees fields declared on that exact class, so the loop walks up
        // superclasses until getSuperclass returns null past Object.
        while (type != null) {
            try {
                Field field = type.getDeclaredField(fieldName);
                // Needed because the named fields may be private to the entity class.
                field.setAccessible(true);
                // Negative values are clamped to 0, so a field holding -3 reports 0 ticks.
                return Math.max(0, field.getInt(entity));
            } catch (ReflectiveOperationException ignored) {
                // A missing field, or one that cannot be accessed, moves the search to the parent
                // class instead of failing.
                type = type.getSuperclass();
            }
        }
        // Reached when no class in the hierarchy declares the field.
        return 0;
    }
}
