/*
 * Adjusts damage for hits between players and titans and for players hurt by the world; modifyHurt
 * routes each hit to the pure-nape, environmental or general path. A player counts as human unless
 * riding a ShifterTitan. Titans are recognised by fixed instanceof lists, and recommendedLevel
 * gives each type a level to compare with the player's progression level. Outgoing human damage is
 * multiplied by family, skill, stance, level-gap and passive-skill factors; incoming damage is
 * multiplied by level gap and by career resistances capped at 60%. Legendary effects are rolled
 * with the player's own random source.
 */
package calnonor.aot.progression;

import daot.AbnormalTitanEntity;
import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.BladeItem;
import daot.ColossalTitanEntity;
import daot.ConnieFatherEntity;
import daot.CrawlerTitanEntity;
import daot.CrawlingAbnormalTitanEntity;
import daot.FemaleTitanEntity;
import daot.FritzTitanEntity;
import daot.OgreTitanEntity;
import daot.SadTitanEntity;
import daot.ShifterTitan;
import daot.SmallTitan2Entity;
import daot.SmallTitanEntity;
import daot.TestShifterTitanEntity;
import daot.TitanBeardEntity;
import daot.TitanEntity;
import daot.TitanTropicalEntity;
import daot.WarhammerTitanEntity;
import daot.YellowTitanEntity;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_8111;

import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.PlatinumArmoredTitanEntity;
import calnonor.aot.RaidManager;
import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.VulcanTitanEntity;
import calnonor.aot.balance.CalnoNorTitanDamageBalancer;
import calnonor.aot.family.CalnoNorFamilySkillSystem;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.stance.CalnoNorCombatStanceSystem;

public final class CalnoNorProgressionCombat {
    private CalnoNorProgressionCombat() {}

    /**
     * Every hurt of a living entity (CalnoNorProgressionDamageMixin). A hit from the world (a fall,
     * a wall) scales by modifyHumanEnvironmental; a shifter's nape hit is left as the nape path
     * (modifyNape) scaled it. A human's nape kill of a pure titan (the titan mod deals at least
     * 1.0E30F for it) does nothing from the front or without a blade, and takes one of the required
     * cuts' share of the max health. Any other hit scales by modifyGeneral.
     */
    public static float modifyHurt(class_1309 entity, class_1282 source, float amount) {
        if (entity == null || source == null) return amount;
        // The causing entity (method_5529) is preferred over the direct one (method_5526), so a
        // projectile hit is attributed to whoever fired it.
        class_1297 attacker = source.method_5529() != null ? source.method_5529() : source.method_5526();
        // With no entity at all, the hit goes through modifyHumanEnvironmental. This covers any
        // entity-less damage, not only falls and wall hits.
        if (attacker == null) return modifyHumanEnvironmental(entity, source, amount);
        // When the balancer reports a nape hit for this entity, the amount passes through
        // unchanged so that it is not scaled a second time here.
        if (CalnoNorTitanDamageBalancer.takeNapeHit(entity)) return amount;
        // Only a human server player takes the pure-nape path; any other huge hit falls through to
        // modifyGeneral.
        if (amount >= 1.0E30F && isPureTitan(entity) && attacker instanceof class_3222 player && isHuman(player)) {
            if (!isValidPureNapeAttempt(player, entity)) return 0.0F;
            int cuts = requiredPureNapeCuts(player, entity);
            // Example: a pure titan with 100 max health and 4 required cuts takes 25 per valid
            // cut, or 27.5 with passive_deep_cut. This path never applies modifyGeneral's
            // level-gap multiplier, and when one cut suffices the huge amount is kept.
            return cuts <= 1 ? amount : modifyUniversalPassiveSkillDamage(player, entity, entity.method_6063() / cuts, true);
        }
        return modifyGeneral(entity, source, amount);
    }

