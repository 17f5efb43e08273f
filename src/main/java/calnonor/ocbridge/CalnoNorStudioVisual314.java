/*
 * Tracks, per screen, up to three Re-Legal tab buttons and which of them is selected. refresh
 * pushes that selection into field_22763 on each button through setActive. The selected RL button
 * gets false and the others true. While an RL index is selected, every native tab in tabButtons is
 * set to true. nativeSelected clears the selection, so every RL button is set back to true.
 */
package calnonor.ocbridge;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** Keeps the active state of Overly's tabs and Re-Legal's tab buttons in sync. */
public final class CalnoNorStudioVisual314 {
    /**
     * Weak keys let an entry go once its screen is unreachable. Each list is indexed by kind index
     * and may hold null gaps.
     */
    private static final Map<Object, List<Object>> CUSTOM_BUTTONS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<Object, Integer> SELECTED = Collections.synchronizedMap(new WeakHashMap<>());

    private CalnoNorStudioVisual314() {
    }

    public static void register(Object screen, Object button, int kindIndex) {
        // Only indexes 0 to 2 are kept, the same range that selected can produce.
        if (screen == null || button == null || kindIndex < 0 || kindIndex > 2) return;
        synchronized (CUSTOM_BUTTONS) {
            List<Object> buttons = CUSTOM_BUTTONS.computeIfAbsent(screen, ignored -> new ArrayList<>());
            while (buttons.size() <= kindIndex) buttons.add(null);
            buttons.set(kindIndex, button);
        }
        refresh(screen);
    }

    public static void selected(Object screen, Object kind) {
        if (screen == null || kind == null) return;
        // The match uses the value's string form. Any other string gives -1, which leaves the
        // stored selection unchanged.
        int index = switch (String.valueOf(kind)) {
            case "MODEL" -> 0;
            case "TEXTURE" -> 1;
            case "ANIMATION" -> 2;
            default -> -1;
        };
        if (index < 0) return;
        SELECTED.put(screen, index);
        refresh(screen);
    }

    /** Native Overly tabs are authoritative whenever the user clicks one of them. */
    public static void nativeSelected(Object screen) {
        if (screen == null) return;
        SELECTED.remove(screen);
        refresh(screen);
    }

    public static void refresh(Object screen) {
        if (screen == null) return;
        Integer selected = SELECTED.get(screen);
        List<Object> custom = CUSTOM_BUTTONS.get(screen);
        if (custom != null) {
            for (int i = 0; i < custom.size(); i++) {
                Object button = custom.get(i);
                // With selected = 1, button 0 gets true, button 1 gets false and button 2 gets
                // true. With no selection, all three get true.
                if (button != null) setActive(button, selected == null || selected != i);
            }
        }
        // Native tabs are only touched while an RL index is selected.
        if (selected != null) {
            try {
                Field tabField = field(screen.getClass(), "tabButtons");
                if (tabField == null) return;
                Object value = tabField.get(screen);
                if (value instanceof List<?> tabs) {
                    for (Object tab : tabs) if (tab != null) setActive(tab, true);
                }
            } catch (ReflectiveOperationException ignored) {
                // Preserve the working Studio if Overly changes internals.
            }
        }
    }

    private static void setActive(Object button, boolean active) {
        try {
            Field active0 = field(button.getClass(), "field_22763");
            // A field missing from the whole class chain comes back null and is skipped. A
            // non-boolean field throws IllegalArgumentException, which is ignored.
            if (active0 != null) active0.setBoolean(button, active);
        } catch (ReflectiveOperationException | IllegalArgumentException ignored) {
            // A visual-only fallback must not stop tab selection.
        }
    }

    /**
     * Unlike the helper in CalnoNorStudioSelection311, this returns null instead of throwing when
     * no class in the chain declares the field.
     */
    private static Field field(Class<?> type, String name) {
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            try {
                Field result = current.getDeclaredField(name);
                result.setAccessible(true);
                return result;
            } catch (NoSuchFieldException ignored) {
                // Try the parent class.
            }
        }
        return null;
    }
}
