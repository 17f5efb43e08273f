// Stand-in for Minecraft's KeyBinding (class_304): a named, categorised binding to a key; counts presses until they are consumed.
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private final String category;
    private final class_3675.class_306 boundKey;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.category = category;
        this.boundKey = type.method_1447(code);
    }

    class_304(String translationKey, int code, String category) { this(translationKey, class_3675.class_307.field_1668, code, category); }

    public String method_1431() { return translationKey; }
    public class_3675.class_306 boundKey() { return boundKey; }

    /** Held down now. */
    public boolean method_1434() { return pressed; }

    /** True once for each press not yet consumed. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public void method_23481(boolean pressed) { this.pressed = pressed; }

    /** A key goes down: held, and one more press to consume. */
    public void press() { pressed = true; timesPressed++; }

    public boolean method_1435(class_304 other) { return boundKey.equals(other.boundKey); }

    /** Whether a key event with this GLFW key code (or scan code) is this binding's key. */
    public boolean method_1417(int keyCode, int scanCode) {
        return keyCode == -1 ? boundKey.type() == class_3675.class_307.field_1671 && boundKey.code() == scanCode
                : boundKey.type() == class_3675.class_307.field_1668 && boundKey.code() == keyCode;
    }

    public class_2561 method_16007() { return class_2561.method_43470(boundKey.name()); }

    @Override public String toString() { return translationKey + " (" + category + ", " + boundKey + ")"; }
}