    public static float modifyGeneral(class_1309 entity, class_1282 source, float amount) {
        if (amount <= 0.0F || entity == null || source == null) return amount;

        class_1297 attacker = source.method_5529();
        if (attacker == null) attacker = source.method_5526();
        if (attacker instanceof class_3222 player && isHuman(player)) {
            // A player who is respawning deals no damage at all.
            if (RaidManager.isRespawning(player)) return 0.0F;
            float amplified = amount * CalnoNorFamilySkillSystem.outgoingHumanMultiplier(player)
                    * (float) CalnoNorCombatStanceSystem.outgoingDamageMultiplier(player);
            // Family melee multipliers apply only when the player is the immediate source, and an
            // empty main hand adds the unarmed multiplier on top.
            if (isDirectMeleeSource(player, source)) {
                amplified *= CalnoNorFamilySystem.meleeDamageMultiplier(player);
                if (isUnarmed(player)) amplified *= CalnoNorFamilySystem.unarmedDamageMultiplier(player);
            }
            float result = isTitan(entity) ? humanVsTitan(player, entity, source, amplified, false)
                    : Math.max(0.0F, amplified);
            // Between two humans, the target's stance multiplier also applies, but the career
            // resistances of the branch below do not.
            if (entity instanceof class_3222 target && isHuman(target)) {
                result *= (float) CalnoNorCombatStanceSystem.incomingDamageMultiplier(target);
            }
            return Math.max(0.0F, result);
        }

        // Reached when the attacker is not a human server player: titan attackers use the
        // level-gap path, and anything else gets only the career resistances.
        if (entity instanceof class_3222 player && isHuman(player)) {
            float result = amount;
            if (attacker instanceof class_1309 living && isTitan(living)) {
                result = titanVsHuman(player, living, amount);
            } else {
                double reduction = CalnoNorProgressionCatalog.scoutResistanceBonus(
                        CalnoNorPlayerProgression.careerRank(player, "survey_survival_hunter")
                ) + CalnoNorProgressionCatalog.garrisonDefenseBonus(
                        CalnoNorPlayerProgression.careerRank(player, "garrison_defense_mastery"));
                // Resistance is capped at 60%, so bonuses of 0.35 and 0.40 give a factor of 0.40,
                // not 0.25.
                result *= (float) Math.max(0.0, 1.0 - Math.min(0.60, reduction));
            }
            return Math.max(0.0F, result * (float) CalnoNorCombatStanceSystem.incomingDamageMultiplier(player));
        }
        return amount;
    }

    public static float modifyNape(class_1309 entity, class_1282 source, float amount) {
        // Non-titan targets and non-positive amounts keep the amount as given.
        if (amount <= 0.0F || entity == null || source == null || !isTitan(entity)) {
            return amount;
        }
        class_1297 attacker = source.method_5529();
        if (attacker == null) attacker = source.method_5526();
        if (attacker instanceof class_3222 player && isHuman(player)) {
            if (RaidManager.isRespawning(player)) return 0.0F;
            // Only the family melee and skill multipliers apply before humanVsTitan; stance
            // multipliers are not part of this path.
            float outgoing = amount * CalnoNorFamilySystem.meleeDamageMultiplier(player)
                    * CalnoNorFamilySkillSystem.outgoingHumanMultiplier(player);
            return humanVsTitan(player, entity, source, outgoing, true);
        }
        return amount;
    }

