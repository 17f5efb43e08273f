/*
 * Supplies a dark ARGB colour palette, two drawing helpers and two widgets that all draw through
 * panel. panel makes a one-pixel frame by painting the border colour over the whole rectangle and
 * then the fill colour over the rectangle inset by one pixel. Button chooses its fill and border
 * from its enabled state and its primary, selected and hover flags, and draws the label "↺" as a
 * small pixel icon instead of text. Field keeps its outer box apart from the smaller text area it
 * gives its superclass, and moves clicks anywhere in the box into that area.
 */
package calnonor.aot.config1982;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_5250;

/** Theme colours and custom components for the configuration screen. */
public final class ConfigTheme1982 {
    public static final int BG = 0xFF111214;
    public static final int PANEL = 0xFF1B1C1F;
    public static final int CARD = 0xFF26282C;
    public static final int HOVER = 0xFF2E3035;
    public static final int BORDER = 0xFF33363C;
    public static final int STRONG = 0xFF464A52;
    public static final int TEXT = 0xFFECEDEF;
    public static final int MUTED = 0xFF8D9096;
    public static final int FAINT = 0xFF5E6168;
    public static final int ACCENT = 0xFF5B9DF5;
    public static final int SELECTED = 0xFF2A4670;
    public static final int CHANGED = 0xFFF2B84B;
    public static final int ERROR = 0xFFEB5A5A;
    public static final int SUCCESS = 0xFF4CC38A;

    private ConfigTheme1982() {}

    public static void panel(class_332 graphics, int x, int y, int width, int height, int fill, int border) {
        // A zero or negative size draws nothing; with a width or height of 1 or 2 there is no
        // interior, so only the border colour is painted.
        if (width <= 0 || height <= 0) return;
        graphics.method_25294(x, y, x + width, y + height, border);
        // For example, a 10x6 panel at (0,0) gets the border over (0,0)-(10,6) and the fill over
        // (1,1)-(9,5), which leaves a one-pixel ring.
        if (width > 2 && height > 2) graphics.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, fill);
    }

    public static void text(class_332 graphics, class_327 font, String text, int x, int y, int maxWidth, int color) {
        // The font trims the text to maxWidth pixels before drawing; maxWidth is raised to at
        // least 1 so that a zero or negative width still gives a positive limit.
        graphics.method_51433(font, font.method_27523(text, Math.max(1, maxWidth)), x, y, color, false);
    }

    /**
     * Resolves a translation key to its current string, for callers that need a plain String
     * rather than a component.
     */
    public static String label(String key) {
        return class_2561.method_43471(key).getString();
    }

    public static final class Button extends class_4185 {
        private final class_327 font;
        public boolean selected;
        public boolean primary;

        public Button(class_327 font, class_2561 message, int x, int y, int width, int height, Runnable runnable) {
            // The click handler runs the supplied Runnable and ignores the button argument.
            super(x, y, width, height, message, button -> runnable.run(), field_40754);
            this.font = font;
        }

        @Override protected class_5250 method_25360() {
            // For a button labelled exactly "↺" this returns the restore_default translation
            // instead of the superclass result built from the glyph.
            return method_25369().getString().equals("↺")
                ? class_2561.method_43471("ui.calnonor.config1982.restore_default")
                : super.method_25360();
        }

        @Override protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
            // Hover is true when the mouse is over the button or the button has focus, but only
            // while field_22763 is set.
            boolean hover = field_22763 && (method_25405(mouseX, mouseY) || method_25370());
            // The fill is chosen in this order: disabled, primary, selected, hover, then CARD. A
            // primary button therefore stays ACCENT even while hovered.
            int fill = !field_22763 ? PANEL : primary ? ACCENT : selected ? SELECTED : hover ? HOVER : CARD;
            // The border turns ACCENT when the button is hovered or selected.
            int border = !hover && !selected ? BORDER : ACCENT;
            panel(graphics, method_46426(), method_46427(), method_25368(), method_25364(), fill, border);
            // A selected button gets a 2-pixel ACCENT strip on its left edge, inset 3 pixels from
            // the top and the bottom.
            if (selected) graphics.method_25294(method_46426(), method_46427() + 3, method_46426() + 2, method_46427() + method_25364() - 3, ACCENT);
            String label = method_25369().getString();
            // Buttons 24 pixels wide or less give up only 4 pixels to padding, wider ones 10. For
            // example, width 20 leaves 16 pixels for text and width 100 leaves 90.
            String shown = font.method_27523(label, Math.max(1, method_25368() - (method_25368() <= 24 ? 4 : 10)));
            // Primary buttons use the dark BG colour for text so it contrasts with their ACCENT
            // fill.
            int color = !field_22763 ? FAINT : primary ? BG : TEXT;
            if (label.equals("↺")) {
                // Draw a small circular-arrow icon instead of the glyph
                int cx = method_46426() + method_25368() / 2;
                int cy = method_46427() + method_25364() / 2;
                // The six rectangles around the centre form an open loop with a hook at the upper
                // left. They use the text colour, so the icon dims with the label when the button
                // is disabled.
                graphics.method_25294(cx - 3, cy - 3, cx + 2, cy - 2, color);
                graphics.method_25294(cx + 2, cy - 2, cx + 3, cy + 2, color);
                graphics.method_25294(cx - 2, cy + 2, cx + 2, cy + 3, color);
                graphics.method_25294(cx - 3, cy, cx - 2, cy + 2, color);
                graphics.method_25294(cx - 4, cy - 4, cx - 3, cy, color);
                graphics.method_25294(cx - 4, cy - 1, cx - 1, cy, color);
            } else text(graphics, font, shown, method_46426() + (method_25368() - font.method_1727(shown)) / 2, method_46427() + (method_25364() - 8) / 2, method_25368() - 4, color);
        }
    }

    public static final class Field extends class_342 {
        /**
         * The outer box geometry is stored here because the superclass is positioned at the inset
         * text area instead.
         */
        public final int boxX;
        public final int boxY;
        public final int boxW;
        public final int boxH;

        public Field(class_327 font, int boxX, int boxY, int boxW, int boxH, class_2561 message) {
            // The text area is inset 5 pixels on each side, is 12 pixels high and is centred on an
            // 8-pixel text line. For example, box (10,20,100,20) gives a text area at x 15, y 26,
            // width 90.
            super(font, boxX + 5, boxY + (boxH - 8) / 2, Math.max(1, boxW - 10), 12, message);
            this.boxX = boxX;
            this.boxY = boxY;
            this.boxW = boxW;
            this.boxH = boxH;
            method_1858(false);
            method_1868(TEXT);
            method_1860(FAINT);
        }

        @Override public void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
            // The frame is drawn first so the superclass paints its text on top of it; the border
            // is ACCENT while the field has focus.
            panel(graphics, boxX, boxY, boxW, boxH, BG, method_25370() ? ACCENT : BORDER);
            super.method_48579(graphics, mouseX, mouseY, partialTick);
        }

        @Override public boolean method_25402(double mouseX, double mouseY, int button) {
            // A left click (button 0) inside the outer box has its x clamped to the text area's
            // span and its y set just below the area's top, so the superclass receives a point
            // inside its own bounds. Other buttons and clicks outside the box pass through
            // unchanged.
            if (button == 0 && mouseX >= boxX && mouseX < boxX + boxW && mouseY >= boxY && mouseY < boxY + boxH) {
                mouseX = Math.clamp(mouseX, method_46426(), method_46426() + method_25368() - 1);
                mouseY = method_46427() + 1;
            }
            return super.method_25402(mouseX, mouseY, button);
        }
    }
}
