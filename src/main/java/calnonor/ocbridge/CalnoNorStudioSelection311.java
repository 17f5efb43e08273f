/*
 * Switches an Overly Studio screen to the Re-Legal catalog when a tab selection carries an
 * OcAssetKind. select writes the screen's kind field, records the kind in CalnoNorStudioState312,
 * points the search field at updateSearch, reloads the asset list through CalnoNorStudioList312
 * and then calls optional screen helpers. updateSearch checks that state again on each query.
 * Every path through select ends in CalnoNorStudioVisual314.selected, and failures are logged
 * rather than thrown.
 */
package calnonor.ocbridge;

import daotoc.content.OcAssetKind;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

/** Switches Overly's Studio controls to the RL catalog when an RL type tab is selected. */
public final class CalnoNorStudioSelection311 {
    private CalnoNorStudioSelection311() {
    }

    public static void select(Object screen, Object selected) {
        // A null selected also fails instanceof, so a missing screen and a non-kind selection both
        // get only the tab visuals.
        if (screen == null || !(selected instanceof OcAssetKind kind)) {
            CalnoNorStudioVisual314.selected(screen, selected);
            return;
        }
        try {
            // A missing class throws here and lands in the outer catch, which logs it and still
            // updates the visuals.
            Class<?> ownerType = Class.forName("daotoc.gui.studio.OcStudioScreen");
            if (!ownerType.isInstance(screen)) {
                CalnoNorStudioVisual314.selected(screen, selected);
                return;
            }
            // The kind field is written before the state map, so updateSearch later reads the same
            // kind that CalnoNorStudioState312 holds and treats the screen as RL-active.
            field(ownerType, "kind").set(screen, kind);
            CalnoNorStudioState312.select(screen, kind);
            Object list = field(ownerType, "list").get(screen);
            // This throws after kind and state are already written, so on this failure the screen
            // stays marked RL-active without a reloaded list.
            if (list == null) {
                throw new IllegalStateException("Studio asset list is not initialized");
            }
            Object search = field(ownerType, "search").get(screen);
            if (search != null) {
                try {
                    // This call has its own catch, so a failure here is only logged and the lambda
                    // is still installed. A failure while installing the lambda goes to the outer
                    // catch instead, which skips the hint and the reload.
                    method(search.getClass(), "method_1852", 1).invoke(search, "");
                } catch (ReflectiveOperationException ex) {
                    System.err.println("[Re-Legal] Cannot clear search: " + ex);
                }
                // The lambda captures this screen and list, so each later call reloads that same
                // list with the given text.
                Consumer<String> responder = text -> updateSearch(screen, list, text);
                method(search.getClass(), "method_1863", 1).invoke(search, responder);
                setHint(search);
            }
            // The list is loaded with an empty query, matching the empty string just passed to
            // method_1852. A false result becomes an exception so the catch reports the kind.
            if (!CalnoNorStudioList312.reload(list, screen, kind, "")) {
                throw new IllegalStateException("Re-Legal asset list rejected the selected type " + kind);
            }
            try {
                // InvocationTargetException is a ReflectiveOperationException, so an error thrown
                // inside updateButtons is swallowed here, not only a missing method.
                method(ownerType, "updateButtons", 0).invoke(screen);
            } catch (ReflectiveOperationException ignored) {
                // Optional Studio helper.
            }
            try {
                // Rebuild the preview card after every RL type selection.
                method(ownerType, "rebuildPreview", 0).invoke(screen);
            } catch (ReflectiveOperationException ignored) {
                // Optional Studio helper; the list is already reloaded.
            }
            System.out.println("[Re-Legal] Content Studio " + kind + ": selected Re-Legal catalog with "
                    + CalnoNorOcStudio302.entries(kind).size() + " resources");
        } catch (Throwable ex) {
            System.err.println("[Re-Legal] Failed to activate RL catalog " + selected + ": " + ex);
            // Reflective call failures are unwrapped so the trace shows what the invoked method
            // threw.
            Throwable cause = ex instanceof InvocationTargetException invoked
                    && invoked.getCause() != null ? invoked.getCause() : ex;
            cause.printStackTrace(System.err);
        }
        CalnoNorStudioVisual314.selected(screen, selected);
    }

    /**
     * While CalnoNorStudioState312 still holds the screen's current kind, the RL list is filled
     * with the query. Otherwise Overly's reloadList runs, so the installed lambda falls back to
     * native behaviour once the state is reset.
     */
    private static void updateSearch(Object screen, Object list, String query) {
        try {
            Object kind = field(screen.getClass(), "kind").get(screen);
            if (kind instanceof OcAssetKind assetKind && CalnoNorStudioState312.active(screen, assetKind)) {
                CalnoNorStudioList312.reload(list, screen, assetKind, query);
                try {
                    method(screen.getClass(), "rebuildPreview", 0).invoke(screen);
                } catch (ReflectiveOperationException ignored) {
                    // Optional Studio helper; the list itself is already updated.
                }
            } else {
                method(screen.getClass(), "reloadList", 0).invoke(screen);
            }
        } catch (Throwable ex) {
            System.err.println("[Re-Legal] Studio search update failed: " + ex);
        }
        CalnoNorStudioVisual314.refresh(screen);
    }

    /**
     * Any reflective failure here, including one thrown inside the invoked calls, leaves the
     * search field's hint unchanged.
     */
    private static void setHint(Object search) {
        try {
            Class<?> textType = Class.forName("net.minecraft.class_2561");
            Object hint = method(textType, "method_43471", 1)
                    .invoke(null, "ui.calnonor.overly.studio.search");
            method(search.getClass(), "method_47404", 1).invoke(search, hint);
        } catch (ReflectiveOperationException ignored) {
            // Keep Overly's hint when title lookup is unavailable.
        }
    }

    /**
     * Walks from type up through its superclasses, so a subclass field of the same name wins. The
     * exception names the starting type.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            try {
                Field field = current.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }

    /**
     * Methods are matched on name and parameter count only, so among overloads with equal counts
     * the first one listed by getDeclaredMethods in the nearest class is used.
     */
    private static Method method(Class<?> type, String name, int params) throws NoSuchMethodException {
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            for (Method method : current.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == params) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name + "/" + params);
    }
}