    private static float humanVsTitan(class_3222 player, class_1309 titan, class_1282 source,
                                      float amount, boolean nape) {
        // Builds a single multiplier from level gap, family, technique and passives, and applies
        // it to the amount once at the end. Example: a level 5 player against a
        // ColossalTitanEntity (level 17) is 12 levels short, so the base is 0.20.
        int level = CalnoNorPlayerProgression.getLevel(player);
        int required = recommendedLevel(titan);
        int missing = Math.max(0, required - level);
        int over = Math.max(0, level - required);
        float result = outgoingLevelMultiplier(missing, over);
        boolean shifter = titan instanceof ShifterTitan;
        boolean pure = isPureTitan(titan);
        isAbnormal(titan);
        boolean blade = isBladeEquipped(player);
        boolean ranged = isRangedSource(player, source);
        // The shifter and nape family bonuses stack, so a nape hit on a shifter gets both.
        if (shifter) result *= CalnoNorFamilySystem.shifterDamageMultiplier(player);
        if (nape) result *= CalnoNorFamilySystem.napeDamageMultiplier(player);

        if (nape) result *= napeTechniqueMultiplier(player, titan);

        // These passives apply to every Titan, not only Shifters.
        if (blade && CalnoNorPlayerProgression.hasSkill(player, "passive_deep_cut")) {
            result *= 1.10F;
        }
        if (nape && CalnoNorPlayerProgression.hasSkill(player, "passive_nape_precision")) {
            result *= 1.12F;
        }
        // Executor needs a positive max health, which also avoids dividing by zero, and current
        // health at most 35% of it, for example 30 of 100.
        if (CalnoNorPlayerProgression.hasSkill(player, "passive_executor")
                && titan.method_6063() > 0.0F
                && titan.method_6032() / titan.method_6063() <= 0.35F) {
            result *= 1.15F;
        }
        if (pure && CalnoNorPlayerProgression.hasSkill(player, "passive_titan_hunter")) {
            result *= 1.12F;
        }
        // Scout blade bonuses apply only to shifters hit while a usable blade is held in either
        // hand.
        if (shifter && blade) {
            int blades = CalnoNorPlayerProgression.careerRank(
                    player, "survey_blade_mastery"
            );
            result *= 1.0F + (float) CalnoNorProgressionCatalog.scoutBladeDamageBonus(blades);
            int luck = CalnoNorPlayerProgression.careerRank(
                    player, "survey_legendary"
            );
            // The legendary roll needs a nape hit and succeeds when the draw in [0, 1) is below
            // legendaryChance. It returns at least twice the titan's max health and skips the
            // artillery step below.
            if (nape && luck > 0 && player.method_59922().method_43058()
                    < CalnoNorProgressionCatalog.legendaryChance(luck)) {
                return Math.max(amount * result, titan.method_6063() * 2.0F);
            }
        }
        // Artillery needs a hit whose immediate source is not the player, the Military Police
        // division, and an artillery item in hand at the moment of the hit; the check looks at the
        // hands, not at the projectile.
        if (ranged && CalnoNorPlayerProgression.division(player)
                == CalnoNorProgressionCatalog.Division.MILITARY_POLICE
                && isDannyArtilleryItem(player)) {
            int artillery = CalnoNorPlayerProgression.careerRank(
                    player, "mp_artilharia"
            );
            result *= 1.0F + (float) CalnoNorProgressionCatalog
                    .militaryPoliceArtilleryDamageBonus(artillery);
            int luck = CalnoNorPlayerProgression.careerRank(player, "mp_legendary");
            if (luck > 0 && player.method_59922().method_43058()
                    < CalnoNorProgressionCatalog.legendaryChance(luck)) {
                // A successful artillery roll grants diamonds and leaves the damage unchanged.
                grantDiamonds(player, 5);
            }
        }
        return Math.max(0.0F, amount * result);
    }

    private static float titanVsHuman(class_3222 player, class_1309 titan, float amount) {
        int required = recommendedLevel(titan);
        int level = CalnoNorPlayerProgression.getLevel(player);
        int missing = Math.max(0, required - level);
        int over = Math.max(0, level - required);
        // Example: being 5 levels short gives 1.40, and 9 or more short hits the 1.65 cap; 10 or
        // more levels over gives the 0.70 floor.
        float result = incomingLevelMultiplier(missing, over);
        int scoutSurvival = CalnoNorPlayerProgression.careerRank(
                player, "survey_survival_hunter"
        );
        int garrisonDefense = CalnoNorPlayerProgression.careerRank(
                player, "garrison_defense_mastery"
        );
        double resistance = CalnoNorProgressionCatalog.scoutResistanceBonus(scoutSurvival)
                + CalnoNorProgressionCatalog.garrisonDefenseBonus(garrisonDefense);
        result *= (float) Math.max(0.0, 1.0 - Math.min(0.60, resistance));
        return Math.max(0.0F, amount * result);
    }

    public static float modifyUniversalPassiveSkillDamage(class_3222 player,
                                                          class_1309 titan,
                                                          float amount,
                                                          boolean nape) {
        // Non-human attackers, non-titan targets and non-positive amounts pass through unchanged.
        if (player == null || titan == null || amount <= 0.0F
                || !isHuman(player) || !isTitan(titan)) {
            return amount;
        }
        float result = 1.0F;
        // Unlike humanVsTitan, deep cut has no blade test here; modifyHurt calls this only after
        // isValidPureNapeAttempt has required a blade.
        if (CalnoNorPlayerProgression.hasSkill(player, "passive_deep_cut")) {
            result *= 1.10F;
        }
        if (nape && CalnoNorPlayerProgression.hasSkill(player, "passive_nape_precision")) {
            result *= 1.12F;
        }
        if (CalnoNorPlayerProgression.hasSkill(player, "passive_executor")
                && titan.method_6063() > 0.0F
                && titan.method_6032() / titan.method_6063() <= 0.35F) {
            result *= 1.15F;
        }
        if (isPureTitan(titan) && CalnoNorPlayerProgression.hasSkill(player, "passive_titan_hunter")) {
            result *= 1.12F;
        }
        return Math.max(0.0F, amount * result);
    }

