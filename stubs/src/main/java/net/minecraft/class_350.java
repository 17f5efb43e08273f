// Stand-in for Minecraft's EntryListWidget (class_350): a scrolling list of equal-height entries with one selected.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_350<E extends class_350.class_351<E>> extends class_339 {
    protected final class_310 field_22740;
    protected final int field_22741;
    private final List<E> entries = new ArrayList<>();
    private E selected;
    private double scrollAmount;

    public class_350(class_310 client, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43473());
        this.field_22740 = client;
        this.field_22741 = itemHeight;
    }

    public List<E> method_25396() { return entries; }

    protected void method_25339() {
        entries.clear();
        selected = null;
        scrollAmount = 0;
    }

    protected int method_25321(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    protected int method_25340() { return entries.size(); }

    protected E method_25326(int index) { return entries.get(index); }

    public void method_25313(E entry) { selected = entry; }

    public E method_25334() { return selected; }

    public double method_25341() { return scrollAmount; }

    public void method_25307(double amount) {
        int max = Math.max(0, entries.size() * field_22741 - field_22759);
        scrollAmount = Math.max(0, Math.min(max, amount));
    }

    /** The entry under the mouse, or null. */
    protected E method_25308(double mouseX, double mouseY) {
        if (!method_25405(mouseX, mouseY)) return null;
        int index = (int) ((mouseY - method_46427() + scrollAmount) / field_22741);
        // Only the widget bounds are checked, not the row's width as in Minecraft.
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }

    @Override protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        for (int i = 0; i < entries.size(); i++) {
            int top = method_46427() + i * field_22741 - (int) scrollAmount;
            if (top + field_22741 < method_46427() || top > method_46427() + field_22759) continue;
            boolean hovered = mouseX >= method_46426() && mouseX < method_46426() + field_22758 && mouseY >= top && mouseY < top + field_22741;
            // Rows span the full widget width here; Minecraft centres a narrower row (220 pixels
            // by default) and draws a scrollbar and selection outline.
            entries.get(i).method_25343(context, i, top, method_46426(), field_22758, field_22741, mouseX, mouseY, hovered, delta);
        }
    }

    /** A click selects the entry under the mouse. */
    @Override public boolean method_25402(double mouseX, double mouseY, int button) {
        E entry = method_25308(mouseX, mouseY);
        if (entry == null) return false;
        method_25313(entry);
        entry.method_25402(mouseX, mouseY, button);
        return true;
    }

    @Override public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        method_25307(scrollAmount - verticalAmount * field_22741 / 2.0);
        return true;
    }

    // Stand-in for Minecraft's EntryListWidget.Entry (class_350.class_351): one row of the list.
    public abstract static class class_351<E extends class_351<E>> implements class_364 {
        public abstract void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                int mouseX, int mouseY, boolean hovered, float delta);
    }
}
