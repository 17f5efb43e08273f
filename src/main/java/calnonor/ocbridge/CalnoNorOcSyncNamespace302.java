package calnonor.ocbridge;

/**
 * Lets the studio mod's content sync take Re-Legal asset paths wherever it takes dannys-aot ones.
 */
public final class CalnoNorOcSyncNamespace302 {
	private CalnoNorOcSyncNamespace302() {
	}

	/**
	 * Widens a dannys-aot path pattern to also match re-legal-aot. Other patterns are returned
	 * unchanged.
	 */
	public static String acceptNamespace(String pattern) {
		if (pattern.startsWith("^(assets/dannys-aot/")) return pattern.replace("assets/dannys-aot/", "assets/(?:dannys-aot|re-legal-aot)/");
		return pattern;
	}
}