    public static float modifyHumanEnvironmental(class_1309 entity, class_1282 source, float amount) {
        if (!(entity instanceof class_3222 player) || source == null
                || amount <= 0.0F || !isHuman(player)) {
            return amount;
        }
        // Fall is one damage-type key, and the two keys grouped as wallImpact count as the other
        // impacts.
        boolean fall = source.method_49708(class_8111.field_42345);
        boolean wallImpact = source.method_49708(class_8111.field_42346)
                || source.method_49708(class_8111.field_42340);
        boolean impact = fall || wallImpact;
        // Every entity-less hit on a human gets the family and skill incoming factors and the
        // capped career reduction, whether or not it is an impact.
        float factor = CalnoNorFamilySystem.incomingDamageMultiplier(player)
                * CalnoNorFamilySkillSystem.incomingHumanMultiplier(player);
        double incomingReduction = CalnoNorProgressionCatalog.scoutResistanceBonus(
                CalnoNorPlayerProgression.careerRank(
                        player, "survey_survival_hunter"
                )
        ) + CalnoNorProgressionCatalog.garrisonDefenseBonus(
                CalnoNorPlayerProgression.careerRank(player, "garrison_defense_mastery")
        );
        factor *= (float) Math.max(0.0, 1.0 - Math.min(0.60, incomingReduction));
        // Example: 10 fall damage with a factor of 0.8 before this step becomes 10 × 0.8 × 0.25 =
        // 2.0 with passive_light_landing; a wall impact would become 5.2.
        if (CalnoNorPlayerProgression.hasSkill(player, "passive_light_landing")) {
            if (fall) factor *= 0.25F;
            else if (impact) factor *= 0.65F;
        }
        return amount * factor;
    }

    public static boolean rollGarrisonLegendaryDodge(class_3222 player,
                                                     class_1282 source, float amount) {
        // There is no dodge for sources the player is invulnerable to, for non-positive amounts,
        // or while the player's vehicle is a titan; having no vehicle simply fails the isTitan
        // test.
        if (player == null || source == null || amount <= 0.0F || !isHuman(player)
                || player.method_5679(source) || isTitan(player.method_5854())) {
            return false;
        }
        if (CalnoNorPlayerProgression.division(player)
                != CalnoNorProgressionCatalog.Division.GARRISON) return false;
        int luck = CalnoNorPlayerProgression.careerRank(
                player, "garrison_legendary"
        );
        return luck > 0 && player.method_59922().method_43058()
                < CalnoNorProgressionCatalog.legendaryChance(luck);
    }

    public static boolean allowDeath(class_1309 entity, class_1282 source, float amount) {
        return true;
    }

    private static float outgoingLevelMultiplier(int missing, int over) {
        // Example: 3 levels short gives 0.55, and 8 or more short gives 0.20. Each level over adds
        // 5.5%, capped at +55% from 10 levels over.
        if (missing > 0) return missing <= 2 ? 0.75F : missing <= 4 ? 0.55F : missing <= 7 ? 0.35F : 0.20F;
        return 1.0F + Math.min(0.55F, over * 0.055F);
    }

    private static float incomingLevelMultiplier(int missing, int over) {
        if (missing > 0) return Math.min(1.65F, 1.0F + missing * 0.08F);
        return Math.max(0.70F, 1.0F - over * 0.03F);
    }

