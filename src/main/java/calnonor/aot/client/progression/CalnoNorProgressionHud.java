/*
 * Draws a small progression card in the bottom-right corner of the in-game HUD from the values
 * held by CalnoNorClientProgression. register hooks render into the Fabric HUD callback once. Each
 * frame, render reads level, XP, division and family, derives a clamped fill fraction, and paints
 * the card, a vertical XP rail, the division logo and the labels. Text goes through
 * drawCenteredScaled and the logo through blitScaled; both isolate their scaling with a matrix
 * push and pop. Apart from the static registered flag, all values are read fresh each frame.
 */
package calnonor.aot.client.progression;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

import calnonor.aot.client.CalnoNorClientI18n;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import calnonor.aot.progression.CalnoNorProgressionCatalog;

@Environment(EnvType.CLIENT)
public final class CalnoNorProgressionHud {
    // Compact progression HUD anchored at the bottom-right of the screen.
    private static final int PANEL_W = 52;
    /**
     * The rail and label y offsets in render, which reach y + 80, are laid out inside this
     * 90-pixel height.
     */
    private static final int PANEL_H = 90;

    private static final class_2960 SURVEY_LOGO = class_2960.method_60655("re-legal-aot", "textures/gui/career/logos/survey.png");
    private static final class_2960 GARRISON_LOGO = class_2960.method_60655("re-legal-aot", "textures/gui/career/logos/garrison.png");
    private static final class_2960 MILITARY_POLICE_LOGO = class_2960.method_60655("re-legal-aot", "textures/gui/career/logos/military_police.png");
    /**
     * Gaps kept from the scaled screen's right and bottom edges; render clamps the resulting
     * corner to at least 4.
     */
    private static final int RIGHT_MARGIN = 7;
    private static final int BOTTOM_MARGIN = 36;

    /**
     * Set by the first register call so later calls do not add a second callback that would draw
     * the card twice per frame.
     */
    private static boolean registered;

