/*
 * Draws the human passives as a scrollable two-column grid of cards on a fixed 1600x900 virtual
 * canvas, which is scaled uniformly and centered in the window, and turns a left click on a card
 * into an unlock request to the server. Rendering, clicking and scrolling all map raw mouse
 * coordinates into canvas space with the same scale and offset helpers, so hit boxes line up with
 * what is drawn. The only mutable state is scrollRow. The wheel handler moves it one row at a
 * time, and render clamps it every frame. Level, skill points and owned passives are read from
 * client progression on each frame and click.
 */
package calnonor.aot.client.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;

import calnonor.aot.client.CalnoNorClientI18n;
import calnonor.aot.client.progression.CalnoNorClientProgression;
import calnonor.aot.humanpassives.CalnoNorHumanPassiveCatalog;
import calnonor.aot.network.CalnoNorProgressionPayloads;

@Environment(EnvType.CLIENT)
public final class CalnoNorHumanPassivesScreen extends class_437 {
    /**
     * Size of the virtual canvas. Every coordinate in this class is in these units, and scale()
     * maps them to the real window.
     */
    private static final int CANVAS_W = 1600;
    private static final int CANVAS_H = 900;

    /**
     * With two columns and four visible rows, at most eight cards are drawn at once.
     */
    private static final int CARD_COLS = 2;
    private static final int VISIBLE_ROWS = 4;

    private static final int BOOK_X = 100, BOOK_Y = 50, BOOK_W = 1400, BOOK_H = 790;
    private static final int CARD_W = 645, CARD_H = 130;
    /**
     * Left edge of each column: 125+645 ends at 770, which leaves a 60-unit gap before 830, and
     * 830+645=1475 stays inside the book's 100..1500 span.
     */
    private static final int[] CARD_X = {125, 830};
    private static final int CARD_Y_TOP = 235;
    /**
     * A step of 145 against a card height of 130 leaves a 15-unit gap between rows. The fourth row
     * starts at 235+3*145=670 and ends at 800, above the indicator line at 819.
     */
    private static final int CARD_Y_STEP = 145;
    private static final int NAV_Y = 104;

    /**
     * Index of the first visible row, not of the first card. Only renderCards clamps it into [0,
     * maxScroll].
     */
    private int scrollRow = 0;

    public CalnoNorHumanPassivesScreen() {
        super(class_2561.method_43471("screen.calnonor.passives.title"));
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        this.method_57734(delta);
        // Fills the whole window in raw pixels before the canvas transform is pushed, so the
        // dimming also covers the letterbox margins.
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0x99000000);

        // Coordenadas do mouse no canvas virtual 1600x900
        float scale = scale();
        float ox = offsetX(scale), oy = offsetY(scale);
        // Example: an 800x450 window gives scale 0.5 and zero offsets, so the mouse at (400,225)
        // maps to canvas (800,450).
        float mx = (mouseX - ox) / scale;
        float my = (mouseY - oy) / scale;

        // The translate and scale pushed here apply to everything drawn until the matching pop
        // below, so all helpers take canvas coordinates.
        g.method_51448().method_22903();
        g.method_51448().method_46416(ox, oy, 0);
        g.method_51448().method_22905(scale, scale, 1f);

        CalnoNorBookUi.renderOpenBook(g, BOOK_X, BOOK_Y, BOOK_W, BOOK_H);

        centered(g, "PASSIVAS // EVOLUÇÃO DO SOLDADO", 800, 70, 1.82f, 0xFF2A2118);
        centered(g, "RE:LEGAL // 17 PASSIVAS UNIVERSAIS // SEM SLOTS", 800, NAV_Y - 2, 1.0f, 0xFF826E52);

        // These button rectangles are repeated in method_25402, and both copies must change
        // together for clicks to match the drawing.
        renderButton(g, 120, NAV_Y, 185, 34, "← CAREER TREE", inside(120, NAV_Y, 185, 34, mx, my));
        renderButton(g, 1295, NAV_Y, 185, 34, "SKILLS ATIVAS →", inside(1295, NAV_Y, 185, 34, mx, my));
        renderHeader(g);
        renderCards(g, mx, my);

