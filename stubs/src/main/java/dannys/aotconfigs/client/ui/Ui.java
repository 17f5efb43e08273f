// Stand-in for the titan mod's config add-on Ui: drawing and hit-test helpers for the config screen.
package dannys.aotconfigs.client.ui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

public final class Ui {
    private static final class_327 FALLBACK_FONT = new class_327();

    private Ui() {}

    static class_327 font() {
        class_310 client = class_310.method_1551();
        return client != null && client.field_1772 != null ? client.field_1772 : FALLBACK_FONT;
    }

    /** A filled box with a one-pixel outline. */
    public static void panel(class_332 g, int x, int y, int w, int h, int fill, int outline) {
        g.method_25294(x, y, x + w, y + h, outline);
        g.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, fill);
    }

    public static void text(class_332 g, String text, int x, int y, int color) {
        g.method_51433(font(), text, x, y, color, false);
    }

    public static void textCentered(class_332 g, String text, int centerX, int y, int color) {
        text(g, text, centerX - font().method_1727(text) / 2, y, color);
    }

    /** Word-wraps text to the width, one line every lineHeight px; returns the number of lines drawn. */
    public static int paragraph(class_332 g, String text, int x, int y, int width, int lineHeight, int color) {
        List<String> lines = wrap(text, width);
        for (int i = 0; i < lines.size(); i++) text(g, lines.get(i), x, y + i * lineHeight, color);
        return lines.size();
    }

    static List<String> wrap(String text, int width) {
        List<String> lines = new ArrayList<>();
        if (text == null || text.isEmpty()) return lines;
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            String candidate = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && font().method_1727(candidate) > width) {
                lines.add(line.toString());
                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(candidate);
            }
        }
        if (!line.isEmpty()) lines.add(line.toString());
        return lines;
    }

    /** The text cut with "..." so that it fits the width. */
    public static String fit(String text, int width) {
        if (text == null) return "";
        class_327 font = font();
        if (font.method_1727(text) <= width) return text;
        String cut = text;
        while (!cut.isEmpty() && font.method_1727(cut + "...") > width) cut = cut.substring(0, cut.length() - 1);
        return cut + "...";
    }

    public static boolean inside(double mouseX, double mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseY >= y && mouseX < x + w && mouseY < y + h;
    }
}
