/*
 * Draws a career book on a fixed 1600×900 virtual canvas that is scaled to fit the window and
 * centred. Each frame it reads the player's division, family, level, XP and owned skills from the
 * client progression state. With no division it shows three regiment cards; otherwise it shows a
 * level and XP header, four skill columns and a footer. Clicks are mapped back onto the canvas
 * with the same scale and offset, then sent to the server as requests to choose a division, unlock
 * a skill, open the stance view or sync human skills. The screen keeps no state of its own, so
 * every change arrives through those client-side stores.
 */
package calnonor.aot.client.gui;

import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;

import calnonor.aot.client.CalnoNorClientI18n;
import calnonor.aot.client.progression.CalnoNorClientProgression;
import calnonor.aot.client.stance.CalnoNorClientCombatStance;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.family.CalnoNorFamilySystem.Family;
import calnonor.aot.network.CalnoNorCombatStancePayloads;
import calnonor.aot.network.CalnoNorHumanSkillPayloads;
import calnonor.aot.network.CalnoNorProgressionPayloads;
import calnonor.aot.progression.CalnoNorHumanEquipmentTraining;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import calnonor.aot.progression.CalnoNorProgressionCatalog;
import calnonor.aot.progression.CalnoNorProgressionCatalog.Branch;
import calnonor.aot.progression.CalnoNorProgressionCatalog.Division;
import calnonor.aot.progression.CalnoNorProgressionCatalog.Skill;

@Environment(EnvType.CLIENT)
public final class CalnoNorProgressionScreen extends class_437 {
    /**
     * Size of the virtual canvas. The render and click methods write 1600 and 900 as literals
     * rather than reading these two constants.
     */
    private static final int CANVAS_W = 1600;
    private static final int CANVAS_H = 900;
    /**
     * Size of one skill node, also written as 280 and 82 in the hover, click and connector code.
     */
    private static final int NODE_W = 280;
    private static final int NODE_H = 82;
    /**
     * One x position per skill column. Branch has exactly four constants, as the exhaustive
     * switches below require, so it indexes this array by ordinal.
     */
    private static final int[] COL_X = {135, 470, 850, 1185};
    /**
     * Top edge of each of the four node rows. Rows sit 110 apart and nodes are 82 tall, which
     * leaves 28 units for a connector.
     */
    private static final int[] NODE_Y = {250, 360, 470, 580};
    private static final int BOOK_X = 100;
    private static final int BOOK_Y = 50;
    private static final int BOOK_W = 1400;
    private static final int BOOK_H = 790;
    private static final int CLASS_Y = 245;
    private static final int CLASS_W = 350;
    private static final int CLASS_H = 370;
    /**
     * Left edges of the three regiment cards, each 350 wide with 140-unit gaps. Index i here
     * matches index i of the selectable arrays in the render and click code.
     */
    private static final int[] CLASS_X = {135, 625, 1115};
    /**
     * Every texture lives under the "re-legal-aot" namespace. The skill icon paths are built the
     * same way in skillIcon.
     */
    private static final class_2960 SURVEY_BG = class_2960.method_60655("re-legal-aot", "textures/gui/career/divisions/survey.png");
    private static final class_2960 GARRISON_BG = class_2960.method_60655("re-legal-aot", "textures/gui/career/divisions/garrison.png");
    private static final class_2960 MILITARY_POLICE_BG = class_2960.method_60655("re-legal-aot", "textures/gui/career/divisions/military_police.png");
    private static final class_2960 SURVEY_LOGO = class_2960.method_60655("re-legal-aot", "textures/gui/career/logos/survey.png");
    private static final class_2960 GARRISON_LOGO = class_2960.method_60655("re-legal-aot", "textures/gui/career/logos/garrison.png");
    private static final class_2960 MILITARY_POLICE_LOGO = class_2960.method_60655("re-legal-aot", "textures/gui/career/logos/military_police.png");
    private static final class_2960 OFFENSIVE_STANCE_ICON = class_2960.method_60655("re-legal-aot", "textures/gui/stance/offensive.png");
    private static final class_2960 DEFENSIVE_STANCE_ICON = class_2960.method_60655("re-legal-aot", "textures/gui/stance/defensive.png");
    private static final class_2960 MOBILITY_STANCE_ICON = class_2960.method_60655("re-legal-aot", "textures/gui/stance/mobility.png");

    /**
     * The title is a translation key, not literal text.
     */
    public CalnoNorProgressionScreen() {
        super(class_2561.method_43471("screen.calnonor.career.title"));
    }