        g.method_51448().method_22909();
    }

    private void renderHeader(class_332 g) {
        CalnoNorBookUi.renderPaperPanel(g, 300, 137, 1000, 76, false);
        
        text(g, "SOLDIER LEVEL", 330, 149, 1.0f, 0xFF826E52);
        text(g, "LV." + CalnoNorClientProgression.level(), 330, 176, 1.46f, 0xFF2A2118);
        
        centered(g, "DESBLOQUEOU = EFEITO PERMANENTE ENQUANTO HUMANO", 800, 153, 0.92f, 0xFF5A4835);
        centered(g, "ROLE O MOUSE SOBRE OS CARDS PARA VER TODAS AS PASSIVAS", 800, 181, 0.84f, 0xFF765D3B);
        
        text(g, "SKILL POINTS", 1110, 149, 0.96f, 0xFF826E52);
        // Skill points are drawn in amber while any remain and in the dark ink colour at zero.
        text(g, Integer.toString(CalnoNorClientProgression.skillPoints()), 1176, 176, 1.46f,
                CalnoNorClientProgression.skillPoints() > 0 ? 0xFF8B5E1A : 0xFF2A2118);
    }

    private void renderCards(class_332 g, float mx, float my) {
        int totalRows = totalRows();
        int maxScroll = Math.max(0, totalRows - VISIBLE_ROWS);
        // Clamped on each frame, so a scroll position past the last page is corrected before any
        // card is drawn. With 17 passives there are 9 rows and maxScroll is 5.
        scrollRow = Math.max(0, Math.min(maxScroll, scrollRow));

        int firstIndex = scrollRow * CARD_COLS;
        // Example: at scrollRow 5, firstIndex is 10 and lastIndex is min(17, 18)=17, so the last
        // visible row holds a single card in the left column.
        int lastIndex = Math.min(CalnoNorHumanPassiveCatalog.PASSIVES.size(), (scrollRow + VISIBLE_ROWS) * CARD_COLS);

        for (int i = firstIndex; i < lastIndex; i++) {
            CalnoNorHumanPassiveCatalog.Passive passive = CalnoNorHumanPassiveCatalog.PASSIVES.get(i);
            // For i=11 at scrollRow 5, visibleRow is 0 and col is 1, which places the card at x
            // 830 and y 235.
            int visibleRow = i / CARD_COLS - scrollRow;
            int col = i % CARD_COLS;
            int x = CARD_X[col];
            int y = CARD_Y_TOP + visibleRow * CARD_Y_STEP;
            boolean hover = inside(x, y, CARD_W, CARD_H, mx, my);

            boolean unlocked = CalnoNorClientProgression.hasSkill(passive.id());
            boolean levelOk = CalnoNorClientProgression.level() >= passive.minLevel();
            // A blank prerequisite means the passive has none.
            boolean prereqOk = passive.prerequisite().isBlank() || CalnoNorClientProgression.hasSkill(passive.prerequisite());
            boolean pointsOk = CalnoNorClientProgression.skillPoints() >= passive.cost();
            int accent = passiveAccent(passive.id());
            
            // Cor de acento escurecida para contrastar em letras e bordas
            int inkAccent = CalnoNorBookUi.darken(accent, 0.62f);

            CalnoNorBookUi.renderPaperPanel(g, x, y, CARD_W, CARD_H, hover);
            CalnoNorBookUi.renderInkFrame(g, x, y, CARD_W, CARD_H, unlocked ? inkAccent : 0x886F6252, hover || unlocked);

            // ICON BOX
            int iconX = x + 18;
            int iconY = y + 28;
            // A dark backing square 4 units wider than the 80x80 icon on every side.
            g.method_25294(iconX - 4, iconY - 4, iconX + 84, iconY + 84, 0xB0171410);
            blitScaled(g, passive.icon(), iconX, iconY, 80, 80, 32, 32);
            // Locked passives get a translucent dark overlay over their icon.
            if (!unlocked) g.method_25294(iconX, iconY, iconX + 80, iconY + 80, 0x72151515);

            text(g, passive.name().toUpperCase(), x + 106, y + 13, 1.22f, unlocked ? 0xFF2A2118 : 0xFF655C50);
            drawWrapped(g, passive.description(), x + 106, y + 40, CARD_W - 135, 0.88f, 0xFF5A4835);
            text(g, "LV " + passive.minLevel() + " // " + passive.cost() + " SP", x + 106, y + 103, 0.84f, inkAccent);

            String status; int statusColor;
            // The checks run in a fixed priority, so only the first unmet condition is shown:
            // owned, then level, then prerequisite, then points.
            if (unlocked) { status = "DESBLOQUEADA // ATIVA"; statusColor = 0xFF3D704B; }
            else if (!levelOk) { status = "REQUER LV " + passive.minLevel(); statusColor = 0xFF826E52; }
            else if (!prereqOk) {
                // If the prerequisite id is not in the catalog, a generic label is shown instead
                // of a name.
                CalnoNorHumanPassiveCatalog.Passive prev = CalnoNorHumanPassiveCatalog.find(passive.prerequisite()).orElse(null);
                status = "REQUER " + (prev == null ? "PASSIVA ANTERIOR" : prev.name().toUpperCase());
                statusColor = 0xFF826E52;
            } else if (!pointsOk) { status = "SEM SKILL POINT"; statusColor = 0xFF826E52; }
            else { status = "CLIQUE PARA DESBLOQUEAR"; statusColor = 0xFF79551C; }
            // The status starts 300 units into the card and is shrunk to fit the remaining
            // CARD_W-330 = 315 units.
            textFit(g, status, x + 300, y + 103, 0.80f, CARD_W - 330, statusColor);
        }

        renderScrollIndicator(g, totalRows);
    }
    
    private void renderScrollIndicator(class_332 g, int totalRows) {
        int maxScroll = Math.max(0, totalRows - VISIBLE_ROWS);
        // Nothing is drawn when every row already fits on screen.
        if (maxScroll <= 0) return;
        
        // The range is one-based for display. At scrollRow 5 with 17 passives, it reads 11–17 /
        // 17.
        int shownFrom = scrollRow * CARD_COLS + 1;
        int shownTo = Math.min(CalnoNorHumanPassiveCatalog.PASSIVES.size(), (scrollRow + VISIBLE_ROWS) * CARD_COLS);
        centered(g, "PASSIVAS " + shownFrom + "–" + shownTo + " / " + CalnoNorHumanPassiveCatalog.PASSIVES.size(),
                800, 819, 0.94f, 0xFF826E52);
        if (scrollRow > 0) centered(g, "▲ ROLE PARA CIMA", 455, 819, 0.78f, 0xFF765D3B);
        if (scrollRow < maxScroll) centered(g, "ROLE PARA BAIXO ▼", 1145, 819, 0.78f, 0xFF765D3B);
    }

    private static int totalRows() {
        // Ceiling division: 17 passives give (17+1)/2 = 9 rows.
        return (CalnoNorHumanPassiveCatalog.PASSIVES.size() + CARD_COLS - 1) / CARD_COLS;
    }

    @Override
    public boolean method_25402(double rawMx, double rawMy, int button) {
        float scale = scale();
        float mx = (float) ((rawMx - offsetX(scale)) / scale);
        float my = (float) ((rawMy - offsetY(scale)) / scale);

        // Only the left button is handled. The navigation buttons are tested before the cards.
        if (button == 0 && inside(120, NAV_Y, 185, 34, mx, my)) {
            this.field_22787.method_1507(new CalnoNorProgressionScreen());
            return true;
        }
        if (button == 0 && inside(1295, NAV_Y, 185, 34, mx, my)) {
            this.field_22787.method_1507(new CalnoNorHumanSkillsScreen());
            return true;
        }

        // Rebuilds the same visible slice and card rectangles as renderCards, so the click lands
        // on the card drawn under the cursor.
        if (button == 0) {
            int firstIndex = scrollRow * CARD_COLS;
            int lastIndex = Math.min(CalnoNorHumanPassiveCatalog.PASSIVES.size(), (scrollRow + VISIBLE_ROWS) * CARD_COLS);
            for (int i = firstIndex; i < lastIndex; i++) {
                CalnoNorHumanPassiveCatalog.Passive passive = CalnoNorHumanPassiveCatalog.PASSIVES.get(i);
                int visibleRow = i / CARD_COLS - scrollRow;
                int col = i % CARD_COLS;
                int x = CARD_X[col];
                int y = CARD_Y_TOP + visibleRow * CARD_Y_STEP;
                if (inside(x, y, CARD_W, CARD_H, mx, my)) {
                    // A request is sent only for passives not yet owned, but a click on an owned
                    // card is still consumed.
                    if (!CalnoNorClientProgression.hasSkill(passive.id()))
                        ClientPlayNetworking.send(new CalnoNorProgressionPayloads.UnlockProgressionSkill(passive.id()));
                    return true;
                }
            }
        }
        // Clicks outside every button and card fall through to the default handling.
        return super.method_25402(rawMx, rawMy, button);
    }

    @Override
    public boolean method_25401(double rawMx, double rawMy, double horizontal, double vertical) {
        float scale = scale();
        float mx = (float) ((rawMx - offsetX(scale)) / scale);
        float my = (float) ((rawMy - offsetY(scale)) / scale);
        // The scroll area spans the visible card block: its height is 3*145+130 = 565 units (y
        // 235..800), and its width is 830+645-125 = 1350 units.
        int areaH = (VISIBLE_ROWS - 1) * CARD_Y_STEP + CARD_H;
        if (inside(CARD_X[0], CARD_Y_TOP, CARD_X[1] + CARD_W - CARD_X[0], areaH, mx, my)) {
            int maxScroll = Math.max(0, totalRows() - VISIBLE_ROWS);
            // A positive vertical value moves toward earlier rows. Both directions stay within [0,
            // maxScroll], and the event is consumed even at a limit.
            if (vertical > 0.0) scrollRow = Math.max(0, scrollRow - 1);
            if (vertical < 0.0) scrollRow = Math.min(maxScroll, scrollRow + 1);
            return true;
        }
        return super.method_25401(rawMx, rawMy, horizontal, vertical);
    }

    private static int passiveAccent(String id) {
        // Groups passives by id into accent colours. Any id not listed gets the neutral default.
        return switch (id) {
            case "passive_light_landing", "passive_battle_reflex", "passive_immediate_reaction" -> 0xFF7291A8;
            case "passive_improved_impulse", "passive_aerial_control", "passive_assault_jump" -> 0xFF2E72B8;
            case "passive_deep_cut", "passive_nape_precision", "passive_executor", "passive_titan_hunter" -> 0xFF9E3A32;
            case "passive_gas_efficiency" -> 0xFF2A7FA8;
            case "passive_resistant_blade", "passive_quick_swap", "passive_reinforced_cables" -> 0xFF777B80;
            case "passive_trained_body" -> 0xFF9B6C28;
            case "passive_survival_instinct", "passive_accelerated_step" -> 0xFF2E8D4B;
            default -> 0xFF6D665B;
        };
    }

    /**
     * Greedy word wrap: words are added to the line until the measured candidate would exceed
     * maxWidth. Then the line is drawn and the word starts a new one. A word wider than maxWidth
     * still goes on a line of its own, because a break needs a non-empty line. Output stops after
     * three lines, and the remaining words are dropped.
     */
    private void drawWrapped(class_332 g, String value, int x, int y, int maxWidth, float scale, int color) {
        value = CalnoNorClientI18n.localize(value);
        String[] words = value.split(" ");
        StringBuilder line = new StringBuilder();
        int lineY = y;
        int lines = 0;
        for (String word : words) {
            String candidate = line.isEmpty() ? word : line + " " + word;
            if (this.field_22793.method_1727(candidate) * scale * 1.1f * 1.1f > maxWidth && !line.isEmpty()) {
                text(g, line.toString(), x, lineY, scale * 1.1f, color);
                // Fixed 15-unit line spacing in canvas units, independent of the scale argument.
                lineY += 15;
                lines++;
                if (lines >= 3) return;
                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(candidate);
            }
        }
        if (!line.isEmpty() && lines < 3) text(g, line.toString(), x, lineY, scale * 1.1f, color);
    }

    private void renderButton(class_332 g, int x, int y, int w, int h, String label, boolean hover) {
        g.method_25294(x, y, x + w, y + h, hover ? 0x806D5130 : 0x4D6D5130);
        border(g, x, y, w, h, 2, 0xFF765B38);
        centered(g, label, x + w / 2, y + 11, 1.04f, 0xFF2A2118);
    }
    
    private void text(class_332 g, String value, int x, int y, float scale, int color) {
        value = CalnoNorClientI18n.localize(value);
        g.method_51448().method_22903();
        g.method_51448().method_46416(x, y, 0);
        // Every text helper multiplies the given scale by 1.1, so a scale of 1.0 draws glyphs at
        // 1.1 times their font size.
        g.method_51448().method_22905(scale * 1.1f, scale * 1.1f, 1f);
        g.method_51433(this.field_22793, value, 0, 0, color, false);
        g.method_51448().method_22909();
    }

    private void textFit(class_332 g, String value, int x, int y, float maxScale, int maxWidth, int color) {
        value = CalnoNorClientI18n.localize(value);
        // Solves for the scale at which width*1.1*scale equals maxWidth, capped at maxScale. A
        // zero width is handled separately to avoid dividing by zero. Example: width 200 and
        // maxWidth 315 give 315/220 ≈ 1.43, which is capped to 0.80.
        float fit = this.field_22793.method_1727(value) == 0 ? maxScale :
                Math.min(maxScale, maxWidth / (this.field_22793.method_1727(value) * 1.1f));
        // The 0.58 floor keeps long text readable, so it can then extend past maxWidth.
        fit = Math.max(0.58f, fit);
        text(g, value, x, y, fit, color);
    }
    
    private void centered(class_332 g, String value, int centerX, int y, float scale, int color) {
        value = CalnoNorClientI18n.localize(value);
        int natural = this.field_22793.method_1727(value);
        g.method_51448().method_22903();
        // Shifts left by half of the drawn width, using the same 1.1 factor as the scale below, so
        // the text centers on centerX.
        g.method_51448().method_46416(centerX - (natural * scale * 1.1f) / 2f, y, 0);
        g.method_51448().method_22905(scale * 1.1f, scale * 1.1f, 1f);
        g.method_51433(this.field_22793, value, 0, 0, color, false);
        g.method_51448().method_22909();
    }

    private static void blitScaled(class_332 g, class_2960 texture, int x, int y, int drawW, int drawH, int nativeW, int nativeH) {
        // Samples the whole nativeW x nativeH texture from (0,0) and stretches it to drawW x
        // drawH.
        g.method_25293(texture, x, y, drawW, drawH, 0f, 0f, nativeW, nativeH, nativeW, nativeH);
    }

    /**
     * Four bars of thickness t drawn inside the rectangle. The corners are painted twice.
     */
    private static void border(class_332 g, int x, int y, int w, int h, int t, int color) {
        g.method_25294(x, y, x + w, y + t, color);
        g.method_25294(x, y + h - t, x + w, y + h, color);
        g.method_25294(x, y, x + t, y + h, color);
        g.method_25294(x + w - t, y, x + w, y + h, color);
    }

    private static boolean inside(int x, int y, int w, int h, float mx, float my) {
        // The left and top edges are inclusive and the right and bottom edges exclusive, so
        // adjacent rectangles never both match one point.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /**
     * Taking the minimum keeps the 16:9 aspect ratio and letterboxes the other axis. Example: in a
     * 1920x1200 window, scale is min(1.2, 1.333)=1.2 and offsetY is (1200-1080)/2 = 60.
     */
    private float scale() { return Math.min(this.field_22789 / (float) CANVAS_W, this.field_22790 / (float) CANVAS_H); }
    private float offsetX(float scale) { return (this.field_22789 - CANVAS_W * scale) * 0.5f; }
    private float offsetY(float scale) { return (this.field_22790 - CANVAS_H * scale) * 0.5f; }
}
