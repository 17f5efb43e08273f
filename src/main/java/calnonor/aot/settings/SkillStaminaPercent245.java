package calnonor.aot.settings;

import daot.network.ModNetworking;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;

import calnonor.aot.CalnoNorTitanSelection;

/**
 * Stamina cost percentages of skills: skill/titan/<skill>/staminaCost. Begin notes the player's
 * stamina before the skill runs, end charges the extra share of what the skill spent: a skill
 * that spent 20 at 150% costs 10 more.
 */
public final class SkillStaminaPercent245 {
    private record Bracket(String skill, float before) {
    }

    private static final Map<UUID, Bracket> OPEN = new ConcurrentHashMap<>();

    private SkillStaminaPercent245() {
    }

    /**
     * A native ability is keyed by the selected titan and its number, e.g. attack.4.
     */
    public static void beginNative(class_3222 player, int ability) {
        if (player == null) return;
        begin(player, CalnoNorTitanSelection.getSelected(player) + "." + ability);
    }

    public static void endNative(class_3222 player) {
        end(player);
    }

    public static void beginCosmic(class_3222 player, String skill) {
        if (player == null || skill == null) return;
        begin(player, skill);
    }

    public static void endCosmic(class_3222 player) {
        end(player);
    }

    /**
     * A begin without its end is replaced by the next begin.
     */
    private static void begin(class_3222 player, String skill) {
        OPEN.put(player.method_5667(), new Bracket(skill, ModNetworking.getStamina(player.method_5667())));
    }

    /**
     * Stamina can only be drained, so percentages under 100 charge nothing extra. The percentage
     * is clamped to 500.
     */
    private static void end(class_3222 player) {
        if (player == null) return;
        Bracket bracket = OPEN.remove(player.method_5667());
        if (bracket == null) return;
        float spent = bracket.before() - ModNetworking.getStamina(player.method_5667());
        if (spent <= 0.0F) return;
        double percent = BalanceSettings212.number("skill/titan/" + bracket.skill() + "/staminaCost", 100.0D);
        if (!Double.isFinite(percent) || percent <= 100.0D) return;
        ModNetworking.drainStamina(player.method_5667(), (float) (spent * (Math.min(500.0D, percent) - 100.0D) / 100.0D));
    }
}