    public void method_25394(class_332 g, int mx, int my, float pt) {
        this.method_57734(pt);
        // Darkens the whole window before the canvas transform, so the overlay covers any
        // letterbox bands as well.
        g.method_25294(0, 0, this.field_22789, this.field_22790, -1728053248);
        // Picks the smaller axis ratio so the canvas fits without distortion, then centres the
        // leftover space. For a 1000×900 window, scale = min(0.625, 1.0) = 0.625, ox = 0 and oy =
        // (900 − 562.5) / 2 = 168.75.
        float scale = Math.min(this.field_22789 / 1600.0F, this.field_22790 / 900.0F);
        float ox = (this.field_22789 - 1600.0F * scale) * 0.5F;
        float oy = (this.field_22790 - 900.0F * scale) * 0.5F;
        // Inverts the transform so hover tests use canvas units. With the numbers above, a mouse
        // at (500, 450) becomes (800, 450), the canvas centre.
        float vx = (mx - ox) / scale;
        float vy = (my - oy) / scale;
        // Everything drawn until the matching pop uses canvas coordinates. The pop must stay
        // paired with this push, or later drawing inherits the scale.
        g.method_51448().method_22903();
        g.method_51448().method_46416(ox, oy, 0.0F);
        g.method_51448().method_22905(scale, scale, 1.0F);
        CalnoNorBookUi.renderOpenBook(g, 100, 50, 1400, 790);
        // Division NONE means no regiment is signed yet, which chooses the selection view over the
        // career tree.
        Division d = this.currentDivision();
        if (d == Division.NONE) {
            this.renderDivisionSelection(g, vx, vy);
        } else {
            this.renderCareerTree(g, d, vx, vy);
        }

        g.method_51448().method_22909();
    }

    private void renderDivisionSelection(class_332 g, float mx, float my) {
        this.centered(g, "SOLDIER DEVELOPMENT RECORD", 800, 47, 2.12F, -14016232);
        this.centered(g, "RE:LEGAL // MILITARY REGISTRY", 800, 83, 1.06F, -8229294);
        this.centered(g, "Choose the regiment that will define this soldier's career chapters.", 800, 126, 1.08F, -10860491);
        // The family line is drawn in the family rarity colour, darkened so it reads on the paper.
        Family family = this.currentFamily();
        this.centered(g, "FAMILY RECORD // " + family.displayName().toUpperCase() + " // " + family.rarity().displayName(), 800, 158, 1.12F, CalnoNorBookUi.darken(family.rarity().color(), 0.65F));
        // The loadout button is drawn here, but its click is handled in method_25402, which uses
        // the same 1240, 92, 210, 34 rectangle.
        boolean stanceHover = inside(1240, 92, 210, 34, mx, my);
        g.method_25294(1240, 92, 1450, 126, stanceHover ? -2140319440 : 1299009840);
        border(g, 1240, 92, 210, 34, 2, -9020616);
        this.centered(g, "ACTIVE SKILLS // LOADOUT", 1345, 99, 0.94F, -14016232);
        this.renderStanceButton(g, mx, my, -9020616);
        Division[] selectable = {Division.SURVEY, Division.GARRISON, Division.MILITARY_POLICE};

        // Only the three real regiments are offered. NONE is never shown as a card.
        for (int i = 0; i < selectable.length; ++i) {
            Division d = selectable[i];
            int x = CLASS_X[i];
            // A hover covers the whole 350×370 card, the same area the click handler tests, so the
            // highlighted card is the one a click would choose.
            boolean hover = inside(x, 245, 350, 370, mx, my);
            int baseColor = divisionColor(d);
            int color = CalnoNorBookUi.darken(baseColor, 0.62F);
            CalnoNorBookUi.renderPaperPanel(g, x, 245, 350, 370, hover);
            // Tints and fades the background art, brighter on hover, then resets all four
            // components to 1 so later draws are not tinted.
            g.method_51422(0.56F, 0.5F, 0.4F, hover ? 0.32F : 0.22F);
            // Fits the 512×512 background into the card's 334×354 inner area, keeping 8 units of
            // margin inside the frame.
            blitScaled(g, divisionBackground(d), x + 8, 253, 334, 354, 512, 512);
            g.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
            g.method_25294(x + 8, 253, x + 350 - 8, 253 + 354, -1192502866);
            CalnoNorBookUi.renderInkFrame(g, x, 245, 350, 370, color, hover);
            this.centered(g, d.shortName().toUpperCase(), x + 175, 267, 1.48F, color);
            this.centered(g, d.displayName(), x + 175, 304, 1.1F, -14016232);
            blitScaled(g, divisionLogo(d), x + 120, 331, 110, 110, 256, 256);
            int y = 459;
            if (d == Division.SURVEY) {
                this.centered(g, "BLADE // DMT // SURVIVAL", x + 175, y, 1.08F, color);
                this.centered(g, "Highest Shifter blade damage", x + 175, y + 27, 1.0F, -10860491);
                this.centered(g, "Best DMT mobility progression", x + 175, y + 51, 1.0F, -10860491);
                this.centered(g, "Legendary nape hitkill chance", x + 175, y + 75, 1.0F, -10860491);
            } else if (d == Division.GARRISON) {
                this.centered(g, "DEFENSE // DMT // FURTIVO", x + 175, y, 1.08F, color);
                this.centered(g, "Greater human durability", x + 175, y + 27, 1.0F, -10860491);
                this.centered(g, "Lower DMT mobility than Scout", x + 175, y + 51, 1.0F, -10860491);
                this.centered(g, "Regeneration and defensive legendary", x + 175, y + 75, 1.0F, -10860491);
            } else {
                this.centered(g, "ARTILHARIA // DMT // TÉCNICA", x + 175, y, 1.08F, color);
                this.centered(g, "Danny weapon damage specialization", x + 175, y + 27, 1.0F, -10860491);
                this.centered(g, "Lower DMT mobility than Scout", x + 175, y + 51, 1.0F, -10860491);
                this.centered(g, "Movement technique and diamond proc", x + 175, y + 75, 1.0F, -10860491);
            }

            // One aptitude line per regiment. MILITARY_POLICE falls into the final branch, just as
            // in the perk text above.
            String aptitude = d == Division.SURVEY ? "DMT APTITUDE // EXCELLENT" : (d == Division.GARRISON ? "DMT APTITUDE // STABLE" : "DMT APTITUDE // TECHNICAL");
            this.centered(g, aptitude, x + 175, 555, 1.0F, color);
            int bx = x + 68;
            int by = 561;
            int bw = 214;
            int bh = 38;
            // The "sign" strip only looks like a button. Any click inside the card selects the
            // regiment, not just a click on this strip.
            g.method_25294(bx, by, bx + bw, by + bh, hover ? CalnoNorBookUi.withAlpha(baseColor, 70) : 1248613431);
            border(g, bx, by, bw, bh, 2, color);
            this.centered(g, "SIGN THIS REGIMENT", x + 175, by + 9, 1.12F, -14016232);
        }

        this.centered(g, "This selection changes the career chapters, not Soldier Level or accumulated XP.", 800, 814, 1.04F, -8229294);
    }

