// Stand-in for Minecraft's ClickableWidget (class_339): a positioned widget with a message, tooltip, active/visible flags and click handling.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_6379, class_8021 {
    private int x;
    private int y;
    protected int field_22758;
    protected int field_22759;
    private class_2561 message;
    private class_7919 tooltip;
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    protected boolean field_22762;
    private boolean focused;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        field_22762 = method_25405(mouseX, mouseY);
        method_48579(context, mouseX, mouseY, delta);
        if (field_22762 && tooltip != null) context.method_51438(font(), tooltip.content(), mouseX, mouseY);
    }

    /** The client's font (the fixed-width one) for widgets that draw their own text. */
    static class_327 font() { return class_310.method_1551() != null ? class_310.method_1551().field_1772 : new class_327(); }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    public class_2561 method_25369() { return message; }
    public void method_25355(class_2561 message) { this.message = message; }
    public void method_47400(class_7919 tooltip) { this.tooltip = tooltip; }

    protected class_5250 method_25360() { return class_2561.method_43469("gui.narrate.button", message); }

    @Override public int method_46426() { return x; }
    @Override public int method_46427() { return y; }
    @Override public void method_46421(int x) { this.x = x; }
    @Override public int method_25368() { return field_22758; }
    @Override public int method_25364() { return field_22759; }

    @Override public boolean method_25370() { return focused; }
    @Override public void method_25365(boolean focused) { this.focused = focused; }

    @Override public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && field_22764 && mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    public void method_25348(double mouseX, double mouseY) {}
    protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {}

    @Override public boolean method_25402(double mouseX, double mouseY, int button) {
        // Minecraft also plays the button click sound before onClick; here no sound plays.
        if (button != 0 || !method_25405(mouseX, mouseY)) return false;
        method_25348(mouseX, mouseY);
        return true;
    }

    @Override public boolean method_25406(double mouseX, double mouseY, int button) {
        // Minecraft calls an onRelease hook here for a valid button; this stub has no such hook.
        return button == 0;
    }

    @Override public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (button != 0) return false;
        method_25349(mouseX, mouseY, deltaX, deltaY);
        return true;
    }
}
