// Stand-in for Minecraft's InputUtil (class_3675): keys by type and code, and which physical keys are down (the host presses them).
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public final class class_3675 {
    private static final Set<Integer> down = new HashSet<>();
    public static final class_306 field_16237 = class_307.field_1668.method_1447(-1);

    private class_3675() {}

    /** Whether the key with this GLFW code is held down in the given window. */
    public static boolean method_15987(long window, int code) { return down.contains(code); }

    public static void setKeyDown(int code, boolean isDown) { if (isDown) down.add(code); else down.remove(code); }

    public enum class_307 {
        field_1668, field_1671, field_1672;

        public class_306 method_1447(int code) { return new class_306(this, code); }
    }

    public record class_306(class_307 type, int code) {
        public int method_1444() { return code; }

        /** The name a player reads for the key, e.g. "U", "F9", "Left Shift", "Right Button". */
        public String name() {
            if (code == -1) return "Not Bound";
            if (type == class_307.field_1672) return switch (code) { case 0 -> "Left Button"; case 1 -> "Right Button"; case 2 -> "Middle Button"; default -> "Button " + (code + 1); };
            if (type == class_307.field_1671) return "Scancode " + code;
            if (code >= 290 && code <= 314) return "F" + (code - 289);
            return switch (code) {
                case 32 -> "Space"; case 256 -> "Escape"; case 257 -> "Enter"; case 258 -> "Tab"; case 259 -> "Backspace";
                case 340 -> "Left Shift"; case 341 -> "Left Control"; case 342 -> "Left Alt"; case 344 -> "Right Shift"; case 345 -> "Right Control"; case 346 -> "Right Alt";
                default -> code > 32 && code < 127 ? String.valueOf((char) code) : "Key " + code;
            };
        }
    }
}