    private void renderCareerTree(class_332 g, Division division, float mx, float my) {
        int color = divisionColor(division);
        int ink = CalnoNorBookUi.darken(color, 0.62F);
        this.centered(g, "SOLDIER DEVELOPMENT RECORD", 800, 63, 2.16F, -14016232);
        this.centered(g, division.displayName() + " // " + division.shortName().toUpperCase(), 800, 99, 1.12F, ink);
        blitScaled(g, divisionLogo(division), 122, 70, 46, 46, 256, 256);
        this.centered(g, "RE:LEGAL MILITARY ARCHIVE", 1398, 70, 0.88F, -8229294);
        boolean stanceHover = inside(1240, 92, 210, 34, mx, my);
        g.method_25294(1240, 92, 1450, 126, stanceHover ? -2140319440 : 1299009840);
        border(g, 1240, 92, 210, 34, 2, ink);
        this.centered(g, "ACTIVE SKILLS // LOADOUT", 1345, 99, 0.94F, -14016232);
        this.renderStanceButton(g, mx, my, ink);
        // Header, columns and footer are drawn in this order. The columns return the hovered
        // skill, and the footer needs it to choose between its default notes and that skill's
        // details.
        this.renderLevelHeader(g, division);
        Skill hovered = this.renderBranches(g, division, mx, my);
        this.renderFooter(g, division, hovered);
    }

    private void renderLevelHeader(class_332 g, Division division) {
        int level = CalnoNorClientProgression.level();
        int points = CalnoNorClientProgression.skillPoints();
        int color = divisionColor(division);
        int ink = CalnoNorBookUi.darken(color, 0.62F);
        CalnoNorBookUi.renderPaperPanel(g, 125, 128, 198, 86, false);
        this.text(g, "SOLDIER RECORD", 140, 140, 1.0F, -8229294);
        this.text(g, "LV." + level, 140, 164, 1.58F, -14016232);
        // Ranks longer than 18 characters are drawn smaller so they fit the 198-wide panel.
        this.text(g, CalnoNorPlayerProgression.rankForLevel(level).toUpperCase(), 140, 190, CalnoNorPlayerProgression.rankForLevel(level).length() > 18 ? 0.78F : 0.92F, ink);
        CalnoNorBookUi.renderPaperPanel(g, 1277, 128, 198, 86, false);
        this.centered(g, "SKILL POINTS", 1376, 140, 1.0F, -8229294);
        // The point count switches to a highlight colour as soon as at least one point is
        // available.
        this.centered(g, String.valueOf(points), 1376, 164, 1.58F, points > 0 ? -7643622 : -14016232);
        Family family = this.currentFamily();
        // Family short names longer than 9 characters are shrunk to fit the same panel.
        this.centered(g, family.shortName(), 1376, 190, family.shortName().length() > 9 ? 0.84F : 1.0F, CalnoNorBookUi.darken(family.rarity().color(), 0.66F));
        int barX = 350;
        int barY = 149;
        int barW = 900;
        int barH = 28;
        g.method_25294(barX, barY, barX + barW, barY + barH, 1818972983);
        border(g, barX, barY, barW, barH, 2, -10860491);
        // A zero or negative xpNeeded fills the bar completely, which avoids dividing by zero.
        // Otherwise the fill is capped at 1. For example, 150 of 600 XP gives 0.25, a fill of
        // round(892 × 0.25) = 223 units inside the 4-unit inset.
        float fill = CalnoNorClientProgression.xpNeeded() <= 0 ? 1.0F : Math.min(1.0F, (float) CalnoNorClientProgression.xpIntoLevel() / CalnoNorClientProgression.xpNeeded());
        g.method_25294(barX + 4, barY + 4, barX + 4 + Math.round((barW - 8) * fill), barY + barH - 4, CalnoNorBookUi.withAlpha(color, 145));
        // From level 30 up, the bar caption shows total XP instead of progress toward the next
        // level.
        String xpText = level >= 30 ? "MAX LEVEL // " + CalnoNorClientProgression.totalXp() + " XP" : "XP TO NEXT LEVEL // " + CalnoNorClientProgression.xpIntoLevel() + " / " + CalnoNorClientProgression.xpNeeded();
        this.centered(g, xpText, barX + barW / 2, barY + 7, 0.98F, -14016232);
    }

