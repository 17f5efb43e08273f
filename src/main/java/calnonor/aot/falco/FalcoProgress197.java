/*
 * Keeps Falco ownership both in player command tags and in the shared CalnoNorCustomTitanOwnership
 * registry. grant claims the registry entry and then adds the tag. revoke and transfer release the
 * registry entry and adjust tags and titan selection. copy rebuilds the tags on a replacement
 * player object.
 */
package calnonor.aot.falco;

import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorCustomTitanOwnership;
import calnonor.aot.CalnoNorGameRules;
import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.CalnoNorTitanSelection;

/**
 * Tracks Falco ownership through player command tags.
 */
public final class FalcoProgress197 {
	/**
	 * Ownership is a command tag of this prefix plus the id, e.g.
	 * "calnonor_falco_owner197:falco_jaw".
	 */
	public static final String TAG = "calnonor_falco_owner197:";

	private FalcoProgress197() {
	}

	public static boolean owns(class_1657 player, String id) {
		return player != null && FalcoCatalog197.valid(id)
				&& player.method_5752().contains(TAG + id);
	}

	/**
	 * The registry claim is tried last, so it only runs for a valid, eligible non-owner. If the
	 * claim is refused, the tags stay unchanged.
	 */
	public static boolean grant(class_3222 player, String id) {
		if (player == null || !FalcoCatalog197.valid(id) || owns(player, id)
				|| !CalnoNorTitanEligibility.canHoldTitan(player)
				|| !CalnoNorCustomTitanOwnership.claim(player.method_5682(), id, player.method_5667())) {
			return false;
		}
		player.method_5780(TAG + id);
		return true;
	}

	public static boolean revoke(class_3222 player, String id) {
		// falco_jaw cannot be revoked while the player's method_5854 result is a FalcoEntity197.
		if (!owns(player, id) || player.method_5854() instanceof FalcoEntity197
				&& "falco_jaw".equals(id)) {
			return false;
		}
		CalnoNorCustomTitanOwnership.release(player.method_5682(), id, player.method_5667());
		player.method_5738(TAG + id);
		if (id.equals(CalnoNorTitanSelection.getSelected(player))) {
			CalnoNorTitanSelection.setSelected(player, "");
		}
		return true;
	}

	/**
	 * copyCooldown runs before the null and same-player checks, so it sees every call. Each
	 * catalog tag is then removed from the new player and re-added only if the old player owns it,
	 * so the new set mirrors the old one.
	 */
	public static void copy(class_3222 oldPlayer, class_3222 newPlayer) {
		FalcoEntity197.copyCooldown(oldPlayer, newPlayer);
		if (oldPlayer == null || newPlayer == null || oldPlayer == newPlayer) {
			return;
		}
		for (String id : FalcoCatalog197.IDS) {
			newPlayer.method_5738(TAG + id);
			if (owns(oldPlayer, id)) {
				newPlayer.method_5780(TAG + id);
			}
		}
	}

	public static boolean transfer(MinecraftServer server, class_3222 from,
								   class_3222 to, String id) {
		if (server == null || from == to || !CalnoNorGameRules.titanInheritance(server)
				|| !owns(from, id) || owns(to, id)
				|| !CalnoNorTitanEligibility.canHoldTitan(to)) {
			return false;
		}
		CalnoNorCustomTitanOwnership.release(server, id, from.method_5667());
		// If the new owner's claim is refused, the old owner's claim is requested again and no tag
		// or selection changes. Tags move only after a successful claim.
		if (!CalnoNorCustomTitanOwnership.claim(server, id, to.method_5667())) {
			CalnoNorCustomTitanOwnership.claim(server, id, from.method_5667());
			return false;
		}
		from.method_5738(TAG + id);
		to.method_5780(TAG + id);
		if (id.equals(CalnoNorTitanSelection.getSelected(from))) {
			CalnoNorTitanSelection.setSelected(from, "");
		}
		if (CalnoNorTitanSelection.getSelected(to).isBlank()) {
			CalnoNorTitanSelection.setSelected(to, id);
		}
		CalnoNorTitanMenuServer.syncLoginState(from);
		CalnoNorTitanMenuServer.syncLoginState(to);
		return true;
	}
}
