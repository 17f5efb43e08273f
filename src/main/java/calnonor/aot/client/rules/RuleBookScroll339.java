/*
 * Keeps a scroll offset and a drag flag for each rule book screen in a WeakHashMap, so an entry
 * does not keep its screen alive, and supplies the eight-row window of names that
 * RuleBookScreen211 draws and hit-tests. Every offset write is clamped to 0..names.size()-8, and
 * visibleNames clamps again on read. The thumb's height and position are derived from the offset,
 * and clicking or dragging on the track maps the pointer back to an offset through seek. A click
 * on the track sets dragging, drag events seek while it is set, and a primary release clears it.
 */
package calnonor.aot.client.rules;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_332;

/** Mouse-wheel and scrollbar mechanics for the rule book. */
public final class RuleBookScroll339 {
    /**
     * These values must match the 166 top and 29-pixel row pitch hard-coded in RuleBookScreen211's
     * drawing and click loops.
     */
    public static final int VISIBLE_ROWS = 8;
    public static final int ROW_STEP = 29;
    public static final int TOP = 166;
    public static final int TRACK_HEIGHT = 228;
    public static final int TRACK_X = 451, TRACK_WIDTH = 10;

    private static final Map<RuleBookScreen211, ScrollState> STATE = new WeakHashMap<>();

    private RuleBookScroll339() {}

    private static final class ScrollState { int offset; boolean dragging; }

    private static ScrollState state(RuleBookScreen211 screen) { return STATE.computeIfAbsent(screen, ignored -> new ScrollState()); }
    /**
     * Largest offset that still fills the window, e.g. 11 names give 3.
     */
    private static int maxOffset(RuleBookScreen211 screen) { return Math.max(0, screen.model().names().size() - VISIBLE_ROWS); }
    private static int clamp(int value, int min, int max) { return Math.min(max, Math.max(min, value)); }
    private static void setOffset(RuleBookScreen211 screen, int value) { state(screen).offset = clamp(value, 0, maxOffset(screen)); }

    public static List<String> visibleNames(RuleBookScreen211 screen, List<String> names) {
        int max = Math.max(0, names.size() - VISIBLE_ROWS);
        // Clamping again here covers a list that shrank after the offset was stored.
        ScrollState state = state(screen); state.offset = clamp(state.offset, 0, max);
        return names.subList(state.offset, Math.min(names.size(), state.offset + VISIBLE_ROWS));
    }

    public static void selectVisible(RuleBookModel211 model, int row, RuleBookScreen211 screen) {
        int index = state(screen).offset + row;
        // Rows past the end of the list are ignored.
        if (index >= 0 && index < model.names().size()) model.select(index);
    }

    public static void ensureSelectedVisible(RuleBookScreen211 screen) {
        int selected = screen.model().names().indexOf(screen.model().selected());
        if (selected < 0) return; ScrollState state = state(screen);
        // Scrolls only as far as needed: with offset 0 and selected index 9, the offset becomes 2
        // so row 9 is the last visible one.
        if (selected < state.offset) setOffset(screen, selected);
        else if (selected >= state.offset + VISIBLE_ROWS) setOffset(screen, selected - VISIBLE_ROWS + 1);
    }

    private static int thumbHeight(int total) {
        // The thumb shrinks with the visible share, floored at 30: with 20 names, 228 * 8 / 20 =
        // 91 in integer division.
        return total <= VISIBLE_ROWS ? TRACK_HEIGHT : Math.max(30, TRACK_HEIGHT * VISIBLE_ROWS / total);
    }

    private static int thumbTop(RuleBookScreen211 screen) {
        int total = screen.model().names().size(); int max = Math.max(0, total - VISIBLE_ROWS);
        if (max == 0) return TOP;
        int travel = TRACK_HEIGHT - thumbHeight(total);
        // With 20 names, max 12 and travel 228 - 91 = 137, offset 6 gives 166 + round(68.5) = 235.
        return TOP + (int) Math.round(state(screen).offset * (double) travel / max);
    }