    /**
     * Draws all four columns and returns the skill under the mouse, or null. Columns and rows
     * never overlap, so at most one node can be hovered.
     */
    private Skill renderBranches(class_332 g, Division division, float mx, float my) {
        Branch[] branches = Branch.values();
        Skill hovered = null;

        for (int col = 0; col < branches.length; ++col) {
            Branch branch = branches[col];
            int x = COL_X[col];
            int color = branchColor(division, branch);
            int ink = CalnoNorBookUi.darken(color, 0.6F);
            this.centered(g, CalnoNorProgressionCatalog.branchName(division, branch), x + 140, 216, 1.12F, ink);
            g.method_25294(x + 18, 232, x + 280 - 18, 234, CalnoNorBookUi.withAlpha(ink, 90));
            List<Skill> skills = CalnoNorProgressionCatalog.branch(division, branch);

            // A branch longer than four skills shows only its first four, and the click handler
            // applies the same cap.
            for (int row = 0; row < skills.size() && row < NODE_Y.length; ++row) {
                Skill skill = skills.get(row);
                int y = NODE_Y[row];
                if (row > 0) {
                    // Each connector runs from the bottom of the previous node to the top of this
                    // one, for example from 250 + 82 = 332 to 360 on row 1. It is drawn as owned
                    // once the previous skill is owned.
                    this.renderConnector(g, x + 140, NODE_Y[row - 1] + 82, y, ink, CalnoNorClientProgression.hasSkill(skills.get(row - 1).id()));
                }

                boolean hover = inside(x, y, 280, 82, mx, my);
                if (hover) {
                    hovered = skill;
                }

                this.renderNode(g, skill, x, y, ink, hover);
            }
        }

        return hovered;
    }

