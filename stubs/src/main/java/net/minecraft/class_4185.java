// Stand-in for Minecraft's ButtonWidget (class_4185): a button that runs its press action when clicked or activated with Enter/Space.
package net.minecraft;

import java.util.function.Supplier;

public class class_4185 extends class_339 {
    public static final class_7841 field_40754 = Supplier::get;
    private final class_4241 onPress;
    private final class_7841 narrationSupplier;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_7841 narrationSupplier) {
        super(x, y, width, height, message);
        this.onPress = onPress;
        this.narrationSupplier = narrationSupplier;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) { return new class_7840(message, onPress); }

    private void press() { onPress.onPress(this); }

    @Override public void method_25348(double mouseX, double mouseY) { press(); }

    @Override public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!field_22763 || !field_22764 || (keyCode != 257 && keyCode != 32 && keyCode != 335)) return false;
        press();
        return true;
    }

    @Override protected class_5250 method_25360() { return narrationSupplier.createNarrationMessage(super::method_25360); }

    /** Draws a plain button: a filled box with a border and the centred message. */
    @Override protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426(), y = method_46427();
        // A flat fill here, unlike Minecraft, which draws the button from textures.
        context.method_25294(x, y, x + field_22758, y + field_22759, !field_22763 ? 0xFF303030 : field_22762 || method_25370() ? 0xFF7080A0 : 0xFF606060);
        context.method_27534(font(), method_25369(), x + field_22758 / 2, y + (field_22759 - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }

    @FunctionalInterface public interface class_4241 { void onPress(class_4185 button); }

    @FunctionalInterface public interface class_7841 { class_5250 createNarrationMessage(Supplier<class_5250> defaultMessage); }

    public static final class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        class_7840(class_2561 message, class_4241 onPress) { this.message = message; this.onPress = onPress; }

        public class_7840 method_46434(int x, int y, int width, int height) { this.x = x; this.y = y; this.width = width; this.height = height; return this; }

        public class_4185 method_46431() {
            // The builder always uses the default narration and has no tooltip, unlike
            // Minecraft's, which lets both be set.
            return new class_4185(x, y, width, height, message, onPress, field_40754);
        }
    }
}
