package calnonor.aot.settings;

import daot.network.ModNetworking;

import net.minecraft.class_3222;

/**
 * The Beast Colossal pays stamina for every rock it actually throws.
 */
public final class BeastRockStamina241 {
    /**
     * Cost of one throw before the skill/titan/beast_colossal.rocks/stamina percentage.
     */
    private static final float BASE_COST = 120.0F;

    private BeastRockStamina241() {
    }

    public static void onSuccessfulThrow(class_3222 player) {
        if (player == null) return;
        ModNetworking.drainStamina(player.method_5667(), VariantSkillTuning235.f(BASE_COST, "beast_colossal.rocks", "stamina"));
    }
}
