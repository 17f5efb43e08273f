/*
 * Translates shifter ids between internal form and player-facing names using two fixed maps; ids
 * missing from a map pass through unchanged.
 */
package calnonor.aot.commands;

import java.util.List;
import java.util.Map;

/** Maps between internal shifter ids and their player-facing names. */
public final class ShifterNames192 {
	/**
	 * Both frieda and original show as founding_frieda, so display is many-to-one and INTERNAL
	 * maps that name back only to original.
	 */
	private static final Map<String, String> PUBLIC = Map.of(
			"original", "founding_frieda",
			"frieda", "founding_frieda",
			"ymir_fritz", "founding_ymir",
			"cosmic_founding", "founding_cosmic",
			"cosmic_freida", "founding_frieda_cosmic");
	private static final Map<String, String> INTERNAL = Map.of(
			"founding_frieda", "original",
			"founding_ymir", "ymir_fritz",
			"founding_cosmic", "cosmic_founding",
			"founding_frieda_cosmic", "cosmic_freida");
	private ShifterNames192() {}
	public static String display(String titan) { return PUBLIC.getOrDefault(titan, titan); }
	public static String canonical(String shifter) {
		// infernal and frieda are aliases accepted only here; INTERNAL has no entries for them.
		if ("infernal".equals(shifter)) return "war_trident";
		if ("frieda".equals(shifter)) return "original";
		return INTERNAL.getOrDefault(shifter, shifter);
	}
	public static String input(String titan) {
		// Yields null for null or for a raw internal id that has a public name: ymir_fritz gives
		// null, founding_ymir gives ymir_fritz.
		return titan == null || PUBLIC.containsKey(titan) ? null : INTERNAL.getOrDefault(titan, titan);
	}
	public static List<String> suggestions(List<String> internal) {
		return internal.stream().map(ShifterNames192::display).distinct().toList();
	}
}