    private void renderNode(class_332 g, Skill skill, int x, int y, int accent, boolean hover) {
        boolean owned = CalnoNorClientProgression.hasSkill(skill.id());
        // A blank prerequisite counts as satisfied, which is what lets the first skill of a branch
        // become available.
        boolean parentOk = skill.prerequisite().isBlank() || CalnoNorClientProgression.hasSkill(skill.prerequisite());
        boolean levelOk = CalnoNorClientProgression.level() >= skill.minLevel();
        boolean pointsOk = CalnoNorClientProgression.skillPoints() >= skill.cost();
        // A skill is available only when it is not owned and its prerequisite, level and point
        // cost are all met. Every visual cue below keys off owned or available.
        boolean fresh = !owned && parentOk && levelOk && pointsOk;
        boolean superseded = skill.legendary() && skill.id().equals(CalnoNorClientProgression.legendary());
        CalnoNorBookUi.renderPaperPanel(g, x, y, 280, 82, hover);
        // Frame colour: the column accent when owned, one fixed colour when available, another
        // when locked.
        int state = owned ? accent : (fresh ? -7707355 : -9016483);
        CalnoNorBookUi.renderInkFrame(g, x, y, 280, 82, state, owned || fresh);
        // Left stripe whose opacity shows the state: alpha 180 when owned, 125 when available, 55
        // when locked.
        g.method_25294(x + 4, y + 4, x + 9, y + 82 - 4, CalnoNorBookUi.withAlpha(state, owned ? 180 : (fresh ? 125 : 55)));
        int iconX = x + 12;
        int iconY = y + 15;
        int iconSize = 50;
        int rarityColor = skill.legendary() ? -7643881 : (skill.rare() ? -12621693 : -10003637);
        g.method_25294(iconX - 3, iconY - 3, iconX + iconSize + 3, iconY + iconSize + 3, 1246246434);
        border(g, iconX - 3, iconY - 3, iconSize + 6, iconSize + 6, 2, owned ? rarityColor : CalnoNorBookUi.withAlpha(rarityColor, fresh ? 180 : 85));
        // Locked icons are drawn dimmed and semi-transparent. The tint is cleared right after the
        // icon so the text is not affected.
        if (!owned && !fresh) {
            g.method_51422(0.48F, 0.45F, 0.4F, 0.68F);
        }

        blitScaled(g, skillIcon(skill), iconX, iconY, iconSize, iconSize, 64, 64);
        g.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
        // The small "+" badge marks a skill that can be bought right now.
        if (fresh && !owned) {
            g.method_25294(iconX + 35, iconY + 35, iconX + 50, iconY + 50, -907290454);
            this.centered(g, "+", iconX + 42, iconY + 34, 0.86F, -9418221);
        }

        // Names longer than 21 characters use a smaller scale so they fit beside the icon.
        float nameScale = skill.name().length() > 21 ? 0.88F : 1.04F;
        this.text(g, skill.name().toUpperCase(), x + 73, y + 11, nameScale, owned ? -14016232 : -10595772);
        String status;
        int statusColor;
        // The status line is picked in priority order: owned legendary, owned, level too low,
        // prerequisite missing, not enough points, then available. So a skill that fails both the
        // level and prerequisite checks reports only the level.
        if (owned && skill.legendary()) {
            // An owned legendary reads as active only when its id matches the client's current
            // legendary. Any other owned legendary shows the superseded text.
            if (superseded) {
                status = "LEGENDARY PASSIVE ACTIVE";
                statusColor = accent;
            } else {
                status = "UNLOCKED // SUPERSEDED BY NEXT RANK";
                statusColor = -8954760;
            }
        } else if (owned) {
            status = skill.rare() ? "RARE PASSIVE ACTIVE" : "PASSIVE ACTIVE";
            statusColor = accent;
        } else if (!levelOk) {
            status = "LEVEL " + skill.minLevel() + " REQUIRED // " + skill.cost() + " SP";
            statusColor = -8229294;
        } else if (!parentOk) {
            status = "PREVIOUS SKILL REQUIRED";
            statusColor = -8229294;
        } else if (!pointsOk) {
            // Adds the plural "S" unless the cost is exactly 1.
            status = "NEEDS " + skill.cost() + " SKILL POINT" + (skill.cost() == 1 ? "" : "S");
            statusColor = -8229294;
        } else {
            status = (skill.legendary() ? "LEGENDARY" : (skill.rare() ? "RARE" : "UNLOCK")) + " // COST " + skill.cost() + " SP";
            statusColor = skill.legendary() ? -8631021 : -8825572;
        }

        // Status text wraps within 192 units over at most two lines, and strings longer than 28
        // characters get a smaller scale.
        this.drawWrapped(g, status, x + 73, y + 45, 192, status.length() > 28 ? 0.76F : 0.86F, statusColor, 2);
        if (skill.legendary()) {
            // Legendary nodes get a pulsing outer frame whose alpha moves between 105 and 185. The
            // sine argument advances by 1 every 300 ms, so one cycle takes about 1.9 seconds.
            int pulse = 105 + (int) (80.0 * ((Math.sin(System.currentTimeMillis() / 300.0) + 1.0) * 0.5));
            CalnoNorBookUi.renderInkFrame(g, x - 3, y - 3, 286, 88, CalnoNorBookUi.withAlpha(accent, pulse), true);
        } else if (skill.rare() && owned) {
            CalnoNorBookUi.renderInkFrame(g, x - 2, y - 2, 284, 86, CalnoNorBookUi.withAlpha(accent, 130), false);
        }

    }

    /**
     * With nothing hovered, the footer shows field notes, DMT training rates and the family bonus
     * line. Otherwise it shows the hovered skill's kind, cost and description.
     */
    private void renderFooter(class_332 g, Division division, Skill hovered) {
        CalnoNorBookUi.renderPaperPanel(g, 125, 700, 1350, 88, false);
        if (hovered == null) {
            this.centered(g, "FIELD NOTES // Recommended Combat Level changes Titan difficulty; stronger enemies remain killable but much more dangerous.", 800, 713, 0.86F, -10860491);
            int level = CalnoNorClientProgression.level();
            Family family = this.currentFamily();
            // Each rate is the training multiplier for this level, division, owned skills and
            // active legendary, multiplied by the family multiplier. For example, 0.8 × 1.1 shows
            // as "GAS 88%".
            double gas = CalnoNorHumanEquipmentTraining.gasConsumptionRate(level, division, CalnoNorClientProgression::hasSkill, CalnoNorClientProgression.legendary()) * CalnoNorFamilySystem.gasConsumptionMultiplier(family);
            double range = CalnoNorHumanEquipmentTraining.hookRangeMultiplier(level, division, CalnoNorClientProgression::hasSkill, CalnoNorClientProgression.legendary()) * CalnoNorFamilySystem.hookRangeMultiplier(family);
            double wear = CalnoNorHumanEquipmentTraining.bladeWearMultiplier(level, division, CalnoNorClientProgression::hasSkill, CalnoNorClientProgression.legendary()) * CalnoNorFamilySystem.bladeWearMultiplier(family);
            this.centered(g, String.format(Locale.ROOT, "DMT TRAINING // GAS %.0f%% // HOOK RANGE %.0f%% // BLADE WEAR %.0f%%", gas * 100.0, range * 100.0, wear * 100.0), 800, 739, 0.86F, CalnoNorBookUi.darken(divisionColor(division), 0.62F));
            this.centered(g, familyBonusSummary(family), 800, 763, 0.76F, CalnoNorBookUi.darken(family.rarity().color(), 0.65F));
        } else {
            String kind = hovered.legendary() ? "LEGENDARY // " : (hovered.rare() ? "RARE // " : "PASSIVE // ");
            // The label colour comes from the skill's own branch, matching its column heading.
            this.text(g, kind + hovered.name() + " // COST " + hovered.cost() + " SP", 145, 713, 0.92F, CalnoNorBookUi.darken(branchColor(division, hovered.branch()), 0.6F));
            this.drawWrapped(g, hovered.description(), 145, 741, 1310, 0.84F, -10860491, 2);
        }

    }

