package calnonor.ocbridge;

import daotoc.content.OcAssetKind;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One-screen ownership flag for the Overly compatibility mixins.
 *
 * <p>The Studio screen and its vanilla-like asset list are separate objects.
 * This weak map records, per Studio screen, which RL asset kind is selected,
 * so the state stays on that screen instead of a global mode bleeding into
 * unrelated screens.
 */
public final class CalnoNorStudioState312 {
    /**
     * Weak keys let a discarded screen be collected without an explicit reset. All access is
     * synchronized on the class.
     */
    private static final Map<Object, OcAssetKind> SELECTED = new WeakHashMap<>();

    private CalnoNorStudioState312() {
    }

    public static synchronized void select(Object screen, OcAssetKind kind) {
        if (screen != null && kind != null) SELECTED.put(screen, kind);
    }

    public static synchronized void reset(Object screen) {
        SELECTED.remove(screen);
    }

    /**
     * Uses an identity comparison. The result is true only if this exact kind was the last one
     * selected on this screen and no reset has happened since.
     */
    public static synchronized boolean active(Object screen, OcAssetKind kind) {
        return screen != null && kind != null && SELECTED.get(screen) == kind;
    }
}
