/*
 * Draws skill cards and loadout slots on a fixed 1600×900 canvas, scaled uniformly to the window
 * and centred. Drawing and clicks convert window coordinates with the same scale and offsets, so
 * the hit boxes match what is drawn. The picked skill id is the only state kept between frames: a
 * card click sets it, and a slot click sends an Equip payload and clears it. What the slots and
 * cards show is read from CalnoNorClientHumanSkills on every frame, not from the payloads sent
 * here.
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
import calnonor.aot.client.humanskills.CalnoNorClientHumanSkills;
import calnonor.aot.client.progression.CalnoNorClientProgression;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.humanskills.CalnoNorHumanSkillCatalog;
import calnonor.aot.humanskills.CalnoNorHumanSkillCatalog.Skill;
import calnonor.aot.network.CalnoNorHumanSkillPayloads;

/**
 * The active skills loadout. The skills the family can see are cards (nine at a time; the paging
 * comes from HumanSkillPaginationMixin); below them the nine slots. Click an unlocked skill, then a
 * slot, to equip it; clicking a filled slot with nothing picked empties it.
 */
@Environment(EnvType.CLIENT)
public class CalnoNorHumanSkillsScreen extends class_437 {
    /**
     * Left edges of the nine slot buttons, 148 apart for 140-wide buttons, so slot 0 spans 130 to
     * 270 and slot 8 spans 1314 to 1454.
     */
    private static final int[] SLOT_X = {130, 278, 426, 574, 722, 870, 1018, 1166, 1314};
    /**
     * Id of the skill chosen on a card and waiting for a slot, or null when nothing is picked; the
     * click handler stores only unlocked skills here.
     */
    private String picked;

    public CalnoNorHumanSkillsScreen() {
        super(class_2561.method_43471("screen.calnonor.human_skills.title"));
    }

    public void method_25394(class_332 g, int mx, int my, float pt) {
        this.method_57734(pt);
        g.method_25294(0, 0, this.field_22789, this.field_22790, -1728053248);
        // The same 1600×900 canvas transform as the click handler.
        float scale = this.scale();
        // The mouse is mapped into canvas coordinates so hover uses the same boxes as clicks; in a
        // 1920×1080 window the scale is 1.2 and both offsets are 0, so a mouse at (960, 540) is
        // canvas (800, 450).
        float vx = (mx - this.offsetX(scale)) / scale;
        float vy = (my - this.offsetY(scale)) / scale;
        // Pushes the pose so the translate and scale apply only to the book and its contents; the
        // matching pop ends the method.
        g.method_51448().method_22903();
        g.method_51448().method_46416(this.offsetX(scale), this.offsetY(scale), 0.0F);
        g.method_51448().method_22905(scale, scale, 1.0F);
        CalnoNorBookUi.renderOpenBook(g, 100, 50, 1400, 790);
        this.renderHeader(g);
        List<Skill> skills = CalnoNorHumanSkillCatalog.visibleForFamily(CalnoNorClientProgression.family());
        // Cards fill a 3-column grid from (150, 240), 440 apart across and 140 down, so index 4
        // sits at (590, 380); only the first nine visible skills are drawn, as in the click loop.
        for (int i = 0; i < skills.size() && i < 9; i++) {
            this.renderSkill(g, skills.get(i), 150 + i % 3 * 440, 240 + i / 3 * 140, inside(150 + i % 3 * 440, 240 + i / 3 * 140, 420, 125, vx, vy));
        }
        this.centered(g, "LOADOUT // KEYS 1-9 IN HUMAN SKILL MODE", 800, 672, 0.9F, -10860491);
        for (int slot = 0; slot < 9; slot++) {
            // A slot whose id the catalog does not resolve is shown as EMPTY.
            Skill skill = CalnoNorHumanSkillCatalog.skill(CalnoNorClientHumanSkills.getSlot(slot));
            this.renderButton(g, SLOT_X[slot], 700, 140, 90, (slot + 1) + " // " + (skill == null ? "EMPTY" : skill.name().toUpperCase()),
                    inside(SLOT_X[slot], 700, 140, 90, vx, vy));
        }
        g.method_51448().method_22909();
    }

    private void renderHeader(class_332 g) {
        CalnoNorFamilySystem.Family family = CalnoNorFamilySystem.Family.fromId(CalnoNorClientProgression.family());
        this.centered(g, "ACTIVE SKILLS // LOADOUT", 800, 80, 2.0F, -14016232);
        // The family line uses the rarity colour with its red, green and blue scaled to 65%.
        this.centered(g, "FAMILY // " + family.displayName().toUpperCase() + " // LEVEL " + CalnoNorClientProgression.level(), 800, 128, 1.0F,
                CalnoNorBookUi.darken(family.rarity().color(), 0.65F));
        this.centered(g, this.picked == null ? "Pick an unlocked skill, then a slot." : "Now pick a slot for " + CalnoNorHumanSkillCatalog.skill(this.picked).name() + ".",
                800, 152, 0.9F, -10860491);
    }

