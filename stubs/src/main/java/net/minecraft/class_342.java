// Stand-in for Minecraft's TextFieldWidget (class_342): an editable line of text with a cursor, a length limit, a placeholder and a change listener.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    private boolean drawsBackground = true;
    private int editableColor = 0xE0E0E0;
    private int uneditableColor = 0x707070;
    private class_2561 placeholder;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
    }

    public String method_1882() { return text; }

    /** Sets the text (cut to the length limit), puts the cursor at its end and tells the listener. */
    public void method_1852(String value) {
        text = value.length() > maxLength ? value.substring(0, maxLength) : value;
        cursor = text.length();
        changed();
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) { text = text.substring(0, maxLength); cursor = Math.min(cursor, text.length()); changed(); }
    }

    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }
    public void method_1863(Consumer<String> listener) { this.changedListener = listener; }
    public void method_1868(int color) { this.editableColor = color; }
    public void method_1860(int color) { this.uneditableColor = color; }
    public void method_1858(boolean drawsBackground) { this.drawsBackground = drawsBackground; }
    public int cursor() { return cursor; }

    private void changed() { if (changedListener != null) changedListener.accept(text); }

    private boolean typing() { return field_22764 && method_25370(); }

    private void insert(String chars) {
        int room = maxLength - text.length();
        if (room <= 0) return;
        if (chars.length() > room) chars = chars.substring(0, room);
        text = text.substring(0, cursor) + chars + text.substring(cursor);
        cursor += chars.length();
        changed();
    }

    @Override public boolean method_25400(char chr, int modifiers) {
        // This stub has no editable flag, unlike Minecraft, where a read-only field ignores
        // typing.
        if (!typing() || chr < ' ' || chr == 127 || chr == '\u00a7') return false;
        insert(String.valueOf(chr));
        return true;
    }

    /** Backspace, Delete, Left, Right, Home and End edit or move the cursor. */
    @Override public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!typing()) return false;
        // Only these six keys work here; Minecraft also handles Shift selection and Ctrl shortcuts
        // such as copy, paste and select all.
        switch (keyCode) {
            case 259 -> { if (cursor > 0) { text = text.substring(0, cursor - 1) + text.substring(cursor); cursor--; changed(); } }
            case 261 -> { if (cursor < text.length()) { text = text.substring(0, cursor) + text.substring(cursor + 1); changed(); } }
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 262 -> cursor = Math.min(text.length(), cursor + 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = text.length();
            default -> { return false; }
        }
        return true;
    }

    /** A click puts the cursor at the character under the mouse. */
    @Override public void method_25348(double mouseX, double mouseY) {
        int inner = (int) mouseX - method_46426() - (drawsBackground ? 4 : 0);
        // Each character counts as 6 pixels here, unlike Minecraft, which measures the text with
        // its font.
        cursor = Math.max(0, Math.min(text.length(), inner / 6));
    }

    @Override protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426(), y = method_46427();
        if (drawsBackground) {
            context.method_25294(x - 1, y - 1, x + field_22758 + 1, y + field_22759 + 1, method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
            context.method_25294(x, y, x + field_22758, y + field_22759, 0xFF000000);
        }
        int textX = drawsBackground ? x + 4 : x;
        int textY = drawsBackground ? y + (field_22759 - 8) / 2 : y;
        if (text.isEmpty() && placeholder != null && !method_25370()) context.method_27535(textRenderer, placeholder, textX, textY, uneditableColor);
        else if (!text.isEmpty()) context.method_25303(textRenderer, text, textX, textY, editableColor);
        // The cursor does not blink and long text does not scroll in this stub, unlike Minecraft.
        if (method_25370()) context.method_25294(textX + textRenderer.method_1727(text.substring(0, cursor)), textY - 1, textX + textRenderer.method_1727(text.substring(0, cursor)) + 1, textY + 10, 0xFFD0D0D0);
    }
}
