/*
 * Adds a native 3D or image preview to the Content Studio screen for assets under ROOT. register()
 * installs a screen-init listener. onInit() then attaches one after-render listener to each
 * OcStudioScreen, which calls refresh() every frame. refresh() reads the screen's `selected` asset
 * and loads it either as cube geometry into the screen's `preview3d` renderer or as a PNG into
 * `previewTexture`. All access to Gson, Fabric and game classes goes through reflection. The
 * shared `shown` map stops a loaded asset from being rebuilt each frame, and `failures`/`attempts`
 * make each log message print once per distinct key.
 */
package calnonor.ocbridge;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class CalnoNorStudioNativePreview316 {
	/**
	 * Only asset paths beginning with this prefix are previewed; id() strips it to form the
	 * resource path.
	 */
	private static final String ROOT = "assets/re-legal-aot/";
	/**
	 * Maps each screen to the asset object last loaded into it, compared by reference in
	 * refresh(); weak keys let closed screens be collected.
	 */
	private static final Map<Object, Object> shown = Collections.synchronizedMap(new WeakHashMap<>());
	/**
	 * Screens that already received an after-render listener, so a repeated init does not register
	 * a second one.
	 */
	private static final Set<Object> hooked = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
	/**
	 * Loaded lazily once by textureMap(); volatile so the double-checked read outside the lock
	 * sees a fully built map.
	 */
	private static volatile Map<String, String> textures;
	/**
	 * Keys already logged as failures; the set's add() returns false for repeats, which silences
	 * duplicate messages.
	 */
	private static final Set<String> failures = Collections.synchronizedSet(new HashSet<>());
	private static final Set<String> attempts = Collections.synchronizedSet(new HashSet<>());

	private CalnoNorStudioNativePreview316() {
	}

	/**
	 * Walks from the given class up through its superclasses so inherited private fields are
	 * found; the nearest declaring class wins, and reaching the top without a match throws.
	 */
	private static Field field(Class<?> type, String name) throws Exception {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException ignored) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	/**
	 * Same superclass walk as field(), but parameter types must match the declared signature
	 * exactly.
	 */
	private static Method method(Class<?> type, String name, Class<?>... parameters) throws Exception {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name, parameters);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException ignored) {
			}
		}
		throw new NoSuchMethodException(name);
	}

	private static Object call(Object target, String name) throws Exception {
		return method(target.getClass(), name).invoke(target);
	}

	private static String path(Object preview) throws Exception {
		return (String) call(preview, "relativePath");
	}

	/**
	 * Rejects null, paths outside ROOT, paths containing ".." and paths with backslashes by
	 * returning null, so only this mod's own resource folder can be opened.
	 */
	private static InputStream open(String path) {
		if (path == null || !path.startsWith(ROOT) || path.contains("..") || path.indexOf('\\') >= 0)
			return null;
		return CalnoNorStudioNativePreview316.class.getClassLoader().getResourceAsStream(path);
	}

	/**
	 * Parses "modelPath<TAB>texturePath" lines; split limit 2 keeps any further tabs in the
	 * texture side, both sides must start with ROOT, and a repeated model path keeps the later
	 * line. A read error is logged and whatever was read so far is still published, so the lookup
	 * is not retried.
	 */
	private static Map<String, String> textureMap() {
		Map<String, String> value = textures;
		if (value != null)
			return value;
		synchronized (CalnoNorStudioNativePreview316.class) {
			if (textures != null)
				return textures;
			Map<String, String> map = new HashMap<>();
			try (InputStream in = CalnoNorStudioNativePreview316.class.getClassLoader()
					.getResourceAsStream("calnonor/ocbridge/preview315-textures.tsv")) {
				if (in != null) {
					BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
					String line;
					while ((line = reader.readLine()) != null) {
						String[] parts = line.split("\t", 2);
						if (parts.length == 2 && parts[0].startsWith(ROOT) && parts[1].startsWith(ROOT))
							map.put(parts[0], parts[1]);
					}
				}
			} catch (Exception e) {
				System.err.println("[Re-Legal] Preview texture lookup: " + e);
			}
			textures = Collections.unmodifiableMap(map);
			return textures;
		}
	}

	/**
	 * Returns null when open() refuses or finds nothing; malformed JSON surfaces as an exception
	 * from the reflective parse call.
	 */
	private static Object json(String path) throws Exception {
		try (InputStream in = open(path)) {
			if (in == null)
				return null;
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			Object parsed = Class.forName("com.google.gson.JsonParser").getMethod("parseString", String.class)
					.invoke(null, text);
			return call(parsed, "getAsJsonObject");
		}
	}

	private static Object child(Object json, String name) throws Exception {
		return method(json.getClass(), "getAsJsonArray", String.class).invoke(json, name);
	}

	private static Object get(Object array, int i) throws Exception {
		return method(array.getClass(), "get", int.class).invoke(array, i);
	}

	private static int size(Object array) throws Exception {
		return (Integer) call(array, "size");
	}

	private static Object object(Object element) throws Exception {
		return call(element, "getAsJsonObject");
	}

	private static boolean has(Object object, String name) throws Exception {
		return (Boolean) method(object.getClass(), "has", String.class).invoke(object, name);
	}

	/**
	 * A missing key yields the fallback; a present key is read through getAsNumber and narrowed to
	 * float.
	 */
	private static float number(Object object, String name, float fallback) throws Exception {
		if (!has(object, name))
			return fallback;
		Object number = method(object.getClass(), "get", String.class).invoke(object, name);
		return ((Number) call(number, "getAsNumber")).floatValue();
	}

	/**
	 * Splits a ROOT path into namespace "re-legal-aot" plus the remainder, e.g.
	 * "assets/re-legal-aot/textures/a.png" gives "textures/a.png"; non-ROOT paths give null.
	 */
	private static Object id(String path) throws Exception {
		if (path == null || !path.startsWith(ROOT))
			return null;
		return Class.forName("net.minecraft.class_2960").getMethod("method_60655", String.class, String.class)
				.invoke(null, "re-legal-aot", path.substring(ROOT.length()));
	}

	/**
	 * Prefers the asset's own previewTexturePath when it lies under ROOT, otherwise looks up the
	 * model path in the TSV map; null if neither yields a ROOT path.
	 */
	private static Object nativeTexture(Object preview, String model) throws Exception {
		String value = (String) call(preview, "previewTexturePath");
		if (value == null || !value.startsWith(ROOT))
			value = textureMap().get(model);
		return id(value);
	}

	private static void registerEvent(Object event, Object listener) throws Exception {
		Class.forName("net.fabricmc.fabric.api.event.Event").getMethod("register", Object.class).invoke(event,
				listener);
	}

	/**
	 * Must run once before any preview appears; failures are logged rather than thrown, so startup
	 * continues without previews.
	 */
	public static void register() {
		try {
			Class<?> screenEvents = Class.forName("net.fabricmc.fabric.api.client.screen.v1.ScreenEvents");
			Class<?> afterInit = Class.forName("net.fabricmc.fabric.api.client.screen.v1.ScreenEvents$AfterInit");
			Object field = screenEvents.getField("AFTER_INIT").get(null);
			Object listener = Proxy.newProxyInstance(afterInit.getClassLoader(), new Class<?>[] { afterInit },
					(proxy, method, args) -> {
						// Object methods are answered locally so the event can hash and compare
						// the proxy by identity.
						if (method.getDeclaringClass() == Object.class)
							return objectMethod(proxy, method, args);
						// the second callback argument is the screen that was initialised
						if (args != null && args.length > 1)
							onInit(args[1]);
						return null;
					});
			registerEvent(field, listener);
			System.out.println("[Re-Legal] Native preview 318: public ScreenEvents init listener registered");
		} catch (Throwable t) {
			System.err.println("[Re-Legal] Native preview 318 setup failed: " + t);
			t.printStackTrace(System.err);
		}
	}

	private static Object objectMethod(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
		case "hashCode":
			return System.identityHashCode(proxy);
		case "equals":
			return proxy == args[0];
		case "toString":
			return "ReLegalNativeStudioPreview316";
		default:
			return null;
		}
	}

	/**
	 * Matches the exact class name, so subclasses are ignored. `hooked` is updated only after
	 * registration succeeds, so a failed attempt is retried on the next init.
	 */
	private static void onInit(Object screen) {
		if (screen == null || !screen.getClass().getName().equals("daotoc.gui.studio.OcStudioScreen")
				|| hooked.contains(screen))
			return;
		try {
			Class<?> screenEvents = Class.forName("net.fabricmc.fabric.api.client.screen.v1.ScreenEvents");
			Class<?> afterRender = Class.forName("net.fabricmc.fabric.api.client.screen.v1.ScreenEvents$AfterRender");
			Class<?> ocScreen = Class.forName("net.minecraft.class_437");
			Object event = screenEvents.getMethod("afterRender", ocScreen).invoke(null, screen);
			Object listener = Proxy.newProxyInstance(afterRender.getClassLoader(), new Class<?>[] { afterRender },
					(proxy, method, args) -> {
						if (method.getDeclaringClass() == Object.class)
							return objectMethod(proxy, method, args);
						// Runs after every frame this screen renders.
						refresh(screen);
						return null;
					});
			registerEvent(event, listener);
			hooked.add(screen);
			System.out.println("[Re-Legal] Native preview 318: attached to Content Studio after-render callback");
		} catch (Throwable t) {
			System.err.println("[Re-Legal] Preview screen callback registration failed: " + t);
			t.printStackTrace(System.err);
		}
	}

	public static void refresh(Object screen) {
		try {
			Field selectedField = field(screen.getClass(), "selected");
			Object selected = selectedField.get(screen);
			// No selection or a non-ROOT asset clears the record, so selecting a ROOT asset again
			// reloads it.
			if (selected == null || !path(selected).startsWith(ROOT)) {
				shown.remove(screen);
				return;
			}
			// already shown: only rebuild when the screen dropped the preview
			if (shown.get(screen) == selected) {
				// Rebuild only if the screen has discarded the preview: a MODEL whose renderer no
				// longer reports has3d, or a TEXTURE with no previewTexture; any other kind
				// returns.
				String selectedKind = String.valueOf(call(selected, "kind"));
				if ("MODEL".equals(selectedKind)) {
					Object preview = field(screen.getClass(), "preview3d").get(screen);
					if (preview != null && Boolean.TRUE.equals(call(preview, "has3d")))
						return;
				} else if ("TEXTURE".equals(selectedKind)) {
					if (field(screen.getClass(), "previewTexture").get(screen) != null)
						return;
				} else
					return;
			}
			String kind = String.valueOf(call(selected, "kind"));
			String path = path(selected);
			// E.g. "MODEL:assets/re-legal-aot/x.geo.json"; the first attempt per key is logged
			// once.
			String key = kind + ":" + path;
			if (attempts.add(key))
				System.out.println("[Re-Legal] Native preview 318: trying " + key);
			boolean ok;
			switch (kind) {
			case "MODEL":
				ok = model(screen, selected);
				break;
			case "TEXTURE":
				ok = texture(screen, selected);
				break;
			default:
				ok = false;
			}
			if (ok) {
				shown.put(screen, selected);
				System.out.println("[Re-Legal] Native preview 318: loaded " + kind + " " + path);
			} else if (failures.add("empty:" + key)) {
				System.err.println("[Re-Legal] Native preview 318: could not build " + key
						+ " (check JSON geometry/texture mapping)");
			}
		} catch (Throwable t) {
			// Exceptions are deduplicated by class plus message, so repeats from per-frame retries
			// stay quiet.
			String failure = t.getClass().getName() + ":" + t.getMessage();
			if (failures.add(failure)) {
				System.err.println("[Re-Legal] Preview error: " + t);
				t.printStackTrace(System.err);
			}
		}
	}

	/**
	 * Reads only the first entry of "minecraft:geometry" and collects every cube of every bone
	 * through the studio's Cube.parse. It tracks their bounds and writes cubes, texture size,
	 * texture id and bounds into the screen's preview3d. Each early exit logs once and returns
	 * false.
	 */
	private static boolean model(Object screen, Object preview) throws Exception {
		String path = path(preview);
		Object data = json(path);
		if (data == null) {
			if (failures.add("json:" + path))
				System.err.println("[Re-Legal] Preview model JSON missing from mod resources: " + path);
			return false;
		}
		if (!has(data, "minecraft:geometry")) {
			if (failures.add("geo-key:" + path))
				System.err.println("[Re-Legal] Preview model has no minecraft:geometry: " + path);
			return false;
		}
		Object geometry = child(data, "minecraft:geometry");
		if (geometry == null || size(geometry) == 0) {
			if (failures.add("geo-empty:" + path))
				System.err.println("[Re-Legal] Preview geometry array is empty: " + path);
			return false;
		}
		Object geo = object(get(geometry, 0));
		Object description = has(geo, "description")
				? method(geo.getClass(), "getAsJsonObject", String.class).invoke(geo, "description")
				: null;
		// Texture size defaults to 64 in each direction when the description or the key is absent.
		float texW = description == null ? 64F : number(description, "texture_width", 64F);
		float texH = description == null ? 64F : number(description, "texture_height", 64F);
		Object bones = has(geo, "bones") ? child(geo, "bones") : null;
		if (bones == null) {
			if (failures.add("bones:" + path))
				System.err.println("[Re-Legal] Preview model has no bones: " + path);
			return false;
		}
		Class<?> jsonObject = Class.forName("com.google.gson.JsonObject");
		Class<?> cube = Class.forName("daotoc.gui.studio.OcStudioPreview$Cube");
		Method parseCube = method(cube, "parse", jsonObject, float.class, float.class);
		List<Object> cubes = new ArrayList<>();
		// Start at opposite extremes so the first cube sets both bounds; the cubes.isEmpty() check
		// below guarantees at least one cube updated them.
		float[] min = { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE };
		float[] max = { -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
		Field[] coords = { field(cube, "x0"), field(cube, "y0"), field(cube, "z0"), field(cube, "x1"),
				field(cube, "y1"), field(cube, "z1") };
		int boneCount = size(bones);
		for (int i = 0; i < boneCount; i++) {
			Object bone = object(get(bones, i));
			if (!has(bone, "cubes"))
				continue;
			Object array = child(bone, "cubes");
			if (array == null)
				continue;
			int cubeCount = size(array);
			for (int c = 0; c < cubeCount; c++) {
				Object input = object(get(array, c));
				// Cube.parse receives the texture size; a null result skips that cube.
				Object parsed = parseCube.invoke(null, input, texW, texH);
				if (parsed == null)
					continue;
				cubes.add(parsed);
				// grow the model bounds by this cube's corners
				for (int axis = 0; axis < 6; axis++) {
					// Axes 0–2 read x0/y0/z0 into min, axes 3–5 read x1/y1/z1 into max[axis-3];
					// e.g. cubes spanning x −2..2 and 0..5 give minX −2, maxX 5.
					float value = coords[axis].getFloat(parsed);
					if (axis < 3)
						min[axis] = Math.min(min[axis], value);
					else
						max[axis - 3] = Math.max(max[axis - 3], value);
				}
			}
		}
		if (cubes.isEmpty()) {
			if (failures.add("cubes:" + path))
				System.err.println("[Re-Legal] Preview model contains no renderable cubes: " + path);
			return false;
		}
		// The texture is resolved only after geometry succeeds, so a missing mapping fails even
		// for a valid model.
		Object texture = nativeTexture(preview, path);
		if (texture == null) {
			if (failures.add("texture:" + path))
				System.err.println("[Re-Legal] Preview texture mapping not found for model: " + path);
			return false;
		}
		Object renderer = field(screen.getClass(), "preview3d").get(screen);
		if (renderer == null) {
			if (failures.add("preview3d:" + path))
				System.err.println("[Re-Legal] Native preview3d object is null for: " + path);
			return false;
		}
		// The renderer is cleared first, then every field it draws from is overwritten in one
		// pass.
		method(renderer.getClass(), "clear").invoke(renderer);
		field(renderer.getClass(), "texW").setFloat(renderer, texW);
		field(renderer.getClass(), "texH").setFloat(renderer, texH);
		field(renderer.getClass(), "modelTexture").set(renderer, texture);
		field(renderer.getClass(), "cubes").set(renderer, cubes);
		String[] names = { "minX", "minY", "minZ", "maxX", "maxY", "maxZ" };
		for (int i = 0; i < 3; i++) {
			field(renderer.getClass(), names[i]).setFloat(renderer, min[i]);
			field(renderer.getClass(), names[i + 3]).setFloat(renderer, max[i]);
		}
		return true;
	}

	/**
	 * Accepts only .png paths under the open() rules, registers the loaded image under the
	 * screen's static PREVIEW_ID, then stores the texture and its pixel size on the screen.
	 */
	private static boolean texture(Object screen, Object preview) throws Exception {
		String path = path(preview);
		if (!path.endsWith(".png"))
			return false;
		Class<?> nativeImage = Class.forName("net.minecraft.class_1011");
		Object image;
		try (InputStream in = open(path)) {
			if (in == null)
				return false;
			// The stream is closed by try-with-resources once this call has consumed it.
			image = nativeImage.getMethod("method_4309", InputStream.class).invoke(null, in);
		}
		if (image == null)
			return false;
		int width = (Integer) nativeImage.getMethod("method_4307").invoke(image);
		int height = (Integer) nativeImage.getMethod("method_4323").invoke(image);
		Class<?> texture = Class.forName("net.minecraft.class_1043");
		Object nativeTexture = texture.getConstructor(nativeImage).newInstance(image);
		// Reusing the screen's single PREVIEW_ID means each registration replaces the previous
		// preview image.
		Object id = field(screen.getClass(), "PREVIEW_ID").get(null);
		Class<?> minecraft = Class.forName("net.minecraft.class_310");
		Object client = minecraft.getMethod("method_1551").invoke(null);
		Object manager = minecraft.getMethod("method_1531").invoke(client);
		Class<?> identifier = Class.forName("net.minecraft.class_2960");
		Class<?> abstractTexture = Class.forName("net.minecraft.class_1044");
		Class.forName("net.minecraft.class_1060").getMethod("method_4616", identifier, abstractTexture)
				.invoke(manager, id, nativeTexture);
		field(screen.getClass(), "previewTexture").set(screen, nativeTexture);
		field(screen.getClass(), "previewW").setInt(screen, width);
		field(screen.getClass(), "previewH").setInt(screen, height);
		return true;
	}
}