    private void renderSkill(class_332 g, Skill skill, int x, int y, boolean hovered) {
        boolean unlocked = CalnoNorClientHumanSkills.isUnlocked(skill.id());
        boolean chosen = skill.id().equals(this.picked);
        CalnoNorBookUi.renderPaperPanel(g, x, y, 420, 125, hovered || chosen);
        // The picked card is lit and gets a bold frame, even when the mouse is elsewhere.
        if (chosen) CalnoNorBookUi.renderInkFrame(g, x, y, 420, 125, -14016232, true);
        this.text(g, skill.name().toUpperCase() + (skill.familySkill() ? " // FAMILY" : ""), x + 14, y + 12, 1.0F, unlocked ? -14016232 : -8229294);
        this.text(g, skill.description(), x + 14, y + 44, 0.72F, -10860491);
        // Locked skills show their required level; unlocked ones show ACTIVE while the effect
        // runs, otherwise the cooldown in whole seconds, e.g. 250 ticks gives "COOLDOWN 12 S".
        String state = !unlocked ? "LOCKED // LEVEL " + skill.level()
                : CalnoNorClientHumanSkills.isEffectActive(skill.id()) ? "ACTIVE" : "COOLDOWN " + skill.cooldownTicks() / 20 + " S";
        this.text(g, state, x + 14, y + 96, 0.8F, unlocked ? -9020616 : -5046272);
    }

    public boolean method_25402(double rawX, double rawY, int button) {
        // Only the left button is handled; cards are tested before slots, and each hit returns
        // true, so one click acts on at most one target.
        if (button != 0) return super.method_25402(rawX, rawY, button);
        float scale = this.scale();
        float mx = (float) ((rawX - this.offsetX(scale)) / scale);
        float my = (float) ((rawY - this.offsetY(scale)) / scale);
        List<Skill> skills = CalnoNorHumanSkillCatalog.visibleForFamily(CalnoNorClientProgression.family());
        for (int i = 0; i < skills.size() && i < 9; i++) {
            if (inside(150 + i % 3 * 440, 240 + i / 3 * 140, 420, 125, mx, my)) {
                // Locked skills cannot be picked.
                if (CalnoNorClientHumanSkills.isUnlocked(skills.get(i).id())) this.picked = skills.get(i).id();
                // A click on a locked card is still consumed and leaves the current pick as it
                // was.
                return true;
            }
        }
        for (int slot = 0; slot < 9; slot++) {
            if (inside(SLOT_X[slot], 700, 140, 90, mx, my)) {
                // With a pick, the slot is sent the picked id and the pick is cleared at once,
                // without waiting for any reply.
                if (this.picked != null) {
                    ClientPlayNetworking.send(new CalnoNorHumanSkillPayloads.Equip(slot, this.picked));
                    this.picked = null;
                } else if (!CalnoNorClientHumanSkills.getSlot(slot).isEmpty()) {
                    ClientPlayNetworking.send(new CalnoNorHumanSkillPayloads.Equip(slot, ""));
                }
                return true;
            }
        }
        // Clicks outside every card and slot fall through to the superclass.
        return super.method_25402(rawX, rawY, button);
    }

    /**
     * Reports that the screen does not pause the game.
     */
    public boolean method_25421() {
        return false;
    }

    private float scale() {
        // The smaller ratio fits the whole canvas: a 1280×1080 window gives 0.8, leaving 180 units
        // of bar above and below.
        return Math.min(this.field_22789 / 1600.0F, this.field_22790 / 900.0F);
    }

    private float offsetX(float scale) {
        // Half the unused width, centring the canvas; 0 when width is the limiting side.
        return (this.field_22789 - 1600.0F * scale) * 0.5F;
    }

    private float offsetY(float scale) {
        return (this.field_22790 - 900.0F * scale) * 0.5F;
    }

    private void renderButton(class_332 g, int x, int y, int w, int h, String text, boolean hovered) {
        g.method_25294(x, y, x + w, y + h, hovered ? -2140319440 : 1299009840);
        // The frame turns bold while hovered, and the label is centred on x at y + h/2 - 5.
        CalnoNorBookUi.renderInkFrame(g, x, y, w, h, -9020616, hovered);
        this.centered(g, text, x + w / 2, y + h / 2 - 5, 0.8F, -14016232);
    }

    /**
     * Localises the text, then draws it centred on x inside its own pushed pose, so the scale does
     * not carry into later draws.
     */
    private void centered(class_332 g, String raw, int x, int y, float scale, int color) {
        String text = CalnoNorClientI18n.localize(raw);
        g.method_51448().method_22903();
        g.method_51448().method_46416(x, y, 0.0F);
        g.method_51448().method_22905(scale, scale, 1.0F);
        g.method_25300(this.field_22793, text, 0, 0, color);
        g.method_51448().method_22909();
    }

    /**
     * Like centered, but left-aligned at (x, y) and drawn without a shadow.
     */
    private void text(class_332 g, String raw, int x, int y, float scale, int color) {
        String text = CalnoNorClientI18n.localize(raw);
        g.method_51448().method_22903();
        g.method_51448().method_46416(x, y, 0.0F);
        g.method_51448().method_22905(scale, scale, 1.0F);
        g.method_51433(this.field_22793, text, 0, 0, color, false);
        g.method_51448().method_22909();
    }

    private static boolean inside(int x, int y, int w, int h, float mx, float my) {
        // Half-open test: left and top edges count as inside, right and bottom edges do not, so
        // boxes that touch never both match.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }
}
