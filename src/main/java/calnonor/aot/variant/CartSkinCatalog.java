package calnonor.aot.variant;

import java.util.ArrayList;
import java.util.List;

/**
 * The two cart titan skins, metal and zombie. Both share one unlock gate.
 */
public final class CartSkinCatalog {
	/**
	 * Order here is the order append() and variants() add missing ids.
	 */
	public static final List<String> IDS = List.of("cart_metal", "cart_zombie");
	/**
	 * Cart titan kills needed before either skin can be granted.
	 */
	private static final int REQUIRED_KILLS = 20;

	private CartSkinCatalog() {
	}

	/**
	 * Adds each cart skin at most once, after the given ids.
	 */
	public static List<String> append(List<String> ids) {
		ArrayList<String> out = new ArrayList<>(ids);
		for (String id : IDS) {
			if (!out.contains(id)) out.add(id);
		}
		return List.copyOf(out);
	}

	public static List<CalnoNorHeroCatalog.Variant> variants(List<CalnoNorHeroCatalog.Variant> source) {
		ArrayList<CalnoNorHeroCatalog.Variant> out = new ArrayList<>(source);
		for (String id : IDS) {
			if (out.stream().noneMatch(variant -> variant.id().equals(id))) {
				out.add(new CalnoNorHeroCatalog.Variant(id, "cart",
					CalnoNorHeroCatalog.Acquisition.AUTOMATIC, List.of("cart"), ""));
			}
		}
		return List.copyOf(out);
	}

	/**
	 * The player must have earned the cart titan, be able to hold a titan, not be under mind
	 * control, and have REQUIRED_KILLS cart kills.
	 */
	public static boolean mayUnlock(int kills, boolean earnedCart, boolean eligible, boolean possessed) {
		return earnedCart && eligible && !possessed && kills >= REQUIRED_KILLS;
	}
}
