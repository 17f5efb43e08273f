/*
 * Tracks a YACL screen across a hand-off. candidate records one weakly, arm confirms it, and
 * remember fixes the origin from the armed candidate or the client's current YACL screen.
 * takeOnClose then hands that origin out once, but only when the closing screen has no fallback of
 * its own.
 */
package calnonor.ocbridge;

import java.lang.ref.WeakReference;

import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Remembers an open YACL screen so it can be returned to when a later screen closes without a parent of its own.
 */
public final class OverlyReturn297 {
	private static WeakReference<class_437> potential = new WeakReference<>(null);
	private static boolean armed;
	private static class_437 origin;

	private OverlyReturn297() {
	}

	public static void candidate(Object screen) {
		// A screen that is not a YACLScreen clears the candidate, and every call disarms.
		potential = screen instanceof class_437 gui && "dev.isxander.yacl3.gui.YACLScreen".equals(screen.getClass().getName()) ? new WeakReference<>(gui) : new WeakReference<>(null);
		armed = false;
	}

	public static void arm() {
		armed = true;
	}

	public static void remember(class_310 client) {
		final class_437 current = client == null ? null : client.field_1755;
		// An unarmed candidate is ignored, so a candidate followed by remember without arm falls
		// back to the current screen.
		class_437 selected = armed ? potential.get() : null;
		if (selected == null && current != null && "dev.isxander.yacl3.gui.YACLScreen".equals(current.getClass().getName())) selected = current;
		origin = selected;
		potential = new WeakReference<>(null);
		armed = false;
	}

	public static class_437 takeOnClose(class_437 fallback) {
		// A non-null fallback wins and leaves the origin for a later close.
		if (fallback != null) return fallback;
		class_437 result = origin;
		origin = null;
		return result;
	}

	public static void clear() {
		origin = null;
	}
}
