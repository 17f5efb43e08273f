// Stand-in for Minecraft's SliderWidget (class_357): a widget holding a value from 0 to 1, set by clicking, dragging or the arrow keys.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    protected abstract void method_25344();
    protected abstract void method_25346();

    /** Clamps and stores the value; a changed value is applied, and the message is refreshed. */
    private void setValue(double value) {
        double old = field_22753;
        field_22753 = Math.max(0.0, Math.min(1.0, value));
        if (old != field_22753) method_25346();
        method_25344();
    }

    private void setValueFromMouse(double mouseX) { setValue((mouseX - (method_46426() + 4)) / (field_22758 - 8)); }

    @Override public void method_25348(double mouseX, double mouseY) { setValueFromMouse(mouseX); }
    @Override protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) { setValueFromMouse(mouseX); }

    @Override public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode != 263 && keyCode != 262) return false;
        setValue(field_22753 + (keyCode == 263 ? -1.0 : 1.0) / (field_22758 - 8));
        return true;
    }

    @Override protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426(), y = method_46427();
        context.method_25294(x, y, x + field_22758, y + field_22759, 0xFF404040);
        int knob = x + (int) (field_22753 * (field_22758 - 8));
        context.method_25294(knob, y, knob + 8, y + field_22759, 0xFFC0C0C0);
        context.method_27534(font(), method_25369(), x + field_22758 / 2, y + (field_22759 - 8) / 2, 0xFFFFFF);
    }
}
