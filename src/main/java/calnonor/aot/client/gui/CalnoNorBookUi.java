package calnonor.aot.client.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/**
 * Shared "grimoire" drawing for the add-on's screens: an open leather book, paper panels, ink
 * frames and a wax seal. Everything is drawn with plain fills, so it works on any canvas scale.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorBookUi {
    private static final int LEATHER = 0xFF3A2618;
    private static final int LEATHER_EDGE = 0xFF22160D;
    private static final int PAGE = 0xFFE9DCC0;
    private static final int PAGE_SHADE = 0xFFD8C7A4;
    private static final int PAGE_EDGE = 0xFFB9A47E;
    private static final int PAPER = 0xF2EFE3C8;
    private static final int PAPER_LIT = 0xF7F7EDD6;
    private static final int PAPER_EDGE = 0xFF9C8762;

    private CalnoNorBookUi() {}

    /**
     * The cover is the full rectangle; the two pages sit 10 units inside it and meet at the
     * spine in the middle, which is shaded on both sides.
     */
    public static void renderOpenBook(class_332 g, int x, int y, int w, int h) {
        g.method_25294(x - 4, y - 4, x + w + 4, y + h + 4, LEATHER_EDGE);
        g.method_25294(x, y, x + w, y + h, LEATHER);
        int spine = x + w / 2;
        int top = y + 10, bottom = y + h - 10;
        // Page stacks: two thin shaded strips under each page edge.
        g.method_25294(x + 8, top + 2, spine, bottom + 2, PAGE_EDGE);
        g.method_25294(spine, top + 2, x + w - 8, bottom + 2, PAGE_EDGE);
        g.method_25294(x + 10, top, spine - 2, bottom, PAGE);
        g.method_25294(spine + 2, top, x + w - 10, bottom, PAGE);
        // The spine gutter darkens toward the fold.
        g.method_25294(spine - 14, top, spine - 2, bottom, PAGE_SHADE);
        g.method_25294(spine + 2, top, spine + 14, bottom, PAGE_SHADE);
        g.method_25294(spine - 2, top, spine + 2, bottom, LEATHER_EDGE);
    }

    /**
     * A parchment panel with a one-unit edge; a lit panel (hovered or active) is lighter.
     */
    public static void renderPaperPanel(class_332 g, int x, int y, int w, int h, boolean lit) {
        g.method_25294(x, y, x + w, y + h, PAPER_EDGE);
        g.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, lit ? PAPER_LIT : PAPER);
        // A faint shadow along the bottom edge lifts the panel off the page.
        g.method_25294(x + 1, y + h - 3, x + w - 1, y + h - 1, 0x22000000);
    }

    /**
     * An outline in the given colour, 1 unit thick, or 2 when bold. The rectangle is the outer
     * edge of the frame.
     */
    public static void renderInkFrame(class_332 g, int x, int y, int w, int h, int argb, boolean bold) {
        int t = bold ? 2 : 1;
        g.method_25294(x, y, x + w, y + t, argb);
        g.method_25294(x, y + h - t, x + w, y + h, argb);
        g.method_25294(x, y + t, x + t, y + h - t, argb);
        g.method_25294(x + w - t, y + t, x + w, y + h - t, argb);
    }

    /**
     * A wax seal centred on (x, y): a dark rim, the wax disc and a lighter core, radius 22.
     */
    public static void renderSeal(class_332 g, int x, int y, int argb) {
        disc(g, x, y, 22, darken(argb, 0.55F));
        disc(g, x, y, 19, argb);
        disc(g, x, y, 12, darken(argb, 0.75F));
        disc(g, x, y, 9, withAlpha(0xFFFFFFFF, 60));
    }

    /**
     * Scales the red, green and blue channels by factor (0.6 keeps 60% of the brightness); the
     * alpha channel is kept.
     */
    public static int darken(int argb, float factor) {
        float f = Math.max(0.0F, Math.min(1.0F, factor));
        int r = Math.round(((argb >> 16) & 0xFF) * f);
        int gr = Math.round(((argb >> 8) & 0xFF) * f);
        int b = Math.round((argb & 0xFF) * f);
        return (argb & 0xFF000000) | (r << 16) | (gr << 8) | b;
    }

    /**
     * Replaces the alpha channel with alpha (0 to 255, clamped).
     */
    public static int withAlpha(int argb, int alpha) {
        return (Math.max(0, Math.min(255, alpha)) << 24) | (argb & 0xFFFFFF);
    }

    /**
     * A filled disc drawn as one horizontal line per row.
     */
    private static void disc(class_332 g, int cx, int cy, int radius, int color) {
        for (int dy = -radius; dy <= radius; dy++) {
            int half = (int) Math.round(Math.sqrt((double) radius * radius - (double) dy * dy));
            g.method_25294(cx - half, cy + dy, cx + half, cy + dy + 1, color);
        }
    }
}
