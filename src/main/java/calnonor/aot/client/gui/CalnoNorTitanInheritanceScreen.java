/*
 * Shows the offered titans as a grid of cards on a 960×540 canvas scaled and centred in the
 * window; drawing and clicks both map window coordinates into it through vx and vy. The chosen
 * field links the two: empty means nothing is marked, a card click toggles it, and Confirm is
 * drawn enabled only while it is non-blank. Cards are placed by list index, so removing an entry
 * moves every later card up one place.
 */
package calnonor.aot.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * The successor's choice in a titan inheritance: the titans on offer as cards on an open book, on
 * a 960x540 canvas scaled to the window. A click marks a titan, Confirm sends the choice to the
 * server ("/calnonor inherit <titan>") and closes the book; the warning tells that the choice is
 * final.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorTitanInheritanceScreen extends class_437 {
    private static final int W = 960, H = 540;
    /**
     * Cards are 200×40 in three columns, with 20 units between columns and 12 between rows.
     */
    private static final int CARD_W = 200, CARD_H = 40, CARD_X = 150, CARD_Y = 170, COLUMNS = 3;
    private final String prompt;
    private final String warningText;
    /**
     * The titans on offer, in the server's order. Mutable: a mixin removes entries from it.
     */
    private final List<String> titans;
    /**
     * Kept as "" rather than null so equals and isBlank need no null checks.
     */
    private String chosen = "";

    public CalnoNorTitanInheritanceScreen(String prompt, String warningText, List<String> definitions) {
        super(class_2561.method_43471("screen.calnonor.inheritance.title"));
        // Null prompt, warning or list become empty values, and the list is copied into an
        // ArrayList, so removals act on this copy, not the caller's list.
        this.prompt = prompt == null ? "" : prompt;
        this.warningText = warningText == null ? "" : warningText;
        this.titans = new ArrayList<>(definitions == null ? List.of() : definitions);
    }

    private float scale() {
        // The lower bound of 0.01 keeps vx and vy from dividing by zero when the window has no
        // size.
        return Math.max(0.01F, Math.min(field_22789 / (float) W, field_22790 / (float) H));
    }

    private double vx(double x) {
        // Reverses the render transform: in a 1920×1080 window the scale is 2 and the offset 0, so
        // x = 960 maps to canvas 480.
        return (x - (field_22789 - W * scale()) / 2.0) / scale();
    }

    private double vy(double y) {
        return (y - (field_22790 - H * scale()) / 2.0) / scale();
    }

    private static boolean inside(int x, int y, int w, int h, double px, double py) {
        return px >= x && px < x + w && py >= y && py < y + h;
    }

    private static int cardX(int index) {
        // Index 4 is column 1, row 1: x = 150 + 220 = 370, and cardY gives 170 + 52 = 222.
        return CARD_X + (index % COLUMNS) * (CARD_W + 20);
    }

    private static int cardY(int index) {
        return CARD_Y + (index / COLUMNS) * (CARD_H + 12);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        g.method_25294(0, 0, field_22789, field_22790, 0x85000000);
        float s = scale();
        double mx = vx(mouseX), my = vy(mouseY);
        g.method_51448().method_22903();
        g.method_51448().method_46416((field_22789 - W * s) / 2.0F, (field_22790 - H * s) / 2.0F, 0.0F);
        g.method_51448().method_22905(s, s, 1.0F);
        CalnoNorBookUi.renderOpenBook(g, 105, 72, 750, 400);
        centered(g, prompt, 480, 100, 1.5F, 640, 0xFF282118);
        centered(g, warningText, 480, 130, 1.0F, 640, 0xFF913F35);
        if (titans.isEmpty()) centered(g, "Nothing to inherit", 480, 240, 1.2F, 500, 0xFF564835);
        for (int i = 0; i < titans.size(); i++) {
            String titan = titans.get(i);
            int x = cardX(i), y = cardY(i);
            boolean marked = titan.equals(chosen);
            CalnoNorBookUi.renderPaperPanel(g, x, y, CARD_W, CARD_H, marked || inside(x, y, CARD_W, CARD_H, mx, my));
            CalnoNorBookUi.renderInkFrame(g, x, y, CARD_W, CARD_H, marked ? 0xFF7C2525 : 0xFF826E52, marked);
            centered(g, CalnoNorTitanScreen.displayName(titan), x + CARD_W / 2, y + 15, 1.1F, CARD_W - 12, marked ? 0xFF7C2525 : 0xFF282118);
        }
        // Confirm is drawn disabled until a titan is chosen; Cancel is always enabled.
        button(g, 520, 412, "Confirm", !chosen.isBlank(), mx, my, 0xFF536847);
        button(g, 675, 412, "Cancel", true, mx, my, 0xFF913F35);
        g.method_51448().method_22909();
    }

    private void button(class_332 g, int x, int y, String label, boolean enabled, double mx, double my, int color) {
        // A disabled button never shows hover and is framed in the same colour as unmarked cards.
        boolean hover = enabled && inside(x, y, 145, 27, mx, my);
        CalnoNorBookUi.renderPaperPanel(g, x, y, 145, 27, hover);
        CalnoNorBookUi.renderInkFrame(g, x, y, 145, 27, enabled ? color : 0xFF826E52, hover);
        centered(g, label, x + 72, y + 9, 1.0F, 133, enabled ? color : 0xFF826E52);
    }

    private void centered(class_332 g, String text, int x, int y, float scale, int width, int color) {
        int w = field_22793.method_1727(text);
        // Text is only ever shrunk to fit the width: a 320-wide prompt at 1.5 with width 640 keeps
        // 1.5, while a 266-wide label with width 133 drops to 0.5; it is then shifted left by half
        // its scaled width.
        if (w > 0) scale = Math.min(scale, width / (float) w);
        g.method_51448().method_22903();
        g.method_51448().method_46416(x - w * scale / 2.0F, y, 0.0F);
        g.method_51448().method_22905(scale, scale, 1.0F);
        g.method_51433(field_22793, text, 0, 0, color, false);
        g.method_51448().method_22909();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only left clicks are handled here; cards are tested first, then Confirm, then Cancel.
        if (button != 0) return super.method_25402(mouseX, mouseY, button);
        double x = vx(mouseX), y = vy(mouseY);
        for (int i = 0; i < titans.size(); i++) {
            if (inside(cardX(i), cardY(i), CARD_W, CARD_H, x, y)) {
                // Clicking the marked card again clears the mark.
                chosen = titans.get(i).equals(chosen) ? "" : titans.get(i);
                return true;
            }
        }
        if (inside(520, 412, 145, 27, x, y)) {
            // The command runs only with a choice and a live connection; otherwise the click is
            // consumed and the book stays open.
            if (!chosen.isBlank() && field_22787 != null && field_22787.method_1562() != null) {
                field_22787.method_1562().method_45730("calnonor inherit " + chosen);
                method_25419();
            }
            return true;
        }
        if (inside(675, 412, 145, 27, x, y)) {
            // Cancel closes the screen without sending anything.
            method_25419();
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }
}