    private CalnoNorProgressionHud() {
    }

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        HudRenderCallback.EVENT.register((graphics, tickCounter) -> render(graphics));
    }

    private static void render(class_332 graphics) {
        class_310 mc = class_310.method_1551();
        // Nothing is drawn without a player, while any screen is open, or before progression data
        // has synced.
        if (mc.field_1724 == null || mc.field_1755 != null || !CalnoNorClientProgression.isSynced()) {
            return;
        }

        // The level is clamped to 1..50, so a synced 0 shows as LV 1 and 63 shows as 50 with MAX.
        int level = Math.max(1, Math.min(50, CalnoNorClientProgression.level()));
        boolean maxLevel = level >= 50;
        CalnoNorProgressionCatalog.Division division = CalnoNorProgressionCatalog.Division.fromId(CalnoNorClientProgression.division());
        // Fraction of the level completed, clamped to 0..1; a non-positive xpNeeded yields 0
        // instead of a division by zero. For example, 30 of 120 XP gives 0.25, shown as 25%.
        float progress = maxLevel ? 1.0F : (CalnoNorClientProgression.xpNeeded() <= 0 ? 0.0F : Math.max(0.0F, Math.min(1.0F, (float) CalnoNorClientProgression.xpIntoLevel() / (float) CalnoNorClientProgression.xpNeeded())));
        int percent = Math.round(progress * 100.0F);

        // On a 320x240 screen the corner lands at x = 320-52-7 = 261 and y = 240-90-36 = 114.
        int x = Math.max(4, graphics.method_51421() - PANEL_W - RIGHT_MARGIN);
        int y = Math.max(4, graphics.method_51443() - PANEL_H - BOTTOM_MARGIN);
        int accent = divisionColor(division);

        // Semi-transparent HUD card with an accent top edge and dark borders.
        graphics.method_25294(x, y, x + PANEL_W, y + PANEL_H, 0xC814171A);
        graphics.method_25294(x, y, x + PANEL_W, y + 1, accent);
        graphics.method_25294(x, y + PANEL_H - 1, x + PANEL_W, y + PANEL_H, 0xCC090A0C);
        graphics.method_25294(x, y, x + 1, y + PANEL_H, 0xCC090A0C);
        graphics.method_25294(x + PANEL_W - 1, y, x + PANEL_W, y + PANEL_H, 0xCC090A0C);

        // Header: level + short career rank only.
        drawCenteredScaled(graphics, mc, "LV " + level, x + PANEL_W / 2, y + 4, 0.82F, 0xFFF1F1F1);
        String shortRank = CalnoNorPlayerProgression.shortRankForLevel(level);
        // The rank's length before localization picks the scale; ranks over 11 characters shrink
        // to fit the 52-pixel card.
        drawCenteredScaled(graphics, mc, shortRank, x + PANEL_W / 2, y + 14, shortRank.length() > 11 ? 0.40F : 0.50F, accent);

        int barW = 7;
        int barH = 48;
        int barX = x + 38;
        int barY = y + 28;

        int contentLeft = x + 2;
        int contentRight = barX - 2;
        // The centre of the strip left of the rail works out to x + 2 + 34/2 = x + 19, so the logo
        // and labels centre there rather than on the whole card.
        int contentCenter = contentLeft + ((contentRight - contentLeft) / 2);

        // Division logo sits above the Recon/Garrison/PM label, drawn with the scaled blit helper.
        if (division != CalnoNorProgressionCatalog.Division.NONE) {
            int logoSize = 21;
            int logoX = contentCenter - (logoSize / 2);
            int logoY = y + 30;
            // Logo textures are read as 256x256 and shrunk to 21x21.
            blitScaled(graphics, divisionLogo(division), logoX, logoY, logoSize, logoSize, 256, 256);
        }

        // Vertical progress rail. The fill grows from bottom to top.
        graphics.method_25294(barX, barY, barX + barW, barY + barH, 0xFF080A0C);
        graphics.method_25294(barX + 1, barY + 1, barX + barW - 1, barY + barH - 1, 0xFF24272B);
        int innerH = barH - 2;
        // The fill uses the 46-pixel interior and grows up from its inner bottom; progress 0.25
        // gives round(11.5) = 12 pixels.
        int fillH = Math.round(innerH * progress);
        if (fillH > 0) {
            int fillTop = barY + barH - 1 - fillH;
            graphics.method_25294(barX + 1, fillTop, barX + barW - 1, barY + barH - 1, accent);
        }
        // Three ticks to the right of the rail, at 1/4, 1/2 and 3/4 of its height: offsets 12, 24
        // and 36.
        for (int i = 1; i < 4; i++) {
            int ty = barY + Math.round(barH * (i / 4.0F));
            graphics.method_25294(barX + barW + 1, ty, barX + barW + 3, ty + 1, 0x888B7F84);
        }

        // Division label followed by the family name as the secondary identity label.
        if (division != CalnoNorProgressionCatalog.Division.NONE) {
            // SURVEY shows RECON, GARRISON shows GUARNIÇÃO, and any other non-NONE division shows
            // PM.
            String shortDivision = division == CalnoNorProgressionCatalog.Division.SURVEY ? "RECON" : (division == CalnoNorProgressionCatalog.Division.GARRISON ? "GUARNIÇÃO" : "PM");
            drawCenteredScaled(graphics, mc, shortDivision, contentCenter, y + 55, shortDivision.length() > 6 ? 0.40F : 0.48F, accent);
        }
        CalnoNorFamilySystem.Family family = CalnoNorFamilySystem.Family.fromId(CalnoNorClientProgression.family());
        // The family label is drawn whenever the card is, in its rarity colour; names over 9
        // characters shrink.
        drawCenteredScaled(graphics, mc, family.shortName(), contentCenter, y + 67, family.shortName().length() > 9 ? 0.40F : 0.48F, family.rarity().color());

        // At level 50 the rail is full and the text reads MAX in gold instead of a percentage.
        String percentText = maxLevel ? "MAX" : (percent + "%");
        drawCenteredScaled(graphics, mc, percentText, x + PANEL_W / 2, y + 80, 0.72F, maxLevel ? 0xFFFFD784 : 0xFFD9DDE1);
    }

    /**
     * The accent colours the top edge, rank, rail fill and division label; NONE still needs one
     * because the edge and rail always draw.
     */
    private static int divisionColor(CalnoNorProgressionCatalog.Division division) {
        return switch (division) {
            case SURVEY -> 0xFF65BFE5;
            case GARRISON -> 0xFFE0A85A;
            case MILITARY_POLICE -> 0xFF8FCB7A;
            case NONE -> 0xFFD2A14F;
        };
    }

    private static class_2960 divisionLogo(CalnoNorProgressionCatalog.Division division) {
        return switch (division) {
            case SURVEY -> SURVEY_LOGO;
            case GARRISON -> GARRISON_LOGO;
            case MILITARY_POLICE -> MILITARY_POLICE_LOGO;
            // NONE falls back to the survey logo so the switch covers every constant, though
            // render skips the logo for NONE.
            case NONE -> SURVEY_LOGO;
        };
    }

    /**
     * The full native-size texture is drawn at the origin of a matrix moved to x,y and scaled by
     * drawW/nativeW and drawH/nativeH, so it fills drawW x drawH. The pop restores the matrix for
     * later draws.
     */
    private static void blitScaled(class_332 graphics, class_2960 texture, int x, int y, int drawW, int drawH, int nativeW, int nativeH) {
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(x, y, 0.0F);
        graphics.method_51448().method_22905((float) drawW / (float) nativeW, (float) drawH / (float) nativeH, 1.0F);
        graphics.method_25290(texture, 0, 0, 0.0F, 0.0F, nativeW, nativeH, nativeW, nativeH);
        graphics.method_51448().method_22909();
    }

    /**
     * Text is localized, then drawn centered at the origin of a matrix moved to centerX,y and
     * scaled. Its top stays at y while its width shrinks with scale, so callers give positions in
     * unscaled pixels.
     */
    private static void drawCenteredScaled(class_332 graphics, class_310 mc, String text, int centerX, int y, float scale, int color) {
        text = CalnoNorClientI18n.localize(text);
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(centerX, y, 0.0F);
        graphics.method_51448().method_22905(scale, scale, 1.0F);
        graphics.method_25300(mc.field_1772, text, 0, 0, color);
        graphics.method_51448().method_22909();
    }
}
