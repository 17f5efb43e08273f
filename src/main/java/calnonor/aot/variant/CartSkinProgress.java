/*
 * Grants two cart skins: cart_metal from reconcile and cart_zombie from eaten. Each is granted
 * only once ready confirms the player is alive and CartSkinCatalog.mayUnlock accepts the player's
 * cart kills, earned-cart status, titan eligibility and possession state.
 */
package calnonor.aot.variant;

import net.minecraft.class_3222;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.progression1980.ProgressionRule1980;
import calnonor.aot.skill.OriginalMindControlAbility;

public final class CartSkinProgress {
	private CartSkinProgress() {
	}
	private static boolean ready(class_3222 player) {
		return player != null && player.method_5805() && !player.method_31481()
			&& CartSkinCatalog.mayUnlock(
				CalnoNorTitanProgression.kills(player, "cart"),
				ProgressionRule1980.earnedHasTitan(player, "cart"),
				CalnoNorTitanEligibility.canHoldTitan(player),
				OriginalMindControlAbility.isPossessed(player));
	}
	public static void reconcile(class_3222 player) {
		// Checking ownership first means ready's kill and eligibility lookups run only while the
		// skin is still missing.
		if (player == null || CalnoNorHeroProgress.owns(player, "cart_metal")) return;
		if (ready(player)) CalnoNorHeroProgress.grant(player, "cart_metal");
	}
	public static void eaten(class_3222 player) {
		if (CalnoNorHeroProgress.owns(player, "cart_zombie")) return;
		if (ready(player)) CalnoNorHeroProgress.grant(player, "cart_zombie");
	}
}