    public static int recommendedLevel(class_1297 entity) {
        // The first matching check wins, so order matters. A TestShifterTitanEntity gets 10 either
        // way, and any ShifterTitan not listed above gets 12.
        if (entity instanceof OriginalTitanEntity) return 20;
        if (entity instanceof VulcanTitanEntity) return 20;
        if (entity instanceof CalnoNorFoundingTitanEntity) return 20;
        if (entity instanceof PlatinumArmoredTitanEntity) return 20;
        if (entity instanceof ColossalTitanEntity) return 17;
        if (entity instanceof WarhammerTitanEntity) return 15;
        if (entity instanceof BeastTitanEntity) return 13;
        if (entity instanceof ArmoredTitanEntity) return 12;
        if (entity instanceof FemaleTitanEntity) return 11;
        if (entity instanceof AttackTitanEntity && !(entity instanceof TestShifterTitanEntity)) return 10;
        if (entity instanceof TestShifterTitanEntity) return 10;
        if (entity instanceof ShifterTitan) return 12;
        // Casting to Object makes each instanceof test legal whatever the static relation between
        // the two types.
        if (entity instanceof SmallTitanEntity || (Object) entity instanceof SmallTitan2Entity) return 1;
        if ((Object) entity instanceof CrawlingAbnormalTitanEntity || entity instanceof AbnormalTitanEntity) return 8;
        if ((Object) entity instanceof OgreTitanEntity) return 10;
        if ((Object) entity instanceof CrawlerTitanEntity) return 6;
        if ((Object) entity instanceof TitanEntity || (Object) entity instanceof ConnieFatherEntity) return 7;
        if ((Object) entity instanceof FritzTitanEntity || (Object) entity instanceof SadTitanEntity
                || (Object) entity instanceof YellowTitanEntity || (Object) entity instanceof TitanBeardEntity
                || (Object) entity instanceof TitanTropicalEntity) return 5;
        return 1;
    }

    public static int recommendedLevel(class_1309 entity) {
        // Delegates through a cast, so callers holding a living entity use the same table.
        return recommendedLevel((class_1297) entity);
    }

    public static boolean isTitan(class_1297 entity) {
        return entity instanceof ShifterTitan || isPureTitan(entity);
    }

    public static boolean isPureTitan(class_1297 entity) {
        return entity instanceof SmallTitanEntity || (Object) entity instanceof SmallTitan2Entity
                || (Object) entity instanceof FritzTitanEntity || (Object) entity instanceof SadTitanEntity
                || (Object) entity instanceof YellowTitanEntity || (Object) entity instanceof TitanBeardEntity
                || (Object) entity instanceof TitanTropicalEntity || (Object) entity instanceof ConnieFatherEntity
                || (Object) entity instanceof TitanEntity || (Object) entity instanceof CrawlerTitanEntity
                || entity instanceof AbnormalTitanEntity || (Object) entity instanceof CrawlingAbnormalTitanEntity
                || (Object) entity instanceof OgreTitanEntity;
    }

    public static boolean isAbnormal(class_1297 entity) {
        return entity instanceof AbnormalTitanEntity
                || (Object) entity instanceof CrawlingAbnormalTitanEntity
                || (Object) entity instanceof OgreTitanEntity;
    }

    public static int requiredPureNapeCuts(class_3222 player, class_1309 titan) {
        if (player == null || titan == null || !isPureTitan(titan)) return 1;
        // Players at or above the titan's level need a single cut.
        int missing = Math.max(0, recommendedLevel(titan) - CalnoNorPlayerProgression.getLevel(player));
        if (missing <= 0) return 1;
        // Example: 3 levels short needs 3 cuts. An Ackerman needs 2, while a Leonhart still needs
        // 3, because Leonhart only drops a cut from 4 or 5. The result never falls below 1.
        int cuts = missing <= 2 ? 2 : missing <= 4 ? 3 : missing <= 7 ? 4 : 5;
        CalnoNorFamilySystem.Family family = CalnoNorFamilySystem.family(player);
        if (family == CalnoNorFamilySystem.Family.ACKERMAN) {
            cuts--;
        } else if (family == CalnoNorFamilySystem.Family.LEONHART && cuts >= 4) {
            cuts--;
        }
        return Math.max(1, cuts);
    }

    public static boolean isValidPureNapeAttempt(class_3222 player, class_1309 titan) {
        if (player == null || titan == null || !isHuman(player) || !isBladeEquipped(player)) return false;
        // The front vector (-sin yaw, cos yaw) follows Minecraft's yaw convention and has unit
        // length, so dividing by the player's horizontal distance gives the cosine of the angle
        // between the titan's facing and the player.
        double radians = Math.toRadians(titan.method_36454());
        double frontX = -Math.sin(radians);
        double frontZ = Math.cos(radians);
        double playerX = player.method_23317() - titan.method_23317();
        double playerZ = player.method_23321() - titan.method_23321();
        double length = Math.sqrt(playerX * playerX + playerZ * playerZ);
        // A player standing almost on the titan's position counts as a valid attempt.
        if (length <= 0.01) return true;
        double dot = (frontX * playerX + frontZ * playerZ) / length;
        // A dot of at most 0.5 means at least 60° off the facing direction: straight ahead (1) is
        // refused, while the side (0) and the rear (-1) are accepted.
        return dot <= 0.50; // any non-front-facing side, including direct rear.
    }

