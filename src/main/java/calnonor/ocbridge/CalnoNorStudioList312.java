/*
 * Refills a list widget with the bundled assets of one kind when the screen's state is active for
 * that kind, working only through reflection. It finds list methods by name and argument count and
 * builds rows with a two-argument constructor of the Studio entry class. It then selects the first
 * row and passes its asset to the screen's onSelect. Returns false only when the state is
 * inactive, while a failed reflective call is logged and still returns true.
 */
package calnonor.ocbridge;

import daotoc.content.OcAsset;
import daotoc.content.OcAssetKind;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

/**
 * Refills an OverlyConfigured asset list with the bundled Re-Legal
 * entries for the active kind, applying the search filter.
 */
public final class CalnoNorStudioList312 {
	private CalnoNorStudioList312() {
	}

	public static boolean reload(Object list, Object screen, OcAssetKind kind, String filter) {
		// False hands the list back to the caller's own loading.
		if (!CalnoNorStudioState312.active(screen, kind)) return false;
		try {
			final List<OcAsset> assets = CalnoNorOcStudio302.entries(kind);
			final Method clear = find(list.getClass(), "method_25339", 0);
			final Method add = find(list.getClass(), "method_25321", 1);
			final Method count = find(list.getClass(), "method_25340", 0);
			final Method child = find(list.getClass(), "method_25326", 1);
			final Method setSelected = find(list.getClass(), "method_25313", 1);
			// All lookups run before clear, so a missing method throws before the list is emptied.
			final Method onSelect = find(screen.getClass(), "onSelect", 1);
			final Class<?> entryType = Class.forName("daotoc.gui.studio.OcAssetList$Entry");
			Constructor<?> constructor = null;
			// The first declared two-parameter constructor is used, called with (list, asset).
			for (var candidate : entryType.getDeclaredConstructors()) if (candidate.getParameterCount() == 2) {
				constructor = candidate;
				break;
			}
			if (constructor == null) throw new NoSuchMethodException("OcAssetList$Entry ctor");
			constructor.setAccessible(true);
			clear.invoke(list);
			// The query is lowercased with Locale.ROOT; a null or empty filter matches every
			// asset.
			final String query = filter == null ? "" : filter.toLowerCase(java.util.Locale.ROOT);
			int visible = 0;
			for (OcAsset asset : assets) {
				// An asset matches when its display name or path contains the query, so "fox"
				// matches ".../textures/entity/red_fox.png".
				if (!query.isEmpty() && !asset.displayName().toLowerCase(java.util.Locale.ROOT).contains(query)
					&& !asset.relativePath().toLowerCase(java.util.Locale.ROOT).contains(query)) continue;
				Object entry = constructor.newInstance(list, asset);
				add.invoke(list, entry);
				visible++;
			}
			if (visible > 0) {
				Object first = child.invoke(list, 0);
				setSelected.invoke(list, first);
				// Repeats the same filter to find the asset behind the first visible row.
				onSelect.invoke(screen, assets.stream().filter(asset ->
					query.isEmpty() || asset.displayName().toLowerCase(java.util.Locale.ROOT).contains(query)
						|| asset.relativePath().toLowerCase(java.util.Locale.ROOT).contains(query)).findFirst().orElse(null));
			} else {
				// Wrapped in an Object array so null goes in as the single argument rather than as
				// a null argument array.
				onSelect.invoke(screen, new Object[]{null});
			}
			System.out.println("[Re-Legal] Content Studio RL " + kind + ": " + count.invoke(list) + " visible / " + assets.size() + " total assets");
		} catch (Throwable error) {
			System.err.println("[Re-Legal] Content Studio RL list error: " + error);
			// Unwraps the exception so the trace shows the error thrown inside the reflected call.
			if (error instanceof InvocationTargetException invocation && invocation.getCause() != null) invocation.getCause().printStackTrace();
			else error.printStackTrace();
		}
		return true;
	}

	private static Method find(Class<?> type, String name, int arguments) throws NoSuchMethodException {
		// Walks the class and then its superclasses, returning the first declared method whose
		// name and parameter count match; same-arity overloads resolve to whichever
		// getDeclaredMethods lists first.
		for (Class<?> current = type; current != null; current = current.getSuperclass()) for (Method method : current.getDeclaredMethods())
			if (method.getName().equals(name) && method.getParameterCount() == arguments) {
				method.setAccessible(true);
				return method;
			}
		throw new NoSuchMethodException(type.getName() + "." + name + "/" + arguments);
	}
}
