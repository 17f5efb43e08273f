// Stand-in for Minecraft's Screen (class_437): a titled GUI screen holding widgets; input goes to its children, keys and typing to the focused one.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364, class_4068 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;
    private boolean dragging;

    protected class_437(class_2561 title) { this.field_22785 = title; }

    public class_2561 method_25440() { return field_22785; }

    /** Sets client, font and size, then builds the widgets anew. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_37067();
        focused = null;
        method_25426();
    }

    protected void method_25426() {}
    public void method_25393() {}
    public boolean method_25421() { return true; }

    public void method_25419() { field_22787.method_1507(null); }

    protected <T extends class_364 & class_4068> T method_37063(T child) {
        drawables.add(child);
        children.add(child);
        return child;
    }

    protected void method_37066(class_364 child) {
        if (child instanceof class_4068 drawable) drawables.remove(drawable);
        children.remove(child);
        if (focused == child) focused = null;
    }

    protected void method_37067() { drawables.clear(); children.clear(); }

    /** The buttons among the children (Fabric's Screens.getButtons edits this list). */
    public List<class_339> buttons() {
        List<class_339> buttons = new ArrayList<>();
        for (class_364 child : children) if (child instanceof class_339 widget) buttons.add(widget);
        return new ButtonList(buttons);
    }

    private final class ButtonList extends java.util.AbstractList<class_339> {
        private final List<class_339> view;
        ButtonList(List<class_339> view) { this.view = view; }
        @Override public class_339 get(int i) { return view.get(i); }
        @Override public int size() { return view.size(); }
        @Override public void add(int i, class_339 widget) { view.add(i, widget); method_37063(widget); }
        @Override public class_339 remove(int i) { class_339 widget = view.remove(i); method_37066(widget); return widget; }
    }

    public class_364 method_25399() { return focused; }

    public void method_25395(class_364 element) {
        if (focused == element) return;
        if (focused != null) focused.method_25365(false);
        focused = element;
        if (element != null) element.method_25365(true);
    }

    protected void method_48265(class_364 element) { method_25395(element); }

    /** The background blur: nothing to draw here. */
    protected void method_57734(float delta) {}

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_4068 drawable : List.copyOf(drawables)) drawable.method_25394(context, mouseX, mouseY, delta);
    }

    @Override public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_25395(child);
                if (button == 0) dragging = true;
                return true;
            }
        }
        return false;
    }

    @Override public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0 && dragging) {
            dragging = false;
            if (focused != null) return focused.method_25406(mouseX, mouseY, button);
        }
        for (class_364 child : List.copyOf(children)) if (child.method_25405(mouseX, mouseY) && child.method_25406(mouseX, mouseY, button)) return true;
        return false;
    }

    @Override public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return focused != null && dragging && button == 0 && focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (class_364 child : List.copyOf(children)) if (child.method_25405(mouseX, mouseY) && child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) return true;
        return false;
    }

    /** Escape closes the screen; other keys go to the focused child. */
    @Override public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape closes the screen even when method_25421 returns false, unlike Minecraft, which
        // closes only when it returns true; Tab and arrow-key focus moves are not handled here
        // either.
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    @Override public boolean method_25400(char chr, int modifiers) { return focused != null && focused.method_25400(chr, modifiers); }
}