    /**
     * Only left clicks are handled here. Any other button goes straight to the base screen.
     */
    public boolean method_25402(double rawX, double rawY, int button) {
        if (button != 0) {
            return super.method_25402(rawX, rawY, button);
        } else {
            // Repeats the render transform so clicks land on what was drawn. The two calculations
            // must stay identical.
            float scale = Math.min(this.field_22789 / 1600.0F, this.field_22790 / 900.0F);
            float ox = (this.field_22789 - 1600.0F * scale) * 0.5F;
            float oy = (this.field_22790 - 900.0F * scale) * 0.5F;
            float mx = (float) ((rawX - ox) / scale);
            float my = (float) ((rawY - oy) / scale);
            Division division = this.currentDivision();
            // The two header buttons are tested before anything else. They sit above the cards and
            // nodes, so this order does not change which area a click hits.
            if (inside(1010, 92, 210, 34, mx, my)) {
                ClientPlayNetworking.send(new CalnoNorCombatStancePayloads.RequestOpen("open"));
                return true;
            } else if (inside(1240, 92, 210, 34, mx, my)) {
                // Switches to the human skills screen first, then asks the server to sync its
                // data.
                this.field_22787.method_1507(new CalnoNorHumanSkillsScreen());
                ClientPlayNetworking.send(new CalnoNorHumanSkillPayloads.RequestSync("screen"));
                return true;
            } else {
                if (division == Division.NONE) {
                    Division[] selectable = {Division.SURVEY, Division.GARRISON, Division.MILITARY_POLICE};

                    // A card click sends the division id and returns. The view only changes when
                    // the client's division value changes.
                    for (int i = 0; i < selectable.length; ++i) {
                        if (inside(CLASS_X[i], 245, 350, 370, mx, my)) {
                            ClientPlayNetworking.send(new CalnoNorProgressionPayloads.ChooseDivision(selectable[i].id()));
                            return true;
                        }
                    }
                } else {
                    Branch[] branches = Branch.values();

                    for (int col = 0; col < branches.length; ++col) {
                        List<Skill> skills = CalnoNorProgressionCatalog.branch(division, branches[col]);

                        for (int row = 0; row < skills.size() && row < NODE_Y.length; ++row) {
                            if (inside(COL_X[col], NODE_Y[row], 280, 82, mx, my)) {
                                Skill skill = skills.get(row);
                                // The unlock request is sent for any node that is not owned, even
                                // one drawn as locked. An owned node sends nothing.
                                if (!CalnoNorClientProgression.hasSkill(skill.id())) {
                                    ClientPlayNetworking.send(new CalnoNorProgressionPayloads.UnlockProgressionSkill(skill.id()));
                                }

                                // The click is consumed whether or not a request was sent, so it
                                // never reaches the base screen.
                                return true;
                            }
                        }
                    }
                }

                // Reached only when the click hit no button, card or node.
                return super.method_25402(rawX, rawY, button);
            }
        }
    }

    /**
     * Draws the stance button. The label is centred at 1115, the button's middle, or shifted to
     * 1138 to clear the 26-unit icon when the current stance has one.
     */
    private void renderStanceButton(class_332 g, float mx, float my, int frameColor) {
        boolean hover = inside(1010, 92, 210, 34, mx, my);
        g.method_25294(1010, 92, 1220, 126, hover ? -2140319440 : 1299009840);
        border(g, 1010, 92, 210, 34, 2, frameColor);
        String stance = CalnoNorClientCombatStance.current();
        class_2960 icon = stanceIconOrNull(stance);
        if (icon != null) {
            blitScaled(g, icon, 1016, 94, 26, 26, 256, 256);
            this.centered(g, class_2561.method_43471("screen.calnonor.stance.button").getString(), 1138, 99, 0.92F, -14016232);
        } else {
            this.centered(g, class_2561.method_43471("screen.calnonor.stance.button").getString(), 1115, 99, 0.92F, -14016232);
        }

    }

