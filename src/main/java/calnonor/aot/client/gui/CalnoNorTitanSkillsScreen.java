/*
 * Lays a fixed 1920x1080 layout onto any window through scale(), vx() and vy(). Rendering pushes
 * the same centring translate and scale, so draw positions and hit tests share one coordinate
 * space. Each frame draws the titan list, a header of kill and level figures and two tabs, then
 * either the skill gallery with the loadout row or the stat evolution panel. Clicks are tested
 * against the same rectangles the renderers use, so a layout change must be made in both places.
 * Loadout changes and upgrades only go to the server as requests; the screen shows whatever the
 * client-side stores hold.
 */
package calnonor.aot.client.gui;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import calnonor.aot.client.CalnoNorClientI18n;
import calnonor.aot.client.skill.CalnoNorClientLoadouts;
import calnonor.aot.client.skill.CalnoNorClientTitanProgression;
import calnonor.aot.client.skill.CalnoNorClientTitanUpgrades;
import calnonor.aot.network.CalnoNorTitanMenuPayloads;
import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.progression.CalnoNorTitanUpgrades;
import calnonor.aot.skill.CalnoNorSkillCatalog;
import calnonor.aot.skill.CalnoNorSkillUnlocks;

/**
 * The titan skill book, drawn on a 1920x1080 canvas scaled to the window. The left page lists the
 * titans; the right page shows the chosen titan's skills (or its stat evolution) and its nine
 * loadout slots. Clicking an unlocked skill picks it up, clicking a slot puts it there, and a
 * right click empties a slot; the server checks the change and sends the loadout back.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorTitanSkillsScreen extends class_437 {
    /**
     * Size of the virtual canvas; every coordinate below is in this space, not in window pixels.
     */
    private static final int W = 1920, H = 1080;
    /**
     * The titan list has two columns at x 140 and 140 + 340 + 20 = 500, with lines on a 50-unit
     * pitch; 11 lines show at most 22 titans at once.
     */
    private static final int LIST_X = 140, LIST_Y = 240, ROW_W = 340, ROW_H = 44, ROW_STEP = 50, LIST_ROWS = 11;
    /**
     * Slot i sits at x = 920 + 80i, so each 72-unit slot is followed by an 8-unit gap.
     */
    private static final int SLOT_X = 920, SLOT_Y = 700, SLOT_SIZE = 72, SLOT_STEP = 80;
    /**
     * The order must match CalnoNorTitanUpgrades.Attribute.values(), because a click on row i
     * sends values()[i] while the row shows spent(selectedTitan, i).
     */
    private static final String[] ATTRIBUTES = {"Health", "Damage", "Resistance", "Stamina"};
    /**
     * Every titan the book lists. Not really final: mixins append their own entries at the end of
     * the static initializer.
     */
    private static final List<String> TITANS = CalnoNorTitanScreen.allTitans();

    private String selectedTitan;
    /**
     * Index of the first gallery row of four shown; select() resets it to 0.
     */
    private int skillScrollRow;
    /**
     * Index of the first list line of two titans shown.
     */
    private int titanScrollRow;
    /**
     * 0 shows the skill gallery, 1 the stat evolution.
     */
    private int mode;
    /**
     * Empty means nothing is picked; it is cleared on a titan change, on switching to the
     * evolution tab and after each slot request.
     */
    private String pickedSkill = "";
    /**
     * Guards the one-time setup in method_25426.
     */
    private boolean opened;

    public CalnoNorTitanSkillsScreen() {
        super(class_2561.method_43471("screen.calnonor.titan_skills.title"));
        // The book starts on the first listed titan until init finds the ridden one.
        selectedTitan = TITANS.get(0);
    }

    private static String titanName(String titan) {
        return CalnoNorTitanScreen.displayName(titan);
    }

    /**
     * Opens on the titan the player rides, when the book lists it, and asks the server for the
     * player's loadouts.
     */
    @Override
    protected void method_25426() {
        // Init runs again on every resize; only the first one picks the titan and asks the server.
        if (opened) return;
        opened = true;
        if (field_22787 != null && field_22787.field_1724 != null) {
            // The titan is taken from the player's vehicle; it is switched to only when the book
            // lists it.
            String riding = CalnoNorClientLoadouts.titanFromVehicle(field_22787.field_1724.method_5854());
            if (TITANS.contains(riding) && !riding.equals(selectedTitan)) select(riding);
        }
        // Without the payload registered nothing is sent, and the screen still opens on the
        // client's current data.
        if (ClientPlayNetworking.canSend(CalnoNorTitanMenuPayloads.RequestMenu.TYPE)) {
            ClientPlayNetworking.send(new CalnoNorTitanMenuPayloads.RequestMenu("skills"));
        }
    }

    /**
     * Scroll and pick are reset because they index the previous titan's skill list.
     */
    private void select(String titan) {
        selectedTitan = titan;
        skillScrollRow = 0;
        pickedSkill = "";
    }

    private List<CalnoNorSkillCatalog.Skill> skills() {
        return CalnoNorSkillCatalog.skillsFor(selectedTitan);
    }

    /**
     * The smaller ratio makes the whole canvas fit; a 2560x1080 window gives min(1.333, 1.0) =
     * 1.0. The 0.01 floor keeps vx and vy from dividing by zero on a zero-sized window.
     */
    private float scale() {
        return Math.max(0.01F, Math.min(field_22789 / (float) W, field_22790 / (float) H));
    }

    /**
     * Undoes the render transform: on that 2560-wide window the offset is (2560 - 1920) / 2 = 320,
     * so mouse x 400 maps to canvas x 80.
     */
    private double vx(double x) {
        return (x - (field_22789 - W * scale()) / 2.0) / scale();
    }

    private double vy(double y) {
        return (y - (field_22790 - H * scale()) / 2.0) / scale();
    }

    /**
     * Half-open on the right and bottom edges, so touching rectangles never both claim a point.
     */
    private static boolean inside(int x, int y, int w, int h, double px, double py) {
        return px >= x && px < x + w && py >= y && py < y + h;
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        // The dimming fill covers the whole window, so it is drawn before the canvas transform.
        g.method_25294(0, 0, field_22789, field_22790, 0x85000000);
        float s = scale();
        float mx = (float) vx(mouseX), my = (float) vy(mouseY);
        // This push is matched by the pop at the end of the method; every draw in between is in
        // canvas units.
        g.method_51448().method_22903();
        g.method_51448().method_46416((field_22789 - W * s) / 2.0F, (field_22790 - H * s) / 2.0F, 0.0F);
        g.method_51448().method_22905(s, s, 1.0F);
        CalnoNorBookUi.renderOpenBook(g, 90, 110, 1580, 860);

        renderTitanList(g, mx, my);
        drawCenteredFittedText(g, titanName(selectedTitan), 1280, 150, 2.2F, 700, 0xFF2A2118);
        int kills = CalnoNorClientTitanProgression.kills(selectedTitan);
        int required = CalnoNorTitanProgression.requiredLevel(selectedTitan);
        drawCenteredFittedText(g, "Mastery kills: " + kills + "   Required level: " + required + "   Your level: "
                + CalnoNorClientTitanProgression.playerLevel(), 1280, 200, 1.1F, 720, 0xFF5A4835);
        tab(g, 960, 250, "SKILLS", mode == 0, mx, my);
        tab(g, 1180, 250, "EVOLUTION", mode == 1, mx, my);
        if (mode == 0) renderSkillGallery(g, mx, my);
        else renderEvolution(g, mx, my);
        // The loadout row is drawn only on the skills tab, and clicks reach it only in that mode.
        if (mode == 0) renderSlots(g, mx, my);
        g.method_51448().method_22909();
    }

    private void tab(class_332 g, int x, int y, String label, boolean active, float mx, float my) {
        CalnoNorBookUi.renderPaperPanel(g, x, y, 200, 44, active || inside(x, y, 200, 44, mx, my));
        CalnoNorBookUi.renderInkFrame(g, x, y, 200, 44, active ? 0xFF7C2525 : 0xFF826E52, active);
        drawCenteredFittedText(g, label, x + 100, y + 14, 1.3F, 180, active ? 0xFF7C2525 : 0xFF5A4835);
    }

    private void renderTitanList(class_332 g, float mx, float my) {
        drawCenteredFittedText(g, "TITANS", 480, 150, 2.2F, 600, 0xFF2A2118);
        // Cell row maps to titan index titanScrollRow * 2 + row, with row % 2 as the column and
        // row / 2 as the line; at titanScrollRow 1, row 3 is titan 5, right column, y 290.
        for (int row = 0; row < LIST_ROWS * 2; row++) {
            int index = titanScrollRow * 2 + row;
            if (index >= TITANS.size()) break;
            String titan = TITANS.get(index);
            int x = LIST_X + (row % 2) * (ROW_W + 20), y = LIST_Y + (row / 2) * ROW_STEP;
            boolean selected = titan.equals(selectedTitan);
            CalnoNorBookUi.renderPaperPanel(g, x, y, ROW_W, ROW_H, selected || inside(x, y, ROW_W, ROW_H, mx, my));
            if (selected) CalnoNorBookUi.renderInkFrame(g, x, y, ROW_W, ROW_H, 0xFF7C2525, true);
            drawCenteredFittedText(g, titanName(titan), x + ROW_W / 2, y + 15, 1.2F, ROW_W - 20, selected ? 0xFF7C2525 : 0xFF2A2118);
        }
        // Line count is ceil(size / 2); 25 titans give 13 lines, and the label reads "1-11 / 13"
        // at the top.
        int rows = (TITANS.size() + 1) / 2;
        if (rows > LIST_ROWS) {
            drawCenteredFittedText(g, (titanScrollRow + 1) + "-" + Math.min(rows, titanScrollRow + LIST_ROWS) + " / " + rows,
                    480, LIST_Y + LIST_ROWS * ROW_STEP + 8, 1.0F, 600, 0xFF5A4835);
        }
    }

    /**
     * Two rows of four skills from skillScrollRow; each cell is 150x132 on a 174x158 pitch.
     * Locked skills show the mastery kills they need, then their external requirement.
     */
    private void renderSkillGallery(class_332 g, float mouseX, float mouseY) {
        List<CalnoNorSkillCatalog.Skill> skills = skills();
        if (skills.isEmpty()) {
            drawCenteredFittedText(g, "No skills", 1298, 440, 1.4F, 680, 0xFF5A4835);
            return;
        }
        // Eight cells cover two rows of four, starting at skill index skillScrollRow * 4.
        for (int i = 0; i < 8; i++) {
            int index = skillScrollRow * 4 + i;
            if (index >= skills.size()) break;
            CalnoNorSkillCatalog.Skill skill = skills.get(index);
            int x = 960 + (i % 4) * 174, y = 325 + (i / 4) * 158;
            boolean unlocked = CalnoNorClientLoadouts.isUnlocked(selectedTitan, skill.id());
            boolean picked = skill.id().equals(pickedSkill);
            CalnoNorBookUi.renderPaperPanel(g, x, y, 150, 132, picked || inside(x, y, 150, 132, mouseX, mouseY));
            CalnoNorBookUi.renderInkFrame(g, x, y, 150, 132, picked ? 0xFF7C2525 : unlocked ? 0xFF536847 : 0xFF826E52, picked);
            // The 32x32 texture is drawn stretched to 64x64.
            g.method_25293(skill.icon(), x + 43, y + 10, 64, 64, 0.0F, 0.0F, 32, 32, 32, 32);
            // Locked skills get a translucent dark square over the icon.
            if (!unlocked) g.method_25294(x + 43, y + 10, x + 107, y + 74, 0x72151515);
            drawCenteredFittedText(g, CalnoNorClientI18n.localize(skill.name()), x + 75, y + 84, 1.0F, 140, 0xFF2A2118);
            // A negative requirement is shown as 0 kills.
            int kills = Math.max(0, CalnoNorTitanProgression.skillKillRequirement(selectedTitan, skill.id()));
            String external = CalnoNorSkillUnlocks.lockedText(selectedTitan, skill.id());
            // Unlocked shows its 1-based slot or "Unlocked". Locked shows the external text only
            // when there is one and the kills are already met; with 30 of 50 kills it reads
            // "Locked: 50 kills" either way.
            String state = unlocked ? (slotOf(skill.id()) >= 0 ? "Slot " + (slotOf(skill.id()) + 1) : "Unlocked")
                    : !external.isEmpty() && CalnoNorClientTitanProgression.kills(selectedTitan) >= kills ? external
                    : "Locked: " + kills + " kills";
            drawCenteredFittedText(g, state, x + 75, y + 106, 0.9F, 140, unlocked ? 0xFF536847 : 0xFF913F35);
        }
        // Row count is ceil(size / 4); 9 skills give 3 rows, so the label appears.
        int rows = (skills.size() + 3) / 4;
        if (rows > 2) drawCenteredFittedText(g, "Rows " + (skillScrollRow + 1) + "-" + Math.min(rows, skillScrollRow + 2) + " / " + rows, 1298, 620, 0.9F, 680, 0xFF5A4835);
        drawCenteredFittedText(g, pickedSkill.isBlank() ? "Click an unlocked skill, then a slot" : "Click a slot for the picked skill",
                1298, 656, 0.95F, 680, 0xFF60555A);
    }

    /**
     * Returns the first slot holding the skill, or -1 when it is in none.
     */
    private int slotOf(String skill) {
        for (int slot = 0; slot < CalnoNorClientLoadouts.SLOTS; slot++) if (skill.equals(CalnoNorClientLoadouts.get(selectedTitan, slot))) return slot;
        return -1;
    }

    private void renderSlots(class_332 g, float mx, float my) {
        drawCenteredFittedText(g, "LOADOUT", 1280, 676, 1.1F, 680, 0xFF2A2118);
        for (int slot = 0; slot < CalnoNorClientLoadouts.SLOTS; slot++) {
            int x = SLOT_X + slot * SLOT_STEP;
            String skill = CalnoNorClientLoadouts.get(selectedTitan, slot);
            CalnoNorBookUi.renderPaperPanel(g, x, SLOT_Y, SLOT_SIZE, SLOT_SIZE, inside(x, SLOT_Y, SLOT_SIZE, SLOT_SIZE, mx, my));
            CalnoNorBookUi.renderInkFrame(g, x, SLOT_Y, SLOT_SIZE, SLOT_SIZE, 0xFF826E52, false);
            if (!skill.isBlank()) {
                // An id the catalog does not know is shown as its raw text in place of an icon.
                CalnoNorSkillCatalog.find(skill).ifPresentOrElse(
                        def -> g.method_25293(def.icon(), x + 8, SLOT_Y + 8, 56, 56, 0.0F, 0.0F, 32, 32, 32, 32),
                        () -> drawCenteredFittedText(g, skill, x + SLOT_SIZE / 2, SLOT_Y + 30, 0.8F, SLOT_SIZE - 6, 0xFF2A2118));
            }
            // Slot numbers under each box are 1-based.
            drawCenteredFittedText(g, String.valueOf(slot + 1), x + SLOT_SIZE / 2, SLOT_Y + SLOT_SIZE + 6, 0.9F, SLOT_SIZE, 0xFF5A4835);
        }
    }

    /**
     * The free stat points of the titan and one row per stat with the points in it, the bonus they
     * give and a "+" button, which is greyed out without a free point.
     */
    private void renderEvolution(class_332 g, float mouseX, float mouseY) {
        CalnoNorBookUi.renderPaperPanel(g, 900, 315, 760, 485, false);
        // With no free point the "+" buttons are drawn disabled and get no hover highlight.
        int points = CalnoNorClientTitanUpgrades.availablePoints(selectedTitan);
        drawCenteredFittedText(g, "EVOLUTION", 1280, 340, 1.6F, 700, 0xFF2A2118);
        drawCenteredFittedText(g, "Free points: " + points + "   (one per " + CalnoNorTitanUpgrades.KILLS_PER_POINT + " kills)",
                1280, 385, 1.1F, 700, 0xFF5A4835);
        for (int i = 0; i < ATTRIBUTES.length; i++) {
            int y = 430 + i * 86;
            int spent = CalnoNorClientTitanUpgrades.spent(selectedTitan, i);
            CalnoNorBookUi.renderInkFrame(g, 940, y, 680, 70, 0xFF826E52, false);
            drawCenteredFittedText(g, ATTRIBUTES[i], 1060, y + 26, 1.3F, 220, 0xFF2A2118);
            // The bonus is spent times GROWTH_PER_POINT as a rounded percent; 3 points at a growth
            // of 0.05 would read +15%.
            drawCenteredFittedText(g, spent + " pt  (+" + Math.round(spent * CalnoNorTitanUpgrades.GROWTH_PER_POINT * 100) + "%)",
                    1330, y + 26, 1.1F, 300, 0xFF5A4835);
            boolean enabled = points > 0;
            boolean hover = enabled && inside(1530, y + 12, 70, 46, mouseX, mouseY);
            CalnoNorBookUi.renderPaperPanel(g, 1530, y + 12, 70, 46, hover);
            CalnoNorBookUi.renderInkFrame(g, 1530, y + 12, 70, 46, enabled ? 0xFF536847 : 0xFF826E52, hover);
            drawCenteredFittedText(g, "+", 1565, y + 26, 1.6F, 60, enabled ? 0xFF536847 : 0xFF826E52);
        }
    }

    /**
     * Centres the text on x and shrinks it (never enlarges it) to fit width.
     */
    private void drawCenteredFittedText(class_332 g, String text, int x, int y, float scale, int width, int color) {
        // Width is measured at scale 1; text 200 wide in a 140 box at scale 1.0 shrinks to 0.7.
        // Empty text measures 0 and keeps its scale.
        int w = field_22793.method_1727(text);
        if (w > 0) scale = Math.min(scale, width / (float) w);
        g.method_51448().method_22903();
        // Shifting left by half the scaled width centres the text on x.
        g.method_51448().method_46416(x - w * scale / 2.0F, y, 0.0F);
        g.method_51448().method_22905(scale, scale, 1.0F);
        g.method_51433(field_22793, text, 0, 0, color, false);
        g.method_51448().method_22909();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        double x = vx(mouseX), y = vy(mouseY);
        for (int row = 0; row < LIST_ROWS * 2; row++) {
            int index = titanScrollRow * 2 + row;
            if (index >= TITANS.size()) break;
            // Same rectangle as in renderTitanList; a click selects that titan and is consumed.
            if (inside(LIST_X + (row % 2) * (ROW_W + 20), LIST_Y + (row / 2) * ROW_STEP, ROW_W, ROW_H, x, y)) {
                select(TITANS.get(index));
                return true;
            }
        }
        // Tab rectangles match the two tab() calls in render.
        if (inside(960, 250, 200, 44, x, y)) { mode = 0; return true; }
        if (inside(1180, 250, 200, 44, x, y)) { mode = 1; pickedSkill = ""; return true; }
        if (mode == 1) {
            for (int i = 0; i < ATTRIBUTES.length; i++) {
                // Matches the "+" button at y + 12 in renderEvolution.
                if (inside(1530, 430 + i * 86 + 12, 70, 46, x, y)) {
                    upgrade(CalnoNorTitanUpgrades.Attribute.values()[i]);
                    return true;
                }
            }
            // In evolution mode the gallery and slots are not drawn, so their hit tests are
            // skipped.
            return super.method_25402(mouseX, mouseY, button);
        }
        List<CalnoNorSkillCatalog.Skill> skills = skills();
        for (int i = 0; i < 8; i++) {
            int index = skillScrollRow * 4 + i;
            if (index >= skills.size()) break;
            // A click on a locked skill is still consumed but changes nothing.
            if (inside(960 + (i % 4) * 174, 325 + (i / 4) * 158, 150, 132, x, y)) {
                String id = skills.get(index).id();
                // Only unlocked skills can be picked up; a second click puts the skill back.
                if (CalnoNorClientLoadouts.isUnlocked(selectedTitan, id)) pickedSkill = id.equals(pickedSkill) ? "" : id;
                return true;
            }
        }
        for (int slot = 0; slot < CalnoNorClientLoadouts.SLOTS; slot++) {
            if (inside(SLOT_X + slot * SLOT_STEP, SLOT_Y, SLOT_SIZE, SLOT_SIZE, x, y)) {
                // A right click clears a filled slot; a left click places the picked skill. Any
                // other click on a slot is consumed without effect.
                if (button == 1 && !CalnoNorClientLoadouts.get(selectedTitan, slot).isBlank()) assign(slot, "");
                else if (button == 0 && !pickedSkill.isBlank()) assign(slot, pickedSkill);
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * The local loadout is not changed here; the slot shows the new skill only once the server
     * sends the loadout back.
     */
    private void assign(int slot, String skill) {
        if (ClientPlayNetworking.canSend(CalnoNorTitanMenuPayloads.SetSlot.TYPE)) {
            ClientPlayNetworking.send(new CalnoNorTitanMenuPayloads.SetSlot(selectedTitan, slot, skill));
        }
        // The pick is dropped even when nothing could be sent.
        pickedSkill = "";
    }

    private void upgrade(CalnoNorTitanUpgrades.Attribute attribute) {
        // This client-side check only skips a request the server would refuse; the server still
        // decides.
        if (CalnoNorClientTitanUpgrades.availablePoints(selectedTitan) <= 0) return;
        if (ClientPlayNetworking.canSend(CalnoNorTitanMenuPayloads.Upgrade.TYPE)) {
            ClientPlayNetworking.send(new CalnoNorTitanMenuPayloads.Upgrade(selectedTitan, attribute.id()));
        }
    }

    /**
     * The wheel scrolls the titan list over the left page and the skill rows over the right page.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double amount) {
        // A zero scroll is not consumed, so it falls through.
        if (amount == 0.0) return false;
        // Scrolling down (negative amount) moves one row forward.
        int step = amount < 0.0 ? 1 : -1;
        // Canvas x 880 splits the left page from the right page.
        if (vx(mouseX) < 880) {
            int rows = (TITANS.size() + 1) / 2;
            // Clamped to [0, lines - 11]; 13 lines allow scroll rows 0 to 2.
            titanScrollRow = Math.max(0, Math.min(Math.max(0, rows - LIST_ROWS), titanScrollRow + step));
        } else {
            int rows = (skills().size() + 3) / 4;
            // Clamped so the last two rows stay on screen; 5 rows allow scroll rows 0 to 3.
            skillScrollRow = Math.max(0, Math.min(Math.max(0, rows - 2), skillScrollRow + step));
        }
        return true;
    }
}
