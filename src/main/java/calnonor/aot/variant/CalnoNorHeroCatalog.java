package calnonor.aot.variant;

import java.util.List;

/**
 * Hero variants: skins and hybrid forms that ride on a base titan. The lists are built once at
 * class init; mixins extend them at the end of the static initializer.
 */
public final class CalnoNorHeroCatalog {
	/**
	 * How a variant is obtained. UNDEFINED has no automatic path: only a grant (admin command)
	 * gives it. AUTOMATIC variants are granted by their own progress code.
	 */
	public enum Acquisition {
		UNDEFINED,
		AUTOMATIC
	}

	/**
	 * requires lists the titans the variant is made of; a plain skin requires only its base.
	 * texture is the texture folder under textures/entity/, "" for hero_variants/&lt;id&gt;.
	 */
	public record Variant(String id, String base, Acquisition acquisition, List<String> requires, String texture) {
	}

	/**
	 * The comic hero skins first, then the beast-colossal hybrid, then the cart skins.
	 */
	public static final List<Variant> VARIANTS = CartSkinCatalog.variants(List.of(
		skin("star_sapphire", "female"),
		skin("atrocitus", "attack"),
		skin("batman", "attack"),
		skin("sinestro", "warhammer"),
		skin("spider_man", "female"),
		skin("kilowog", "armored"),
		skin("superman", "armored"),
		skin("larfleeze", "jaw"),
		new Variant("beast_colossal", "colossal", Acquisition.UNDEFINED, List.of("beast", "colossal"), "")));
	public static final List<String> IDS = VARIANTS.stream().map(Variant::id).toList();
	/**
	 * Only the variants that are nothing but a look on one base titan; a hybrid such as
	 * beast_colossal keeps its own stats and is not a skin.
	 */
	public static final List<String> SKIN_IDS = VARIANTS.stream()
		.filter(variant -> variant.requires().equals(List.of(variant.base())))
		.map(Variant::id).toList();

	private CalnoNorHeroCatalog() {
	}

	private static Variant skin(String id, String base) {
		return new Variant(id, base, Acquisition.UNDEFINED, List.of(base), "");
	}

	/**
	 * Exact match on the id; null is not valid.
	 */
	public static boolean valid(String id) {
		return id != null && IDS.contains(id);
	}

	/**
	 * The variant, or null for an id that is not in the catalog.
	 */
	public static Variant find(String id) {
		if (id == null) return null;
		for (Variant variant : VARIANTS) {
			if (variant.id().equals(id)) return variant;
		}
		return null;
	}

	/**
	 * The base titan of a variant. Any other id, including "" and null, comes back unchanged.
	 */
	public static String base(String id) {
		Variant variant = find(id);
		return variant == null ? id : variant.base();
	}
}