    /**
     * Any stance string other than the three known ones gives null, which the caller draws as a
     * label without an icon.
     */
    private static class_2960 stanceIconOrNull(String stance) {
        return switch (stance) {
            case "offensive" -> OFFENSIVE_STANCE_ICON;
            case "defensive" -> DEFENSIVE_STANCE_ICON;
            case "mobility" -> MOBILITY_STANCE_ICON;
            default -> null;
        };
    }

    public boolean method_25421() {
        return false;
    }

    private Family currentFamily() {
        return Family.fromId(CalnoNorClientProgression.family());
    }

    /**
     * Builds the bonus line shown in the footer. Like all other screen text, it is passed through
     * localize before drawing.
     */
    private static String familyBonusSummary(Family family) {
        // Families without a line of their own show only their name.
        return switch (family) {
            case NONE -> "SEM LINHAGEM ESPECIAL // ENCONTRE UM LIVRO DE REROLL NOS BAÚS DAS MURALHAS";
            case GALLIARD -> "FAMÍLIA GALLIARD // +14% MOVIMENTO // +8% DMT // +5% ALCANCE // PUNHO +20%";
            case LEONHART -> "FAMÍLIA LEONHART // +9% MOVIMENTO // +10% MELEE // PUNHO +60% // -7% LÂMINA";
            case BRAUN -> "FAMÍLIA BRAUN // +2 CORAÇÕES // -7% DANO // +10% MELEE // PUNHO +90%";
            case YEAGER -> "FAMÍLIA YEAGER // TITÃ DE ATAQUE: +20% DANO // -15% DANO RECEBIDO // +25% STAMINA";
            case FRITZ -> "FAMÍLIA FRITZ // +25% STAMINA DE TITÃ // +15% DANO/RESISTÊNCIA DE TITÃ";
            case TYBUR -> "FAMÍLIA TYBUR // +1 CORAÇÃO // +8% VS SHIFTER // PUNHO +30% // -10% LÂMINA";
            case REISS -> "FAMÍLIA REISS // +3 CORAÇÕES // +10% CURA // -8% DANO // PUNHO +20%";
            case ACKERMAN -> "FAMÍLIA ACKERMAN // +15% MOVIMENTO // -20% DANO RECEBIDO // +25% DANO FÍSICO";
            default -> "FAMÍLIA " + family.displayName().toUpperCase();
        };
    }

    /**
     * Read on every frame and every click, so the screen follows whatever division id the client
     * progression currently holds.
     */
    private Division currentDivision() {
        return Division.fromId(CalnoNorClientProgression.division());
    }

    /**
     * Draws a 2-unit main line, a fainter parallel line and a 13-unit crossbar just above the
     * lower node. All three are drawn in the accent colour when owned, or in one fixed colour
     * otherwise.
     */
    private void renderConnector(class_332 g, int x, int top, int bottom, int color, boolean owned) {
        int line = owned ? CalnoNorBookUi.withAlpha(color, 165) : 1551133277;
        g.method_25294(x - 2, top, x, bottom, line);
        g.method_25294(x + 2, top + 2, x + 3, bottom - 2, CalnoNorBookUi.withAlpha(line, owned ? 120 : 65));
        g.method_25294(x - 6, bottom - 8, x + 7, bottom - 5, line);
    }

    /**
     * NONE falls back to the survey art, which keeps the switch exhaustive without a default.
     */
    private static class_2960 divisionBackground(Division d) {
        return switch (d) {
            case NONE, SURVEY -> SURVEY_BG;
            case GARRISON -> GARRISON_BG;
            case MILITARY_POLICE -> MILITARY_POLICE_BG;
        };
    }

    private static class_2960 divisionLogo(Division d) {
        return switch (d) {
            case NONE, SURVEY -> SURVEY_LOGO;
            case GARRISON -> GARRISON_LOGO;
            case MILITARY_POLICE -> MILITARY_POLICE_LOGO;
        };
    }

    /**
     * Maps a skill to its icon by division and branch. Garrison paths 2 and 3 reuse the survey
     * icons, and NONE uses the survey blade icon.
     */
    private static class_2960 skillIcon(Skill skill) {
        String name = switch (skill.division()) {
            case NONE -> "survey_blade_training";
            case SURVEY -> switch (skill.branch()) {
                case PATH_1 -> "survey_blade_training";
                case PATH_2 -> "survey_odm_training";
                case PATH_3 -> "survey_field_endurance";
                case PATH_4 -> "survey_humanity_strongest";
            };
            case GARRISON -> switch (skill.branch()) {
                case PATH_1 -> "garrison_defensive_training";
                case PATH_2 -> "survey_odm_training";
                case PATH_3 -> "survey_field_endurance";
                case PATH_4 -> "garrison_last_wall";
            };
            case MILITARY_POLICE -> switch (skill.branch()) {
                case PATH_1 -> "mp_firearm_training";
                case PATH_2 -> "mp_footwork";
                case PATH_3 -> "mp_reaction_training";
                case PATH_4 -> "mp_ballistics_expert";
            };
        };
        return class_2960.method_60655("re-legal-aot", "textures/gui/career/skills/" + name + ".png");
    }

