/*
 * Prepares Content Studio asset lists for this mod. For a MODEL list, decorate() rebuilds each
 * asset whose path appears in the TSV mapping with a readable name and the mapped texture path;
 * every other asset passes through unchanged. Results are cached per input list instance.
 * loadJson() reads a geometry file, and mappings() loads the TSV once with the same path rules as
 * loadJson().
 */
package calnonor.ocbridge;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class CalnoNorStudioPreview315 {
	private static final String PREFIX = "assets/re-legal-aot/";
	private static volatile Map<String, String> textures;
	/**
	 * Keyed by list identity, so the same input list instance always gets back the same wrapped
	 * list.
	 */
	private static final Map<List<?>, List<?>> wrapped = Collections.synchronizedMap(new IdentityHashMap<>());

	private CalnoNorStudioPreview315() {
	}

	/**
	 * Accepts only relative paths inside PREFIX without "..", backslashes or a leading slash.
	 */
	private static boolean safe(String path) {
		return path != null && path.startsWith(PREFIX) && !path.contains("..") && path.indexOf('\\') < 0
				&& !path.startsWith("/");
	}

	/**
	 * Only .json files are read; any read, parse or reflection error is logged and yields null.
	 */
	public static Object loadJson(String path) {
		if (!safe(path) || !path.endsWith(".json"))
			return null;
		try (InputStream in = CalnoNorStudioPreview315.class.getClassLoader().getResourceAsStream(path)) {
			if (in == null)
				return null;
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			Class<?> parserType = Class.forName("com.google.gson.JsonParser");
			Object element = parserType.getMethod("parseString", String.class).invoke(null, text);
			return element.getClass().getMethod("getAsJsonObject").invoke(element);
		} catch (ReflectiveOperationException | IOException | RuntimeException error) {
			System.err.println("[Re-Legal] Could not read Studio model " + path + ": " + error);
			return null;
		}
	}

	private static Map<String, String> mappings() {
		Map<String, String> value = textures;
		if (value != null)
			return value;
		synchronized (CalnoNorStudioPreview315.class) {
			if (textures != null)
				return textures;
			Map<String, String> loaded = new HashMap<>();
			try (InputStream in = CalnoNorStudioPreview315.class.getClassLoader()
					.getResourceAsStream("calnonor/ocbridge/preview315-textures.tsv")) {
				if (in != null)
					try (BufferedReader reader = new BufferedReader(
							new InputStreamReader(in, StandardCharsets.UTF_8))) {
						String line;
						while ((line = reader.readLine()) != null) {
							// Splits at the first tab; lines without one are skipped, and both
							// halves must pass safe().
							int tab = line.indexOf('\t');
							if (tab < 0)
								continue;
							String geometry = line.substring(0, tab);
							String texture = line.substring(tab + 1);
							if (safe(geometry) && safe(texture))
								loaded.put(geometry, texture);
						}
					}
			} catch (IOException error) {
				System.err.println("[Re-Legal] Studio texture mapping: " + error);
			}
			textures = Collections.unmodifiableMap(loaded);
			return textures;
		}
	}

	/**
	 * Returns the input unchanged for null or empty lists and when the model's string form is not
	 * "MODEL", so an enum constant named MODEL qualifies.
	 */
	public static List<?> decorate(List<?> assets, Object model) {
		if (assets == null || assets.isEmpty() || model == null || !"MODEL".equals(String.valueOf(model)))
			return assets;
		synchronized (wrapped) {
			List<?> existing = wrapped.get(assets);
			if (existing != null)
				return existing;
			List<Object> result = new ArrayList<>(assets.size());
			try {
				Class<?> asset = Class.forName("daotoc.content.OcAsset");
				// Takes the first declared constructor with five parameters; if none exists, the
				// list is returned undecorated.
				Constructor<?> constructor = null;
				for (Constructor<?> candidate : asset.getDeclaredConstructors())
					if (candidate.getParameterCount() == 5) {
						constructor = candidate;
						break;
					}
				if (constructor == null)
					return assets;
				constructor.setAccessible(true);
				Method displayName = asset.getMethod("displayName");
				Method relativePath = asset.getMethod("relativePath");
				Method soundEventId = asset.getMethod("soundEventId");
				// fails early if the asset type has no preview texture accessor
				asset.getMethod("previewTexturePath");
				Map<String, String> map = mappings();
				for (Object item : assets) {
					String path = (String) relativePath.invoke(item);
					String texture = map.get(path);
					if (texture == null)
						result.add(item);
					else {
						String display = (String) displayName.invoke(item);
						// E.g. "assets/re-legal-aot/models/big_rock/tall_tree.geo.json" gives
						// geometry "tall_tree" and type "big_rock", hence "[Re-Legal] tall tree
						// (big rock)".
						String geometry = path.substring(path.lastIndexOf('/') + 1).replace(".geo.json", "");
						String folder = path.substring(0, path.lastIndexOf('/'));
						String type = folder.substring(folder.lastIndexOf('/') + 1);
						String name = "[Re-Legal] " + geometry.replace('_', ' ') + " (" + type.replace('_', ' ') + ")";
						// Arguments go in order: model kind, generated name, original path, the
						// original sound event id, and the mapped texture path.
						result.add(constructor.newInstance(model, name, path, soundEventId.invoke(item), texture));
					}
				}
				// Only a successful pass is cached; an error returns the original list uncached,
				// so the next call tries again.
				List<?> immutable = Collections.unmodifiableList(result);
				wrapped.put(assets, immutable);
				return immutable;
			} catch (ReflectiveOperationException | RuntimeException error) {
				System.err.println("[Re-Legal] Studio preview mapping unavailable: " + error);
				return assets;
			}
		}
	}
}
