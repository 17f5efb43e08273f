package calnonor.ocbridge;

import java.lang.reflect.Field;

/** Reflection-only UI polish for the installed Overly build. */
public final class CalnoNorStudioUi310 {
    private CalnoNorStudioUi310() {
    }

    /** Native Studio pages keep search visible, but the field must not keep the RL wording. */
    public static void restoreNativeSearch(Object screen) {
        try {
            // Only the screen's own class is searched, not its superclasses. A missing field ends
            // the method silently.
            Field searchField = screen.getClass().getDeclaredField("search");
            searchField.setAccessible(true);
            Object field = searchField.get(screen);
            if (field == null) return;
            Class<?> textType = Class.forName("net.minecraft.class_2561");
            // A literal string is passed to method_43470 here, not a key string to method_43471 as
            // in CalnoNorStudioSelection311.
            Object placeholder = textType.getMethod("method_43470", String.class)
                    .invoke(null, "Search DAOT assets...");
            field.getClass().getMethod("method_47404", textType).invoke(field, placeholder);
        } catch (ReflectiveOperationException | SecurityException ignored) {
            // Hint only; the screen remains usable if the field layout differs.
        }
    }
}
