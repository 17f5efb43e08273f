/*
 * Translates and lays out the titan selection wheel's text. Keys are built from fixed prefixes
 * plus a suffix or a normalized titan name, then resolved as translatable text. label maps a few
 * fixed English captions to keys and passes the rest to CalnoNorClientI18n. caption does the
 * layout: it swaps in a compact controls line on short screens, moves or drops the header, and
 * shrinks any text drawn inside the wheel's centre so it fits.
 */
package calnonor.aot.client.wheels;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_327;
import net.minecraft.class_332;

import calnonor.aot.client.CalnoNorClientI18n;
import calnonor.aot.client.skinwheel.SkinWheelModel206;
import calnonor.aot.client.wheels.mixin.TitanMenuKey207;

@Environment(EnvType.CLIENT)
public final class WheelText207 {
    private WheelText207() {}

    public static String tr(String key, Object... args) { return class_2561.method_43469(key, args).getString(); }

    public static String text(String suffix, Object... args) { return tr("ui.calnonor.titan_wheel." + suffix, args); }

    public static String name(String titan) { return tr("titan.calnonor." + SkinWheelModel206.normalize(titan)); }

    public static String menuKey() {
        class_304 key = TitanMenuKey207.key();
        // Falls back to the text "0" when the accessor yields no key binding.
        return key == null ? "0" : key.method_16007().getString();
    }

    public static String label(String text) {
        if (text == null) return "";
        // Strips the known English prefix and passes the rest as an argument, so "Selected: Eren"
        // becomes the selected key with argument "Eren".
        if (text.startsWith("Selected: ")) return text("selected", text.substring("Selected: ".length()));
        if (text.startsWith("LV ")) return text("level_badge", text.substring("LV ".length()));
        if (text.equals("Locked")) return tr("ui.calnonor.locked");
        return CalnoNorClientI18n.localize(text);
    }

    /**
     * The translated titan name, or null when no translation exists (the original name logic runs).
     */
    public static String localizedName(String titan) {
        String key = "titan.calnonor." + SkinWheelModel206.normalize(titan);
        return class_2477.method_10517().method_4678(key) ? name(titan) : null;
    }

    /**
     * The page hint to draw at y + radius + 18, or null. Drawn only with several pages and only if it
     * clears the 24 px bottom margin. Example: height 400, y 200, radius 124 gives 354, which is
     * within 376, so the hint is drawn at y 342.
     */
    public static String pageHint(int page, int pageCount, int y, int radius, int height) {
        return pageCount > 1 && y + radius + 30 <= height - 24 ? text("page", page + 1, pageCount) : null;
    }

    /**
     * Draws a wheel caption translated, placed and shrunk to fit the wheel of a width × height screen.
     */
    public static void caption(class_332 graphics, class_327 font, String text, int x, int y, float scale, int color, int width, int height, int page, int pageCount) {
        String label;
        if (text.startsWith("Move mouse or click")) {
            // The wheel radius is min(width, height) × 0.31, clamped to 98..158. On an 854×480
            // screen that gives 148. The line counts as compact when 240 + 148 + 30 = 418 exceeds
            // 480 − 24 = 456, which it does not here.
            int max = Math.max(98, Math.min(158, (int) (Math.min(width, height) * 0.31F)));
            boolean compact = height / 2 + max + 30 > height - 24;
            label = compact && pageCount > 1 ? text("compact_controls", page + 1, pageCount, menuKey()) : text("controls", menuKey());
            // In compact mode the controls line is pinned 11 px above the bottom edge.
            if (compact) y = height - 11;
        } else label = label(text);
        // The header is recognised by its centred position at y 25 and its translated text. It is
        // not drawn below 230 px of height, and it moves up to y 7 when less than 40 px remain
        // above the wheel.
        if (y == 25 && x == width / 2 && text.equalsIgnoreCase(tr("ui.calnonor.titan_select_header"))) {
            int max = Math.max(98, Math.min(158, (int) (Math.min(width, height) * 0.31F)));
            if (height < 230) return;
            if (height / 2 - max - 9 < 40) y = 7;
        }
        // The default width limit is the screen width minus 16, but never under 36.
        int max = Math.max(36, width - 16);
        // Text within 55 px of the vertical centre sits inside the wheel. Its width is capped at 2
        // × safe − 16, where safe is the radius × 0.43 clamped to 44..68. A radius of 148 gives
        // safe 63 and a cap of 110.
        if (x == width / 2 && Math.abs(y - height / 2) < 55) {
            int radius = Math.max(98, Math.min(158, (int) (Math.min(width, height) * 0.31F)));
            int safe = Math.max(44, Math.min(68, (int) (radius * 0.43F)));
            max = Math.min(max, safe * 2 - 16);
        }
        int textWidth = font.method_1727(label);
        // The scale can only shrink here. An empty label, with width 0, keeps the given scale.
        if (textWidth > 0) scale = Math.min(scale, max / (float) textWidth);

        // The push and pop keep the translate and scale from leaking into later drawing.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(x, y, 0.0F);
        graphics.method_51448().method_22905(scale, scale, 1.0F);
        graphics.method_25300(font, label, 0, 0, color);
        graphics.method_51448().method_22909();
    }
}