    /**
     * Moves to (x, y) and scales by draw size over texture size, then draws the whole texture from
     * UV (0, 0). For example, a 512 texture into 334×354 scales by about 0.652 × 0.691.
     */
    private static void blitScaled(class_332 g, class_2960 texture, int x, int y, int drawW, int drawH, int texW, int texH) {
        g.method_51448().method_22903();
        g.method_51448().method_46416(x, y, 0.0F);
        g.method_51448().method_22905((float) drawW / texW, (float) drawH / texH, 1.0F);
        g.method_25290(texture, 0, 0, 0.0F, 0.0F, texW, texH, texW, texH);
        g.method_51448().method_22909();
    }

    /**
     * Division has exactly these four constants, since this switch has no default. Every darkened
     * ink colour on the screen is derived from this value.
     */
    private static int divisionColor(Division d) {
        return switch (d) {
            case NONE -> -2973361;
            case SURVEY -> -10108955;
            case GARRISON -> -2054054;
            case MILITARY_POLICE -> -7353478;
        };
    }

    /**
     * Only the first path follows the division colour. Paths 2 to 4 use the same fixed colours in
     * every division.
     */
    private static int branchColor(Division d, Branch b) {
        int base = divisionColor(d);
        return switch (b) {
            case PATH_1 -> base;
            case PATH_2 -> -10368544;
            case PATH_3 -> -2053301;
            case PATH_4 -> -1601864;
        };
    }

    /**
     * Localizes the text, splits it on single spaces and builds lines greedily. A line is flushed
     * when adding the next word would exceed the width, and drawing stops after maxLines lines,
     * dropping the rest.
     */
    private void drawWrapped(class_332 g, String raw, int x, int y, int width, float scale, int c, int maxLines) {
        String message = CalnoNorClientI18n.localize(raw);
        String[] words = message.split(" ");
        StringBuilder line = new StringBuilder();
        int yy = y;
        int lines = 0;
        // The line spacing is at least 12 units. For example, scale 0.84 gives round(11.76) = 12,
        // and scale 1.0 gives 14.
        int step = Math.max(12, Math.round(14.0F * scale));

        for (String word : words) {
            String test = line.isEmpty() ? word : line + " " + word;
            // The candidate line is measured at scale × 1.1 × 1.1 but drawn at scale × 1.1, so
            // lines break a little before their drawn width reaches the limit. Because the check
            // requires a non-empty line, a single word wider than the limit is still placed on a
            // line of its own.
            if (this.field_22793.method_1727(test) * scale * 1.1F * 1.1F > width && !line.isEmpty()) {
                this.text(g, line.toString(), x, yy, scale * 1.1F, c);
                yy += step;
                if (++lines >= maxLines) {
                    return;
                }

                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(test);
            }
        }

        // Draws whatever is left after the loop, provided the line limit was not already reached.
        if (!line.isEmpty() && lines < maxLines) {
            this.text(g, line.toString(), x, yy, scale * 1.1F, c);
        }

    }

    /**
     * Localizes the text, then draws it centred horizontally on x at scale × 1.1. The matrix is
     * pushed and popped around the draw so the scale does not leak into later drawing.
     */
    private void centered(class_332 g, String raw, int x, int y, float scale, int color) {
        String text = CalnoNorClientI18n.localize(raw);
        g.method_51448().method_22903();
        g.method_51448().method_46416(x, y, 0.0F);
        g.method_51448().method_22905(scale * 1.1F, scale * 1.1F, 1.0F);
        g.method_25300(this.field_22793, text, 0, 0, color);
        g.method_51448().method_22909();
    }

    /**
     * Left-aligned counterpart of centered, using the same localization and × 1.1 scale.
     */
    private void text(class_332 g, String raw, int x, int y, float scale, int color) {
        String text = CalnoNorClientI18n.localize(raw);
        g.method_51448().method_22903();
        g.method_51448().method_46416(x, y, 0.0F);
        g.method_51448().method_22905(scale * 1.1F, scale * 1.1F, 1.0F);
        g.method_51433(this.field_22793, text, 0, 0, color, false);
        g.method_51448().method_22909();
    }

    /**
     * The test is half-open: for x = 135 and w = 350, a point at 135 is inside but one at 485 is
     * not, so neighbouring rectangles never both match.
     */
    private static boolean inside(int x, int y, int w, int h, double mx, double my) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /**
     * Draws four strips of thickness t along the edges, with overlapping corners, leaving the
     * interior unpainted.
     */
    private static void border(class_332 g, int x, int y, int w, int h, int t, int col) {
        g.method_25294(x, y, x + w, y + t, col);
        g.method_25294(x, y + h - t, x + w, y + h, col);
        g.method_25294(x, y, x + t, y + h, col);
        g.method_25294(x + w - t, y, x + w, y + h, col);
    }
}
