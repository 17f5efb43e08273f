/*
 * Computes the numbers behind the family skill effects and activates the three skills. The
 * multiplier getters ask CalnoNorHumanSkillState which named effects are active and multiply their
 * factors together; hatred_of_titans also reads its tier back from a command tag. applyModifiers
 * turns the movement and attack-speed factors into attribute modifiers. The one piece of state
 * kept here is ECONOMY: activateAbsoluteOrder writes an end time into it, and
 * staminaDrainMultiplier compares that time with the clock. Entries are never removed, so an
 * expired entry simply stops counting.
 */
package calnonor.aot.family;

import daot.ShifterTitan;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

import calnonor.aot.humanskills.CalnoNorHumanSkillState;
import calnonor.aot.team.TeamCombat;

/**
 * The family actives with their own numbers: absolute_order and founder_roar (FRITZ) and
 * hatred_of_titans (YEAGER), and the damage, speed and stamina factors their effects give.
 * FamilyActives213Mixin scales the numbers from the settings.
 */
public final class CalnoNorFamilySkillSystem {
    /**
     * Fixed ids let modifier() find and replace its own modifier instead of stacking a new one
     * each call.
     */
    private static final class_2960 MOVEMENT = class_2960.method_60655("re-legal-aot", "family_skill_movement");
    private static final class_2960 ATTACK_SPEED = class_2960.method_60655("re-legal-aot", "family_skill_attack_speed");
    /** End of the absolute_order stamina economy, in milliseconds of wall time. */
    private static final Map<UUID, Long> ECONOMY = new HashMap<>();

    private CalnoNorFamilySkillSystem() {}

    /**
     * Tier 1, and any tier outside 2 to 5, falls to the default factor.
     */
    private static float hatredOutgoing(class_1657 player) {
        return switch (tier(player)) {
            case 2 -> 1.20F;
            case 3 -> 1.35F;
            case 4 -> 1.50F;
            case 5 -> 1.70F;
            default -> 1.10F;
        };
    }

    private static float hatredIncoming(class_1657 player) {
        return switch (tier(player)) {
            case 2 -> 0.90F;
            case 3 -> 0.80F;
            case 4 -> 0.70F;
            case 5 -> 0.60F;
            default -> 0.95F;
        };
    }

    /**
     * Only the first tag with the prefix counts. A suffix of "3" gives tier 3, while an unparsable
     * suffix or no such tag at all gives 1.
     */
    private static int tier(class_1657 player) {
        for (String tag : player.method_5752()) {
            if (tag.startsWith(CalnoNorHumanSkillState.HATRED_TIER_TAG)) {
                try { return Integer.parseInt(tag.substring(CalnoNorHumanSkillState.HATRED_TIER_TAG.length())); }
                catch (NumberFormatException ignored) { return 1; }
            }
        }
        return 1;
    }

    /** Damage the player deals as a human, from the active family effects. */
    public static float outgoingHumanMultiplier(class_1657 player) {
        if (player == null) return 1.0F;
        // Factors multiply. With founder_roar and founder_roar_ally both active the result is 1.25
        // × 1.15 = 1.4375, and hatred at tier 5 raises it to about 2.44.
        float result = 1.0F;
        if (CalnoNorHumanSkillState.effectActive(player, "founder_roar")) result *= 1.25F;
        if (CalnoNorHumanSkillState.effectActive(player, "founder_roar_ally")) result *= 1.15F;
        if (CalnoNorHumanSkillState.effectActive(player, "hatred_of_titans")) result *= hatredOutgoing(player);
        return result;
    }

    /** Damage the player takes as a human, from the active family effects. */
    public static float incomingHumanMultiplier(class_1657 player) {
        if (player == null) return 1.0F;
        // These also multiply: both roar effects give 0.80 × 0.85 = 0.68 of the damage.
        float result = 1.0F;
        if (CalnoNorHumanSkillState.effectActive(player, "founder_roar")) result *= 0.80F;
        if (CalnoNorHumanSkillState.effectActive(player, "founder_roar_ally")) result *= 0.85F;
        if (CalnoNorHumanSkillState.effectActive(player, "hatred_of_titans")) result *= hatredIncoming(player);
        return result;
    }

    public static double movementMultiplier(class_1657 player) {
        if (player == null) return 1.0D;
        // With both effects active the result is 1.15 × 1.10 = 1.265.
        double result = 1.0D;
        if (CalnoNorHumanSkillState.effectActive(player, "founder_roar_ally")) result *= 1.15D;
        if (CalnoNorHumanSkillState.effectActive(player, "hunting_instinct")) result *= 1.10D;
        return result;
    }

    public static double attackSpeedMultiplier(class_1657 player) {
        if (player == null) return 1.0D;
        return CalnoNorHumanSkillState.effectActive(player, "hunting_instinct") ? 1.15D : 1.0D;
    }