    public static void drawScrollbar(RuleBookScreen211 screen, class_332 g) {
        int total = screen.model().names().size();
        g.method_25294(TRACK_X, TOP, TRACK_X + TRACK_WIDTH, TOP + TRACK_HEIGHT, 0x604B3926);
        // When every name fits, a full-length block fills the track and no thumb is drawn.
        if (total <= VISIBLE_ROWS) { g.method_25294(TRACK_X + 2, TOP + 2, TRACK_X + TRACK_WIDTH - 2, TOP + TRACK_HEIGHT - 2, 0x668A8068); return; }
        int y = thumbTop(screen), h = thumbHeight(total);
        g.method_25294(TRACK_X + 1, y, TRACK_X + TRACK_WIDTH - 1, y + h, 0xFF7A6B4A);
        g.method_25294(TRACK_X + 2, y + 1, TRACK_X + TRACK_WIDTH - 2, y + h - 1, 0xFFA99A71);
        // Thin rules are drawn just above and just below the track.
        g.method_25294(TRACK_X - 1, TOP - 3, TRACK_X + TRACK_WIDTH + 1, TOP - 2, 0x88624F34);
        g.method_25294(TRACK_X - 1, TOP + TRACK_HEIGHT + 2, TRACK_X + TRACK_WIDTH + 1, TOP + TRACK_HEIGHT + 3, 0x88624F34);
    }

    private static double vx(double mx, int w, int h) { return RuleBookStyle211.vx(mx, w, h); }
    private static double vy(double my, int w, int h) { return RuleBookStyle211.vy(my, w, h); }

    public static boolean onScroll(RuleBookScreen211 screen, double mx, double my, double vertical, int w, int h) {
        double vx = vx(mx,w,h), vy = vy(my,w,h);
        // The wheel counts only in a box around the list and scrollbar; outside it this returns
        // false and the screen moves the selection instead.
        if (vx < 136 || vx > TRACK_X + TRACK_WIDTH + 12 || vy < TOP - 18 || vy > TOP + TRACK_HEIGHT + 6) return false;
        if (vertical != 0 && Double.isFinite(vertical)) {
            // Rows per event run from 1 to 4, from ceil(|vertical|): 0.3 gives 1 and 7 gives 4; a
            // positive delta scrolls up. Non-finite deltas are still consumed but move nothing.
            int rows = Math.max(1, Math.min(VISIBLE_ROWS / 2, (int) Math.ceil(Math.abs(vertical))));
            setOffset(screen, state(screen).offset + (vertical > 0 ? -rows : rows));
        }
        return true;
    }

    private static void seek(RuleBookScreen211 screen, double vy) {
        int max = maxOffset(screen); if (max == 0) { setOffset(screen, 0); return; }
        int travel = TRACK_HEIGHT - thumbHeight(screen.model().names().size());
        // The thumb's centre follows the pointer: with 20 names and vy = 300, (300 - 166 - 45.5) /
        // 137 ≈ 0.646, times 12 ≈ 7.75, rounded to offset 8.
        double ratio = Math.max(0, Math.min(1, (vy - TOP - thumbHeight(screen.model().names().size()) / 2.0) / travel));
        setOffset(screen, (int) Math.round(ratio * max));
    }

    public static boolean onClick(RuleBookScreen211 screen, double mx, double my, int button, int w, int h) {
        if (button != 0) return false;
        double vx = vx(mx,w,h), vy = vy(my,w,h);
        // The hit box is 2 pixels wider than the track on each side.
        if (vx < TRACK_X - 2 || vx > TRACK_X + TRACK_WIDTH + 2 || vy < TOP || vy > TOP + TRACK_HEIGHT) return false;
        state(screen).dragging = true; seek(screen, vy); return true;
    }

    public static boolean onDrag(RuleBookScreen211 screen, double mx, double my, int button, int w, int h) {
        if (!state(screen).dragging || button != 0) return false;
        seek(screen, vy(my,w,h)); return true;
    }

    public static boolean onRelease(RuleBookScreen211 screen, int button) {
        // Returns whether a drag was active, so a release is consumed only when it ends a drag; a
        // non-primary release leaves the flag set.
        boolean dragged = state(screen).dragging; if (button == 0) state(screen).dragging = false; return dragged;
    }
}