    public static boolean isHuman(class_1657 player) {
        // A null player is not human either.
        return player != null && !(player.method_5854() instanceof ShifterTitan);
    }

    public static boolean isBladeEquipped(class_1657 player) {
        if (player == null) return false;
        return isUsableBlade(player.method_6047()) || isUsableBlade(player.method_6079());
    }

    private static boolean isUsableBlade(class_1799 stack) {
        // A BladeItem whose visual blade state is EMPTY does not count as a blade.
        return stack != null && (Object) stack.method_7909() instanceof BladeItem
                && BladeItem.getVisualBladeState(stack) != BladeItem.BladeState.EMPTY;
    }

    private static boolean isDannyArtilleryItem(class_3222 player) {
        if (player == null) return false;
        return isDannyArtilleryStack(player.method_6047()) || isDannyArtilleryStack(player.method_6079());
    }

    private static boolean isDannyArtilleryStack(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;
        // An item counts only when its registry id has the checked namespace and one of the listed
        // paths; empty stacks are rejected first.
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        if (id == null || !"dannys-aot".equals(id.method_12836())) return false;
        return switch (id.method_12832()) {
            case "flinstock", "musket", "anti_titan_rifle", "marleyan_rifle",
                    "marleyan_mauser", "apg_gun", "mobile_cannon",
                    "stationary_cannon", "stick_grenade", "thunder_spear" -> true;
            default -> false;
        };
    }

    private static void grantDiamonds(class_3222 player, int amount) {
        if (player == null || amount <= 0) return;
        class_1799 rewardStack = new class_1799(class_1802.field_8477, amount);
        // The inventory receives the stack. Whatever remains after insertion is dropped
        // instead.
        player.method_31548().method_7394(rewardStack);
        if (!rewardStack.method_7960()) {
            player.method_7328(rewardStack, false);
        }
    }

    private static boolean isDirectMeleeSource(class_3222 player, class_1282 source) {
        if (player == null || source == null) {
            return false;
        }
        class_1297 immediate = source.method_5526();
        // A hit is direct melee only when the player is the immediate entity, so a projectile hit
        // never counts.
        return immediate == player;
    }

    private static boolean isUnarmed(class_1657 player) {
        // Only the main hand is checked, so an item in the off hand still counts as unarmed.
        return player != null && player.method_6047().method_7960();
    }

    private static boolean isRangedSource(class_3222 player, class_1282 source) {
        if (source == null) {
            return false;
        }
        class_1297 immediate = source.method_5526();
        // Any immediate entity other than the player counts as ranged; with no immediate entity,
        // the hit is neither ranged nor melee.
        return immediate != null && immediate != player;
    }

    /**
     * Scales nape damage by the player's speed and by how far behind the titan
     * the strike lands; hits from the front are reduced, hits from the rear raised.
     */
    private static float napeTechniqueMultiplier(class_3222 player, class_1309 titan) {
        // Speed is the velocity length over 1.60, capped at 1, so the base runs from 0.88 at rest
        // to 1.16 at 1.60 or faster.
        double speed = Math.min(1.0, player.method_18798().method_1033() / 1.60);
        float multiplier = (float) (0.88 + speed * 0.28);
        // Facing comes from the titan's rotation vector, so pitch counts as well as yaw, and the
        // offset to the player is three-dimensional.
        class_243 facing = titan.method_5720().method_1029();
        class_243 toPlayer = player.method_19538().method_1020(titan.method_19538());
        // When the player and the titan share a position, only the speed part applies.
        if (toPlayer.method_1027() < 1.0E-4) {
            return multiplier;
        }
        double dot = facing.method_1026(toPlayer.method_1029()); // +1 front, -1 rear
        // Example: a dot of 1 gives 0.78, which the clamp raises to 0.80, and a dot of -1 gives
        // 1.06. At speed factor 0.5 (base 1.02), a rear hit yields about 1.08.
        float directional = (float) (0.92 - dot * 0.14);
        directional = Math.max(0.80F, Math.min(1.08F, directional));
        return multiplier * directional;
    }
}