    /** Titan stamina drain while absolute_order's economy lasts. */
    public static float staminaDrainMultiplier(UUID playerId) {
        // A null id, or a player who never cast absolute_order, gets the full 1.0 drain. Because
        // the test is strict, the drain returns to 1.0 at the exact end millisecond.
        Long end = playerId == null ? null : ECONOMY.get(playerId);
        return end != null && end > System.currentTimeMillis() ? 0.5F : 1.0F;
    }

    /** Keeps the speed modifiers of the active effects on the player. */
    public static void applyModifiers(class_3222 player) {
        // The modifier stores the excess over 1, so a 1.265 multiplier becomes 0.265 and an
        // inactive effect becomes 0.
        modifier(player.method_5996(class_5134.field_23719), MOVEMENT, movementMultiplier(player) - 1.0D);
        modifier(player.method_5996(class_5134.field_23723), ATTACK_SPEED, attackSpeedMultiplier(player) - 1.0D);
    }

    private static void modifier(class_1324 attribute, class_2960 id, double amount) {
        if (attribute == null) return;
        class_1322 current = attribute.method_6199(id);
        // Exact double equality skips the work when nothing changed. Otherwise the old modifier is
        // removed before adding, since the id must be free; a zero amount leaves no modifier at
        // all.
        if (current != null && current.comp_2449() == amount) return;
        attribute.method_6200(id);
        if (amount != 0.0D) attribute.method_26837(new class_1322(id, amount, class_1322.class_1323.field_6331));
    }

    /** Heals 30% of max health, regenerates, and eases titan stamina drain for 15 seconds. */
    public static boolean activateAbsoluteOrder(class_3222 player) {
        // The heal is a share of max health, so 20 max health gives 6.
        player.method_6025(player.method_6063() * 0.30F);
        player.method_6092(new class_1293(class_1294.field_5924, 200, 1));
        // Recasting overwrites the end time rather than adding to it.
        ECONOMY.put(player.method_5667(), System.currentTimeMillis() + 15_000L);
        CalnoNorHumanSkillState.startEffect(player, "absolute_order", 0);
        return true;
    }

    /**
     * Enemies within 16 blocks are stunned for 80 ticks and weakened for 600; allies get
     * founder_roar_ally and the caster founder_roar.
     */
    public static boolean activateFounderRoar(class_3222 player) {
        // The player's box is grown by 16 on every side, so this is a box, not a sphere, and its
        // corners reach further than 16 blocks.
        class_238 area = player.method_5829().method_1014(16.0D);
        // Any living entity counts as an enemy unless it is the caster, dead, an allied titan or
        // an allied player.
        for (class_1309 enemy : player.method_51469().method_8390(class_1309.class, area,
                entity -> entity != player && entity.method_5805() && !isAlliedTitan(player, entity)
                        && !(entity instanceof class_3222 other && isAlly(player, other)))) {
            enemy.method_6092(new class_1293(class_1294.field_5909, 80, 6));
            enemy.method_6092(new class_1293(class_1294.field_5911, 600, 1));
            enemy.method_6092(new class_1293(class_1294.field_5901, 600, 1));
        }
        // The caster is excluded here so that it gets founder_roar below instead of the ally
        // effect.
        for (class_3222 ally : player.method_51469().method_8390(class_3222.class, area,
                other -> other != player && isAlly(player, other))) {
            CalnoNorHumanSkillState.startEffect(ally, "founder_roar_ally", 0);
        }
        CalnoNorHumanSkillState.startEffect(player, "founder_roar", 0);
        return true;
    }

    /** The tier, 1 to 5, grows with the health the player is missing. */
    public static boolean activateHatred(class_3222 player) {
        // This guard avoids dividing by zero max health.
        if (player.method_6063() <= 0.0F) return false;
        float missing = 1.0F - player.method_6032() / player.method_6063();
        // For example, 6 of 20 health means 0.7 missing, which gives 1 + 3 = tier 4. Tier 5 needs
        // at least 80% missing, and 0 health would give 6, which the clamp lowers to 5.
        int tier = Math.clamp(1 + (int) (missing * 5.0F), 1, 5);
        CalnoNorHumanSkillState.startEffect(player, "hatred_of_titans", tier);
        return true;
    }

    /** A titan body owned by the player or by an ally. */
    public static boolean isAlliedTitan(class_3222 player, class_1309 target) {
        // A titan with no shifter UUID is never allied. The caster's own titan always is.
        if (!(target instanceof ShifterTitan titan) || titan.getShifterUUID() == null) return false;
        if (titan.getShifterUUID().equals(player.method_5667())) return true;
        // If the owner is not online the lookup returns null, and the titan counts as hostile.
        class_3222 owner = player.field_13995.method_3760().method_14602(titan.getShifterUUID());
        return owner != null && isAlly(player, owner);
    }

    /**
     * The caster counts as its own ally; anyone else must pass TeamCombat.protects.
     */
    public static boolean isAlly(class_3222 player, class_3222 target) {
        return player == target || TeamCombat.protects(player, target);
    }
}
