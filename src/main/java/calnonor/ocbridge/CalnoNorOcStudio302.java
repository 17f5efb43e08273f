/*
 * Reads a UTF-8 index of asset paths from the classpath and keeps the paths under the asset
 * prefix. It sorts them into model, animation, texture and sound groups by folder and extension,
 * and serves each group through a decoration step. Streams for listed assets open from the same
 * class loader. The index loads lazily with double-checked locking on the volatile map, so the
 * first entries call pays the load cost and later calls share that map.
 */
package calnonor.ocbridge;

import daotoc.content.OcAsset;
import daotoc.content.OcAssetKind;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Catalogs the bundled Re-Legal assets listed in a classpath index and reads them straight from the classpath.
 */
public final class CalnoNorOcStudio302 {
	private static final String PREFIX = "assets/re-legal-aot/";
	/**
	 * Null until the first entries call; after that it is not reassigned.
	 */
	private static volatile Map<String, List<OcAsset>> entries;

	private CalnoNorOcStudio302() {
	}

	public static boolean own(String relativePath) {
		// Rejects null, anything outside the prefix and any path containing "..", so
		// "assets/re-legal-aot/../x" gives false.
		return relativePath != null && relativePath.startsWith(PREFIX) && !relativePath.contains("..");
	}

	public static InputStream original(String relativePath) {
		// Null both for paths that own rejects and for resources the class loader cannot find.
		return own(relativePath) ? CalnoNorOcStudio302.class.getClassLoader().getResourceAsStream(relativePath) : null;
	}

	public static List<OcAsset> entries(OcAssetKind kind) {
		if (entries == null) synchronized (CalnoNorOcStudio302.class) {
			if (entries == null) entries = loadEntries();
		}
		// A kind that is absent from the index gives null here, which becomes an empty list before
		// decoration.
		final var selected = entries.get(kind.name());
		return (List<OcAsset>) CalnoNorStudioPreview315.decorate(selected == null ? Collections.emptyList() : selected, kind);
	}

	private static Map<String, List<OcAsset>> loadEntries() {
		final Map<String, List<OcAsset>> loaded = new HashMap<>();
		try (var stream = CalnoNorOcStudio302.class.getClassLoader().getResourceAsStream("calnonor/occompat/studio302-assets.txt")) {
			// A missing index yields an empty map, so every kind resolves to an empty list.
			if (stream == null) return loaded;
			try (var reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
				String path;
				while ((path = reader.readLine()) != null) {
					if (!own(path)) continue;
					final String kind;
					// For example, "assets/re-legal-aot/geo/foo.geo.json" becomes MODEL, and lines
					// that match no folder and extension pair are skipped.
					if (path.startsWith(PREFIX + "geo/") && path.endsWith(".geo.json")) kind = "MODEL";
					else if (path.startsWith(PREFIX + "animations/") && path.endsWith(".json")) kind = "ANIMATION";
					else if (path.startsWith(PREFIX + "textures/") && path.endsWith(".png")) kind = "TEXTURE";
					else if (path.startsWith(PREFIX + "sounds/") && path.endsWith(".ogg")) kind = "SOUND";
					else continue;
					final String fileName = path.substring(path.lastIndexOf('/') + 1);
					// "assets/re-legal-aot/textures/entity/red_fox.png" becomes "[Re-Legal]
					// textures entity red fox.png".
					final String displayName = "[Re-Legal] " + path.substring(PREFIX.length()).replace('/', ' ').replace('_', ' ');
					String texture = null;
					if ("MODEL".equals(kind)) {
						// A model at "geo/mobs/bear.geo.json" guesses "textures/entity/bear.png",
						// which is kept only when that resource exists.
						final String candidate = PREFIX + "textures/entity/" + fileName.replace(".geo.json", "") + ".png";
						if (CalnoNorOcStudio302.class.getClassLoader().getResource(candidate) != null) texture = candidate;
					}
					loaded.computeIfAbsent(kind, value -> new ArrayList<>()).add(new OcAsset(OcAssetKind.valueOf(kind), displayName, path, null, texture));
				}
			}
		} catch (Exception error) {
			// A failure partway through is logged, and the entries collected before it are still
			// sorted and returned.
			System.err.println("[Re-Legal] OverlyConfigured Studio catalog: " + error.getMessage());
		}
		// Each group is ordered by display name, ignoring case.
		for (List<OcAsset> kind : loaded.values()) kind.sort(Comparator.comparing(OcAsset::displayName, String.CASE_INSENSITIVE_ORDER));
		return loaded;
	}
}
