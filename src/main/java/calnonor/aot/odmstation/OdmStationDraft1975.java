/*
 * Holds editing state for four station slots: the bound material, a focus index of 0 or more, and
 * a value of 5..100 in steps of 5. Slot indexes must be 0..3, or the arrays throw.
 */
package calnonor.aot.odmstation;

import java.util.Objects;

public final class OdmStationDraft1975 {
    private final String[] bindings = new String[4];
    private final boolean[] seen = new boolean[4];
    private final int[] focuses = new int[4];
    private final int[] values = {25, 25, 25, 25};

    public void bind(int slot, String material, int initialFocus, int initialValue) {
        // Binding the same material again keeps the user's edits, so that repeated binds do not
        // reset the slot; a new material, or the first bind, resets focus and value.
        if (seen[slot] && Objects.equals(bindings[slot], material)) return;
        bindings[slot] = material;
        seen[slot] = true;
        focuses[slot] = Math.max(0, initialFocus);
        values[slot] = clamp(initialValue);
    }

    public int focus(int slot) { return focuses[slot]; }
    public int value(int slot) { return values[slot]; }
    public void focus(int slot, int focus) { focuses[slot] = Math.max(0, focus); }
    public void value(int slot, int value) { values[slot] = clamp(value); }
    public void adjust(int slot, int delta) { value(slot, values[slot] + delta); }

    public static int clamp(int value) {
        // Rounds to the nearest multiple of 5 and keeps the result within 5..100: 37 becomes 35, 0
        // becomes 5 and 250 becomes 100.
        return (int) Math.max(5L, Math.min(100L, Math.round(value / 5.0) * 5L));
    }

    public static int slider(double mouseX) {
        if (!Double.isFinite(mouseX)) return 5;
        // Screen x 170..767 maps to progress 0..1. At x=468.5 the progress is 0.5, which gives 5 +
        // round(47.5) = 53, and clamp turns that into 55. Non-finite input gives 5.
        double progress = Math.max(0.0, Math.min(1.0, (mouseX - 170.0) / 597.0));
        return clamp(5 + (int) Math.round(progress * 95.0));
    }
}
