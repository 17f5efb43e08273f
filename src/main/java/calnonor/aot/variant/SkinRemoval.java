package calnonor.aot.variant;

import net.minecraft.class_3222;

/**
 * A player giving up one of the hero skins he owns.
 */
public final class SkinRemoval {
	public enum Result {
		REMOVED,
		NOT_OWNED,
		UNKNOWN
	}

	private SkinRemoval() {
	}

	/**
	 * Only skin ids can be removed; hybrid variants and unknown ids give UNKNOWN.
	 */
	public static Result remove(class_3222 player, String id) {
		if (player == null || id == null || !CalnoNorHeroCatalog.SKIN_IDS.contains(id)) return Result.UNKNOWN;
		return CalnoNorHeroProgress.revoke(player, id) ? Result.REMOVED : Result.NOT_OWNED;
	}
}
