/*
 * Draws a client-side quest board with three columns: a portrait pane for the nearest quest NPC, a
 * list of ten quest rows, and a detail pane for the selected quest. Panel geometry is computed in
 * method_25426 and kept in fields. The render path and the mouse handler both read those fields,
 * so the clickable areas line up with what is drawn. Every frame, quest progress is read fresh
 * from the static LeviQuestClientState getters. Clicking the detail pane's action button sends a
 * LeviQuestPayloads.Action whose string is "accept_" or "claim_" followed by the quest number.
 * Besides layout, the only mutable state is the selected row and two press-feedback deadlines.
 */
package calnonor.aot.client.gui;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_5481;

import calnonor.aot.LeviQuestNpcEntity;
import calnonor.aot.client.CalnoNorClientI18n;
import calnonor.aot.client.quest.LeviQuestClientState;
import calnonor.aot.network.LeviQuestPayloads;

/**
 * The screen holds no quest data of its own. Whether a row is unlocked, which marker it shows and
 * which button appears are all derived from LeviQuestClientState each time they are needed, so the
 * screen stays in step with whatever that state last received.
 */
@Environment(EnvType.CLIENT)
public final class LeviQuestScreen extends class_437 {
    /**
     * Caps which rows may ever count as unlocked. isSelectable and the list renderer both test a
     * row number against it. Because it equals TOTAL_QUEST_ROWS, every row can become selectable
     * once the unlocked count reaches it.
     */
    private static final int IMPLEMENTED_QUESTS = 10;
    /**
     * Sets how many rows the list draws and hit-tests. The same value divides the available list
     * height in method_25426, so changing it also changes row size.
     */
    private static final int TOTAL_QUEST_ROWS = 10;

    /**
     * The layout fields below are pixel coordinates set together in method_25426. The render
     * methods and method_25402 read them, so they must be assigned before the first frame or
     * click.
     */
    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;
    private int leftW;
    private int dividerX;
    private int listX;
    private int listY;
    private int listW;
    /**
     * Vertical pitch between row tops, equal to rowBoxH plus the 3 px gap; row i starts at listY +
     * (i - 1) * rowH.
     */
    private int rowH;
    /**
     * Height of each row's drawn and clickable box. It is kept between 13 and 30 px, so ten rows
     * always fit that range regardless of panel height.
     */
    private int rowBoxH;
    private int detailX;
    private int detailY;
    private int detailW;
    /**
     * One-based quest number shown in the detail pane. It only changes to rows that pass
     * isSelectable, except for the initial default of 1.
     */
    private int selectedQuest = 1;
    /**
     * Row that was last clicked, or -1 before any click. It only affects drawing while
     * rowPressedUntilMs lies in the future.
     */
    private int pressedRow = -1;
    /**
     * Wall-clock deadlines in milliseconds from System.currentTimeMillis. A row or the action
     * button looks pressed until its deadline, which is set 120 ms after a click.
     */
    private long rowPressedUntilMs;
    private long actionPressedUntilMs;

    /**
     * The title comes from a translation key rather than literal text.
     */
    public LeviQuestScreen() {
        super(class_2561.method_43471("screen.calnonor.levi.title"));
    }

    /**
     * Recomputes the whole layout from the current screen size and picks the initial selection.
     * The order matters: panel, then divider and list, then row sizes, then detail area, because
     * each step uses the ones before it.
     */
    @Override
    protected void method_25426() {
        // Aims for the screen size minus a 12 px margin, kept between 320 and 640. The next two
        // lines shrink it back to the real screen when that is smaller. For example, width 400
        // gives 388, and width 300 gives 320 here but 300 after the next clamp.
        this.panelW = Math.max(320, Math.min(640, this.field_22789 - 12));
        this.panelH = Math.max(196, Math.min(350, this.field_22790 - 12));
        this.panelW = Math.min(this.panelW, this.field_22789);
        this.panelH = Math.min(this.panelH, this.field_22790);
        // Centres the panel. When the panel fills the screen after the clamps, the offset is 0.
        this.panelX = (this.field_22789 - this.panelW) / 2;
        this.panelY = (this.field_22790 - this.panelH) / 2;
        // The portrait pane takes 28% of the panel width, kept between 110 and 184. With panelW
        // 388, that is round(108.64) = 109, which is raised to 110.
        this.leftW = class_3532.method_15340(Math.round(this.panelW * 0.28F), 110, 184);
        this.dividerX = this.panelX + this.leftW;
        this.listX = this.dividerX + 10;
        this.listY = this.panelY + 31;
        // The list width is 29% of the panel, kept between 118 and 182; the detail pane gets the
        // remaining space to its right.
        this.listW = class_3532.method_15340(Math.round(this.panelW * 0.29F), 118, 182);

        int listBottom = this.panelY + this.panelH - 16;
        // The height floor of 150 lets rows keep a usable size on short panels, even when that
        // pushes the list below listBottom.
        int totalListHeight = Math.max(150, listBottom - this.listY);
        int rowGap = 3;
        // Splits the height among ten rows after subtracting nine 3 px gaps. With panelH 196, the
        // height is max(150, 149) = 150, and (150 - 27) / 10 = 12, which is raised to 13, giving
        // rowH 16. With panelH 350, (303 - 27) / 10 = 27.
        this.rowBoxH = class_3532.method_15340((totalListHeight - rowGap * (TOTAL_QUEST_ROWS - 1)) / TOTAL_QUEST_ROWS, 13, 30);
        this.rowH = this.rowBoxH + rowGap;

        this.detailX = this.listX + this.listW + 8;
        this.detailY = this.panelY + 16;
        // The width is kept at 90 or more. renderQuestDetails and method_25402 both treat anything
        // under 125 as too narrow, so between 90 and 124 the detail pane and its button are
        // neither drawn nor clickable.
        this.detailW = Math.max(90, this.panelX + this.panelW - this.detailX - 8);

        // Opens on the quest the client state reports as current, limited to 1..10. It falls back
        // to quest 1 when that quest is not yet selectable.
        int requested = class_3532.method_15340(LeviQuestClientState.currentQuest(), 1, TOTAL_QUEST_ROWS);
        this.selectedQuest = isSelectable(requested) ? requested : 1;
    }

    /**
     * Paints back to front: a translucent full-screen dim, the panel body, a 2 px accent strip
     * along the top, and the divider. The three panes come after these so their content sits on
     * top.
     */
    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0x70000000);
        g.method_25294(this.panelX, this.panelY, this.panelX + this.panelW, this.panelY + this.panelH, 0xDC111417);
        g.method_25294(this.panelX, this.panelY, this.panelX + this.panelW, this.panelY + 2, 0xFF65BFE5);
        g.method_25294(this.dividerX, this.panelY + 10, this.dividerX + 2, this.panelY + this.panelH - 10, 0x553F4952);

        renderLeviPane(g, mouseX, mouseY);
        renderQuestList(g, mouseX, mouseY);
        renderQuestDetails(g, mouseX, mouseY);
    }

    /**
     * Draws the left column: a header, an entity preview or a text placeholder, and a footer with
     * a rank line and a hint.
     */
    private void renderLeviPane(class_332 g, int mouseX, int mouseY) {
        class_310 mc = class_310.method_1551();
        int cx = this.panelX + this.leftW / 2;
        // Each drawn literal goes through CalnoNorClientI18n.localize inside the helper, so these
        // strings are lookup input as well as fallback text.
        drawCenteredFitted(g, "LEVI ACKERMAN", cx, this.panelY + 15, this.leftW - 18, 0.90F, 0xFFF5F5F5);
        drawCenteredFitted(g, "TROPA DE EXPLORAÇÃO", cx, this.panelY + 28, this.leftW - 14, 0.82F, 0xFF65BFE5);

        // May be null when no matching entity is within range or when the player or world is
        // missing; the else branch below covers both cases.
        LeviQuestNpcEntity levi = nearbyLevi();
        int modelTop = this.panelY + 40;
        int modelBottom = this.panelY + this.panelH - 48;
        int modelLeft = this.panelX + 12;
        int modelRight = this.dividerX - 12;
        // The backdrop's bottom edge is never less than 20 px below modelTop, so the box stays
        // visible even when the panel is too short for a preview.
        g.method_25294(modelLeft, modelTop - 2, modelRight, Math.max(modelTop + 20, modelBottom) + 2, 0xAF171C21);

        // The preview needs an entity and at least 100 px of height; otherwise the placeholder
        // label is drawn instead.
        if (levi != null && modelBottom - modelTop >= 100) {
            // Scale is a third of the pane height, kept between 36 and 68. With panelH 350, the
            // pane is 262 px tall, 262 / 3 = 87, and that is capped at 68. The 100 px minimum
            // gives 33, which is raised to 36.
            int scale = class_3532.method_15340((modelBottom - modelTop) / 3, 36, 68);
            int centerY = modelTop + (modelBottom - modelTop) / 2;
            // The entity is the instance returned by the query in nearbyLevi, so anything changed
            // on it persists unless it is undone. Both values are captured here before being
            // overwritten.
            boolean nameVisible = levi.method_5807();
            class_2561 oldName = levi.method_5797();
            // Hide the nameplate while drawing the preview, then restore it
            try {
                levi.method_5880(false);
                levi.method_5665(null);
                // Besides the bounds and scale, the call gets the cursor's offset from the pane
                // centre.
                class_490.method_2486(g, modelLeft, modelTop, modelRight, modelBottom, scale, 0.0F,
                    cx - mouseX, centerY - mouseY, levi);
            } finally {
                levi.method_5665(oldName);
                levi.method_5880(nameVisible);
            }
        } else {
            // The fallback label sits 55 px below the top of the model area.
            g.method_25300(mc.field_1772, CalnoNorClientI18n.localize("LEVI"), cx, modelTop + 55, 0xFFCDD4DA);
        }

        // The footer is anchored to the panel bottom, not to the model box, so it stays in place
        // when the preview is skipped.
        int rankY = this.panelY + this.panelH - 34;
        g.method_25300(mc.field_1772, CalnoNorClientI18n.localize("CAPITÃO"), cx, rankY, 0xFFFFD784);
        drawCenteredFitted(g, "Complete as ordens em sequência.", cx, rankY + 14, this.leftW - 12, 0.68F, 0xFF9EA8B2);
    }

    /**
     * Draws the heading and ten rows. Each row's colour depends on whether it is selected,
     * unlocked, hovered or recently pressed. The rectangle tests match method_25402 exactly, so
     * hover and clicks agree.
     */
    private void renderQuestList(class_332 g, int mouseX, int mouseY) {
        class_310 mc = class_310.method_1551();
        g.method_51433(mc.field_1772, CalnoNorClientI18n.localize("MISSÕES"), this.listX, this.panelY + 15, 0xFFF1F1F1, false);
        // Read once per frame so every row compares against the same instant.
        long now = System.currentTimeMillis();
        for (int i = 1; i <= TOTAL_QUEST_ROWS; i++) {
            int y = this.listY + (i - 1) * this.rowH;
            // A row is unlocked only if it is within IMPLEMENTED_QUESTS and within
            // effectiveUnlockedCount, the same rule isSelectable applies.
            boolean implemented = i <= IMPLEMENTED_QUESTS;
            boolean unlocked = implemented && i <= effectiveUnlockedCount();
            boolean selected = this.selectedQuest == i;
            // The bounds are inclusive on both ends. The two pixel lines after each box's bottom
            // edge belong to no row, so the cursor there hovers nothing.
            boolean hovered = mouseX >= this.listX && mouseX <= this.listX + this.listW && mouseY >= y && mouseY <= y + this.rowBoxH;
            // Pressed styling lasts only until rowPressedUntilMs, which is 120 ms after the click
            // that set pressedRow.
            boolean pressed = this.pressedRow == i && now < this.rowPressedUntilMs;

            // Selection is tested first, so a selected row always uses the selected palette.
            // Locked rows have no pressed colour; a click on them still sets pressedRow but
            // changes nothing visible except hover.
            int bg;
            if (selected) {
                bg = pressed ? 0xFF1F2A31 : (hovered ? 0xD8334048 : 0xCC27323B);
            } else if (unlocked) {
                bg = pressed ? 0xCC2B3941 : (hovered ? 0xB33A444C : 0x99303C3C);
            } else {
                bg = hovered ? 0x6630383F : 0x55202529;
            }
            g.method_25294(this.listX, y, this.listX + this.listW, y + this.rowBoxH, bg);
            // A 1 px top edge that lightens on hover, and below it a 1 px bottom shadow, give each
            // row a raised look.
            g.method_25294(this.listX, y, this.listX + this.listW, y + 1, hovered ? 0x44FFFFFF : 0x22000000);
            g.method_25294(this.listX, y + this.rowBoxH - 1, this.listX + this.listW, y + this.rowBoxH, 0x33000000);
            if (selected) {
                // The 3 px accent stripe on the left marks the selected row.
                g.method_25294(this.listX, y, this.listX + 3, y + this.rowBoxH, 0xFF65BFE5);
            }
            // Centres the label assuming text about 8 px tall, with at least 4 px of top padding.
            // A rowBoxH of 27 gives (27 - 8) / 2 = 9; a rowBoxH of 13 gives 2, which is raised to
            // 4.
            renderQuestRowLabel(g, i, unlocked, this.listX + 6, y + Math.max(4, (this.rowBoxH - 8) / 2), this.listW - 12);
        }
    }

    /**
     * Lays out a row label in fixed columns from x: the two-digit number at 0, an icon or marker
     * at +18, and the text at +30 (+30 is the lock icon's x + 12). Locked rows show a lock and a
     * generic caption instead of the quest title.
     */
    private void renderQuestRowLabel(class_332 g, int quest, boolean unlocked, int x, int y, int maxWidth) {
        if (!unlocked) {
            int prefixColor = 0xFF8A939A;
            // %02d pads to two digits, so quest 3 shows as "03" and 10 stays "10".
            g.method_51433(this.field_22793, String.format("%02d", quest), x, y, prefixColor, false);
            int lockX = x + 18;
            drawLockIcon(g, lockX, y - 1, 0xFF9AA4AB);
            // The caption width is what is left after the 30 px prefix, never under 12. drawFitted
            // may still draw past it because of its minimum scale.
            drawFitted(g, "Missão Bloqueada", lockX + 12, y, Math.max(12, maxWidth - 30), 0.70F, 0xFF7C858D);
            return;
        }

        int prefixColor = 0xFFE8EDF1;
        g.method_51433(this.field_22793, String.format("%02d", quest), x, y, prefixColor, false);
        int markerX = x + 18;
        // An empty marker leaves the column blank, which is what happens for available and
        // unrecognised states.
        String marker = questRowMarker(quest);
        if (!marker.isEmpty()) {
            g.method_51433(this.field_22793, marker, markerX, y, prefixColor, false);
        }
        int titleX = x + 30;
        drawFitted(g, questBaseTitle(quest), titleX, y, Math.max(12, maxWidth - (titleX - x)), 0.70F, 0xFFE8EDF1);
    }

    /**
     * Maps quest numbers 1..10 to titles; any other number gets the generic locked caption.
     */
    private String questBaseTitle(int quest) {
        if (quest == 1) return "Extermínio de Titãs Puros";
        if (quest == 2) return "Operação de Resgate";
        if (quest == 3) return "Caçada ao Titã de Ataque";
        if (quest == 4) return "Eliminação de Anormais";
        if (quest == 5) return "Queda do Titã Blindado";
        if (quest == 6) return "Escolta da Tropa";
        if (quest == 7) return "Operação Floresta Gigante";
        if (quest == 8) return "A Besta no Horizonte";
        if (quest == 9) return "Instinto de Sobrevivência";
        if (quest == 10) return "Batalha Final";
        return "Missão Bloqueada";
    }

    /**
     * Chooses the row marker from each quest's state string: a check mark for "complete", a dot
     * for in-progress states, and a cross for a "failed" escort (quest 6 only). Quest 2's
     * in-progress states are "searching" and "carrying" rather than "active" and "ready". For
     * quests 6 to 10 an unmatched state falls through to the empty return at the end.
     */
    private String questRowMarker(int quest) {
        if (quest == 1) {
            return switch (LeviQuestClientState.quest1State()) {
                case "complete" -> "✓";
                // Quest 1 puts "active" and "ready" in one case label, so both show the same dot.
                case "active", "ready" -> "•";
                default -> "";
            };
        }
        if (quest == 2) {
            return switch (LeviQuestClientState.secondState()) {
                case "complete" -> "✓";
                case "searching", "carrying" -> "•";
                default -> "";
            };
        }
        // Quests 3 to 5 share combatMarker; quests 7 to 10 spell out the same three comparisons
        // inline.
        if (quest == 3) return combatMarker(LeviQuestClientState.thirdState());
        if (quest == 4) return combatMarker(LeviQuestClientState.fourthState());
        if (quest == 5) return combatMarker(LeviQuestClientState.fifthState());
        if (quest == 6) {
            String state = LeviQuestClientState.sixthState();
            if ("complete".equals(state)) return "✓";
            if ("failed".equals(state)) return "×";
            if ("active".equals(state) || "ready".equals(state)) return "•";
        }
        if (quest == 7) {
            String state = LeviQuestClientState.seventhState();
            if ("complete".equals(state)) return "✓";
            if ("active".equals(state) || "ready".equals(state)) return "•";
        }
        if (quest == 8) {
            String state = LeviQuestClientState.eighthState();
            if ("complete".equals(state)) return "✓";
            if ("active".equals(state) || "ready".equals(state)) return "•";
        }
        if (quest == 9) {
            String state = LeviQuestClientState.ninthState();
            if ("complete".equals(state)) return "✓";
            if ("active".equals(state) || "ready".equals(state)) return "•";
        }
        if (quest == 10) {
            String state = LeviQuestClientState.tenthState();
            if ("complete".equals(state)) return "✓";
            if ("active".equals(state) || "ready".equals(state)) return "•";
        }
        return "";
    }

    /**
     * Uses equals on the literal, so a null state yields the empty marker rather than an
     * exception.
     */
    private String combatMarker(String state) {
        if ("complete".equals(state)) return "✓";
        if ("active".equals(state) || "ready".equals(state)) return "•";
        return "";
    }

    /**
     * Routes the detail pane to one renderer per quest. Quests 3 to 5 share one parameterised
     * renderer, fed with their title, text, label and their own state, progress and target
     * getters. The 125 px minimum matches method_25402, which ignores button clicks under the same
     * condition.
     */
    private void renderQuestDetails(class_332 g, int mouseX, int mouseY) {
        if (this.detailW < 125) return;
        if (this.selectedQuest == 1) {
            renderQuestOneDetails(g, this.detailX, this.detailY, this.detailW, mouseX, mouseY);
        } else if (this.selectedQuest == 2) {
            renderQuestTwoDetails(g, this.detailX, this.detailY, this.detailW, mouseX, mouseY);
        } else if (this.selectedQuest == 3) {
            renderCombatQuestDetails(g, this.detailX, this.detailY, this.detailW, mouseX, mouseY, 3,
                "CAÇADA AO TITÃ DE ATAQUE",
                "Encontre e derrote um Titã de Ataque do Danny's AOT.",
                "Titã de Ataque", LeviQuestClientState.thirdState(), LeviQuestClientState.thirdProgress(), LeviQuestClientState.thirdTarget());
        } else if (this.selectedQuest == 4) {
            renderCombatQuestDetails(g, this.detailX, this.detailY, this.detailW, mouseX, mouseY, 4,
                "ELIMINAÇÃO DE ANORMAIS",
                "Elimine 5 Titãs Anormais e retorne ao Capitão Levi.",
                "Titãs Anormais", LeviQuestClientState.fourthState(), LeviQuestClientState.fourthProgress(), LeviQuestClientState.fourthTarget());
        } else if (this.selectedQuest == 5) {
            renderCombatQuestDetails(g, this.detailX, this.detailY, this.detailW, mouseX, mouseY, 5,
                "QUEDA DO TITÃ BLINDADO",
                "Encontre e derrote um Titã Blindado do Danny's AOT.",
                "Titã Blindado", LeviQuestClientState.fifthState(), LeviQuestClientState.fifthProgress(), LeviQuestClientState.fifthTarget());
        } else if (this.selectedQuest == 6) {
            renderEscortQuestDetails(g, this.detailX, this.detailY, this.detailW, mouseX, mouseY);
        } else if (this.selectedQuest == 7) {
            renderForestQuestDetails(g, this.detailX, this.detailY, this.detailW, mouseX, mouseY);
        } else if (this.selectedQuest == 8) {
            renderBeastQuestDetails(g, this.detailX, this.detailY, this.detailW, mouseX, mouseY);
        } else if (this.selectedQuest == 9) {
            renderSurvivalQuestDetails(g, this.detailX, this.detailY, this.detailW, mouseX, mouseY);
        } else if (this.selectedQuest == 10) {
            renderFinalQuestDetails(g, this.detailX, this.detailY, this.detailW, mouseX, mouseY);
        }
    }

    /**
     * Quest 1 differs from the later quests: its finished colour comes from the ready() and
     * complete() flags, while the branch below reads quest1State().
     */
    private void renderQuestOneDetails(class_332 g, int x, int y, int w, int mouseX, int mouseY) {
        drawFitted(g, "EXTERMÍNIO DE TITÃS PUROS", x, y, w, 0.82F, 0xFFF1F1F1);
        drawWrapped(g, "Elimine 10 Titãs Puros em qualquer lugar e retorne ao Capitão Levi.", x, y + 17, w, 0xFFB4BEC7);

        int progressY = y + 60;
        g.method_51433(this.field_22793, CalnoNorClientI18n.localize("Progresso"), x, progressY, 0xFF65BFE5, false);
        boolean questOneFinished = LeviQuestClientState.ready() || LeviQuestClientState.complete();
        // The progress line and the bar both use displayKills() against target(), so text and bar
        // show the same ratio.
        drawFitted(g, LeviQuestClientState.displayKills() + " / " + LeviQuestClientState.target() + " Titãs Puros", x, progressY + 14, w, 0.82F,
            questOneFinished ? 0xFF73D98B : 0xFFEAEAEA);
        int barY = progressY + 29;
        g.method_25294(x, barY, x + w, barY + 7, 0xFF24292E);
        // The fraction is capped at 1, so progress beyond the target still fills exactly w. With w
        // = 200, 4 kills and a target of 10, fill = round(200 * 0.4) = 80.
        int fill = Math.round(w * Math.min(1.0F, (float) LeviQuestClientState.displayKills() / LeviQuestClientState.target()));
        if (fill > 0) g.method_25294(x, barY, x + fill, barY + 7, questOneFinished ? 0xFF73D98B : 0xFF65BFE5);

        String state = LeviQuestClientState.quest1State();
        int stateY = barY + 24;
        // Any state other than "complete" and "active" falls through to the button, including
        // "available", "ready" and unexpected values. Only "ready" turns it into a claim button.
        if ("complete".equals(state)) {
            drawFitted(g, "✓ MISSÃO CONCLUÍDA", x, stateY, w, 0.85F, 0xFF73D98B);
            drawWrapped(g, "Kit recebido: Uniforme de Cadete, Botas de ODM e Livro de Família.", x, stateY + 17, w, 0xFFB6C0C8);
            drawWrapped(g, "A Operação de Resgate está disponível.", x, stateY + 48, w, 0xFFFFD784);
        } else if ("active".equals(state)) {
            drawFitted(g, "MISSÃO ATIVA", x, stateY, w, 0.85F, 0xFFFFD784);
            drawWrapped(g, "Continue eliminando Titãs Puros. A localização não importa.", x, stateY + 17, w, 0xFFB6C0C8);
        } else {
            // The button sits 38 px above the panel bottom and is 25 px tall. method_25402
            // computes the same rectangle, so the two must change together.
            int by = this.panelY + this.panelH - 38;
            boolean ready = "ready".equals(state);
            renderActionButton(g, x, by, w, 25, ready ? 0xFF2E6B42 : 0xFF24526A,
                ready ? "CONCLUIR MISSÃO" : "ACEITAR MISSÃO", mouseX, mouseY, true);
        }
    }

    /**
     * Walks quest 2's states in order: "locked", then "complete", "searching" and "carrying".
     * Anything else is treated as a new order with an accept button. Each branch returns, so only
     * one body is drawn.
     */
    private void renderQuestTwoDetails(class_332 g, int x, int y, int w, int mouseX, int mouseY) {
        String state = LeviQuestClientState.secondState();
        drawFitted(g, "OPERAÇÃO DE RESGATE", x, y, w, 0.86F, "locked".equals(state) ? 0xFF8B939A : 0xFFF1F1F1);
        if ("locked".equals(state)) {
            drawWrapped(g, "Conclua o Extermínio de Titãs Puros para receber esta ordem.", x, y + 20, w, 0xFF7D858D);
            return;
        }

        // Everything after the locked check starts with the same description line, then the state
        // body at y + 72.
        drawWrapped(g, "Encontre um sobrevivente em um Castelo de Utgard e traga-o de volta ao Levi.", x, y + 18, w, 0xFFB4BEC7);
        int bodyY = y + 72;
        if ("complete".equals(state)) {
            drawFitted(g, "✓ RESGATE CONCLUÍDO", x, bodyY, w, 0.85F, 0xFF73D98B);
            String name = LeviQuestClientState.survivorName();
            // The delivery line is skipped when the synced name is blank.
            if (!name.isBlank()) drawWrapped(g, name + " foi entregue em segurança.", x, bodyY + 17, w, 0xFFB6C0C8);
            drawWrapped(g, "A Caçada ao Titã de Ataque está disponível.", x, bodyY + 43, w, 0xFFFFD784);
            return;
        }

        if ("searching".equals(state)) {
            drawFitted(g, "OBJETIVO ATUAL", x, bodyY, w, 0.85F, 0xFFFFD784);
            // The distance line only appears when the client has a waypoint. Otherwise a waiting
            // message is shown, and no distance is computed.
            if (LeviQuestClientState.hasWaypoint()) {
                drawWrapped(g, "Siga o marcador até o Castelo de Utgard confirmado.", x, bodyY + 17, w, 0xFFE8EDF1);
                drawFitted(g, "Distância: " + distanceToWaypoint() + " blocos", x, bodyY + 48, w, 0.78F, 0xFF65BFE5);
                drawWrapped(g, "No sobrevivente: Shift + botão direito.", x, bodyY + 66, w, 0xFF9EA8B2);
            } else {
                drawWrapped(g, "Aguardando Danny's AOT confirmar a geração real do Castelo de Utgard.", x, bodyY + 17, w, 0xFFE8EDF1);
                drawWrapped(g, "Nenhum marcador falso será exibido durante esta etapa.", x, bodyY + 54, w, 0xFF9EA8B2);
            }
            return;
        }

        if ("carrying".equals(state)) {
            // A blank synced name falls back to a generic label so the name line is never empty.
            String name = LeviQuestClientState.survivorName().isBlank() ? "Sobrevivente" : LeviQuestClientState.survivorName();
            drawFitted(g, "SOBREVIVENTE LOCALIZADO", x, bodyY, w, 0.78F, 0xFF73D98B);
            drawFitted(g, name, x, bodyY + 17, w, 0.90F, 0xFFF1F1F1);
            drawWrapped(g, "Leve-o nas costas até Levi Ackerman.", x, bodyY + 34, w, 0xFFB6C0C8);
            int by = this.panelY + this.panelH - 38;
            // The claim button for quest 2 is shown in the "carrying" state. method_25402 sends
            // "claim_2" for that same state.
            renderActionButton(g, x, by, w, 25, 0xFF2E6B42, "CONCLUIR RESGATE", mouseX, mouseY, true);
            return;
        }

        drawFitted(g, "NOVA ORDEM", x, bodyY, w, 0.85F, 0xFF65BFE5);
        drawWrapped(g, "Ao aceitar, o Utgard mais próximo será seu destino pessoal.", x, bodyY + 17, w, 0xFFB6C0C8);
        int by = this.panelY + this.panelH - 38;
        renderActionButton(g, x, by, w, 25, 0xFF24526A, "ACEITAR MISSÃO", mouseX, mouseY, true);
    }

    /**
     * Shared detail layout for kill-count quests. It draws a title and description, "progress /
     * target — label", and a bar. After that it shows a completion note, an active hint, or an
     * accept/claim button, depending on state.
     */
    private void renderCombatQuestDetails(class_332 g, int x, int y, int w, int mouseX, int mouseY,
                                          int quest, String title, String description,
                                          String objectiveLabel, String state, int progress, int target) {
        drawFitted(g, title, x, y, w, 0.84F, "locked".equals(state) ? 0xFF8B939A : 0xFFF1F1F1);
        if ("locked".equals(state)) {
            drawWrapped(g, "Conclua a missão anterior para desbloquear esta ordem.", x, y + 20, w, 0xFF7D858D);
            return;
        }

        drawWrapped(g, description, x, y + 18, w, 0xFFB4BEC7);
        int progressY = y + 62;
        g.method_51433(this.field_22793, CalnoNorClientI18n.localize("Progresso"), x, progressY, 0xFF65BFE5, false);
        // "ready" and "complete" both turn the text and bar green.
        boolean finished = "ready".equals(state) || "complete".equals(state);
        drawFitted(g, progress + " / " + target + " — " + objectiveLabel, x, progressY + 14, w, 0.82F,
            finished ? 0xFF73D98B : 0xFFEAEAEA);
        int barY = progressY + 29;
        g.method_25294(x, barY, x + w, barY + 7, 0xFF24292E);
        // A target below 1 is treated as 1, and the ratio is capped at 1. Progress 3 of target 5
        // on w = 200 fills round(120.0) = 120 px.
        int fill = Math.round(w * Math.min(1.0F, (float) progress / Math.max(1, target)));
        if (fill > 0) g.method_25294(x, barY, x + fill, barY + 7, finished ? 0xFF73D98B : 0xFF65BFE5);

        int stateY = barY + 24;
        if ("complete".equals(state)) {
            drawFitted(g, "✓ MISSÃO CONCLUÍDA", x, stateY, w, 0.85F, 0xFF73D98B);
            // The completion note depends on the quest number passed by the caller rather than on
            // state.
            if (quest <= 5) {
                drawWrapped(g, "A próxima ordem de Levi está disponível.", x, stateY + 17, w, 0xFFB6C0C8);
            } else {
                drawWrapped(g, "As próximas ordens ainda serão adicionadas.", x, stateY + 17, w, 0xFFFFD784);
            }
            return;
        }

        if ("active".equals(state)) {
            drawFitted(g, "MISSÃO ATIVA", x, stateY, w, 0.85F, 0xFFFFD784);
            drawWrapped(g, "Derrote o alvo indicado para avançar a missão.", x, stateY + 17, w, 0xFFB6C0C8);
            return;
        }

        // As with quest 1, every state not handled above gets the button, and only "ready" makes
        // it a claim.
        int by = this.panelY + this.panelH - 38;
        boolean ready = "ready".equals(state);
        renderActionButton(g, x, by, w, 25, ready ? 0xFF2E6B42 : 0xFF24526A,
            ready ? "CONCLUIR MISSÃO" : "ACEITAR MISSÃO", mouseX, mouseY, true);
    }

    /**
     * The escort order checks "locked", then "complete", then "failed" (which offers a retry),
     * then anything other than "active" or "ready" (which offers a start). Only "active" and
     * "ready" reach the live status lines at the end.
     */
    private void renderEscortQuestDetails(class_332 g, int x, int y, int w, int mouseX, int mouseY) {
        String state = LeviQuestClientState.sixthState();
        drawFitted(g, "ESCOLTA DA TROPA", x, y, w, 0.86F, "locked".equals(state) ? 0xFF8B939A : 0xFFF1F1F1);
        if ("locked".equals(state)) {
            drawWrapped(g, "Conclua a Queda do Titã Blindado para receber esta expedição.", x, y + 20, w, 0xFF7D858D);
            return;
        }

        drawWrapped(g, "Escolte 4 soldados da Tropa de Exploração até a muralha mais próxima. Eles usam DMT e atacam Titãs.", x, y + 18, w, 0xFFB4BEC7);
        int bodyY = y + 70;
        if ("complete".equals(state)) {
            drawFitted(g, "✓ EXPEDIÇÃO CONCLUÍDA", x, bodyY, w, 0.84F, 0xFF73D98B);
            drawFitted(g, "Sobreviventes: " + LeviQuestClientState.sixthAlive() + " / 4", x, bodyY + 18, w, 0.80F, 0xFFEAEAEA);
            return;
        }
        if ("failed".equals(state)) {
            drawFitted(g, "× MISSÃO FALHOU", x, bodyY, w, 0.86F, 0xFFFF6B6B);
            drawWrapped(g, "Todos os soldados morreram. Você pode montar uma nova escolta.", x, bodyY + 18, w, 0xFFB6C0C8);
            int by = this.panelY + this.panelH - 38;
            // The retry button is drawn in the "failed" state. method_25402 sends "accept_6" for
            // quest 6 in that state, so a retry is a fresh accept.
            renderActionButton(g, x, by, w, 25, 0xFF6A3434, "TENTAR NOVAMENTE", mouseX, mouseY, true);
            return;
        }
        if (!"active".equals(state) && !"ready".equals(state)) {
            drawFitted(g, "NOVA EXPEDIÇÃO", x, bodyY, w, 0.84F, 0xFF65BFE5);
            drawWrapped(g, "Ao aceitar, 4 soldados com skins aleatórias serão equipados com uniforme, DMT e duas lâminas.", x, bodyY + 18, w, 0xFFB6C0C8);
            int by = this.panelY + this.panelH - 38;
            renderActionButton(g, x, by, w, 25, 0xFF24526A, "INICIAR ESCOLTA", mouseX, mouseY, true);
            return;
        }

        // A blank destination name is replaced with a generic phrase.
        String dest = LeviQuestClientState.sixthDestinationName().isBlank() ? "outra muralha" : LeviQuestClientState.sixthDestinationName();
        drawFitted(g, "DESTINO: " + dest, x, bodyY, w, 0.78F, 0xFFFFD784);
        // The alive count turns green only when all 4 soldiers are alive; the arrived count turns
        // green when sixthReady() is true.
        drawFitted(g, "Soldados vivos: " + LeviQuestClientState.sixthAlive() + " / 4", x, bodyY + 17, w, 0.80F,
            LeviQuestClientState.sixthAlive() == 4 ? 0xFF73D98B : 0xFFEAEAEA);
        drawFitted(g, "Chegaram: " + LeviQuestClientState.sixthArrived() + " / 4", x, bodyY + 34, w, 0.80F,
            LeviQuestClientState.sixthReady() ? 0xFF73D98B : 0xFFEAEAEA);
        // sixthReady() decides between the claim button and the distance line. The click handler
        // looks only at the state string, so a claim is sent for "ready" regardless of this flag.
        if (LeviQuestClientState.sixthReady()) {
            drawWrapped(g, "Pelo menos um soldado chegou. Fale com Levi nesta muralha.", x, bodyY + 54, w, 0xFFB6C0C8);
            int by = this.panelY + this.panelH - 38;
            renderActionButton(g, x, by, w, 25, 0xFF2E6B42, "CONCLUIR EXPEDIÇÃO", mouseX, mouseY, true);
        } else if (LeviQuestClientState.sixthHasWaypoint()) {
            drawFitted(g, "Distância: " + distanceToEscortWaypoint() + " blocos", x, bodyY + 54, w, 0.76F, 0xFF65BFE5);
        }
    }

    /**
     * Same order of checks as the escort: locked, complete, not started, then progress. In
     * progress, a stage number picks the objective line, and the clue count, distance and claim
     * button are each shown only when their condition holds.
     */
    private void renderForestQuestDetails(class_332 g, int x, int y, int w, int mouseX, int mouseY) {
        String state = LeviQuestClientState.seventhState();
        drawFitted(g, "OPERAÇÃO FLORESTA GIGANTE", x, y, w, 0.84F, "locked".equals(state) ? 0xFF8B939A : 0xFFF1F1F1);
        if ("locked".equals(state)) {
            drawWrapped(g, "Conclua a Escolta da Tropa para receber esta operação.", x, y + 20, w, 0xFF7D858D);
            return;
        }

        drawWrapped(g, "Investigue o desaparecimento de uma equipe na Giant Forest. Encontre 3 pistas e elimine a ameaça.", x, y + 18, w, 0xFFB4BEC7);
        int bodyY = y + 70;
        if ("complete".equals(state)) {
            drawFitted(g, "✓ OPERAÇÃO CONCLUÍDA", x, bodyY, w, 0.84F, 0xFF73D98B);
            drawWrapped(g, "A Titã Fêmea foi derrotada e o relatório foi entregue ao Levi.", x, bodyY + 18, w, 0xFFB6C0C8);
            return;
        }
        if (!"active".equals(state) && !"ready".equals(state)) {
            drawFitted(g, "NOVA OPERAÇÃO", x, bodyY, w, 0.84F, 0xFF65BFE5);
            drawWrapped(g, "Levi marcará a Giant Forest mais próxima e você seguirá uma rota de investigação privada.", x, bodyY + 18, w, 0xFFB6C0C8);
            int by = this.panelY + this.panelH - 38;
            renderActionButton(g, x, by, w, 25, 0xFF24526A, "INICIAR OPERAÇÃO", mouseX, mouseY, true);
            return;
        }

        int stage = LeviQuestClientState.seventhStage();
        // Stages 0 to 4 have their own text; any other stage, including negatives, shows the
        // return-to-NPC line.
        String objective = switch (stage) {
            case 0 -> "VÁ ATÉ A GIANT FOREST";
            case 1 -> "ENCONTRE A PRIMEIRA PISTA";
            case 2 -> "ENCONTRE A SEGUNDA PISTA";
            case 3 -> "ENCONTRE A TERCEIRA PISTA";
            case 4 -> "DERROTE A TITÃ FÊMEA";
            default -> "RETORNE AO CAPITÃO LEVI";
        };
        drawFitted(g, objective, x, bodyY, w, 0.80F, "ready".equals(state) ? 0xFF73D98B : 0xFFFFD784);
        // The clue counter is shown only during the clue and boss stages 1 to 4.
        if (stage >= 1 && stage <= 4) {
            drawFitted(g, "Pistas encontradas: " + LeviQuestClientState.seventhClues() + " / 3", x, bodyY + 18, w, 0.80F, 0xFFEAEAEA);
        }
        if (LeviQuestClientState.seventhHasWaypoint()) {
            drawFitted(g, "Distância: " + distanceToForestWaypoint() + " blocos", x, bodyY + 36, w, 0.76F, 0xFF65BFE5);
        }
        // The claim button appears only in "ready", matching the state the click handler treats as
        // a claim.
        if ("ready".equals(state)) {
            drawWrapped(g, "O alvo foi eliminado. Fale com Levi para entregar o relatório.", x, bodyY + 54, w, 0xFFB6C0C8);
            int by = this.panelY + this.panelH - 38;
            renderActionButton(g, x, by, w, 25, 0xFF2E6B42, "CONCLUIR OPERAÇÃO", mouseX, mouseY, true);
        }
    }


    /**
     * Same outline as the forest quest, with more stages. Stages 5 to 7 are waves, whose objective
     * line embeds the live wave number and wave kill count.
     */
    private void renderBeastQuestDetails(class_332 g, int x, int y, int w, int mouseX, int mouseY) {
        String state = LeviQuestClientState.eighthState();
        drawFitted(g, "A BESTA NO HORIZONTE", x, y, w, 0.86F, "locked".equals(state) ? 0xFF8B939A : 0xFFF1F1F1);
        if ("locked".equals(state)) {
            drawWrapped(g, "Conclua a Operação Floresta Gigante para receber esta ordem.", x, y + 20, w, 0xFF7D858D);
            return;
        }

        drawWrapped(g, "Investigue um posto destruído, sobreviva ao bombardeio do Titã Bestial e elimine a ameaça.", x, y + 18, w, 0xFFB4BEC7);
        int bodyY = y + 70;
        if ("complete".equals(state)) {
            drawFitted(g, "✓ OPERAÇÃO CONCLUÍDA", x, bodyY, w, 0.84F, 0xFF73D98B);
            drawWrapped(g, "O Titã Bestial foi derrotado e o relatório foi entregue ao Levi.", x, bodyY + 18, w, 0xFFB6C0C8);
            return;
        }
        if (!"active".equals(state) && !"ready".equals(state)) {
            drawFitted(g, "NOVA OPERAÇÃO", x, bodyY, w, 0.84F, 0xFF65BFE5);
            drawWrapped(g, "Levi marcará um posto avançado em Titan Highlands. A missão usa um Titã Bestial exclusivo.", x, bodyY + 18, w, 0xFFB6C0C8);
            int by = this.panelY + this.panelH - 38;
            renderActionButton(g, x, by, w, 25, 0xFF24526A, "INICIAR OPERAÇÃO", mouseX, mouseY, true);
            return;
        }

        int stage = LeviQuestClientState.eighthStage();
        String objective = switch (stage) {
            case 0 -> "VÁ ATÉ O POSTO AVANÇADO";
            case 1 -> "INVESTIGUE A PRIMEIRA PISTA";
            case 2 -> "INVESTIGUE A SEGUNDA PISTA";
            case 3 -> "INVESTIGUE A TERCEIRA PISTA";
            case 4 -> "ALCANCE O PONTO DE SINALIZAÇÃO";
            // The wave total of 3 and the per-wave target of 10 are literals in the text, not
            // values read from state.
            case 5, 6, 7 -> "ONDA " + LeviQuestClientState.eighthWave() + " / 3 — TITÃS " + LeviQuestClientState.eighthWaveKills() + " / 10";
            case 8 -> "AVANCE ATÉ O TITÃ BESTIAL";
            case 9 -> "DERROTE O TITÃ BESTIAL";
            default -> "RETORNE AO CAPITÃO LEVI";
        };
        drawFitted(g, objective, x, bodyY, w, 0.78F, "ready".equals(state) ? 0xFF73D98B : 0xFFFFD784);
        if (LeviQuestClientState.eighthHasWaypoint()) {
            drawFitted(g, "Distância: " + distanceToBeastWaypoint() + " blocos", x, bodyY + 19, w, 0.76F, 0xFF65BFE5);
        }
        // Because this is an else-if, stages 5 to 7 get the wave hint, stages 4 and 8 get the
        // ranged-attack warning, and the other stages get no extra line.
        if (stage >= 5 && stage <= 7) {
            drawWrapped(g, "Elimine os 10 Titãs marcados com a seta vermelha. Só esses alvos contam para a onda.", x, bodyY + 38, w, 0xFFB6C0C8);
        } else if (stage >= 4 && stage <= 8) {
            drawWrapped(g, "O Bestial está atacando de longe. Observe o aviso no chão e continue em movimento.", x, bodyY + 38, w, 0xFFB6C0C8);
        }
        if ("ready".equals(state)) {
            drawWrapped(g, "A Besta foi eliminada. Fale com Levi para entregar o relatório.", x, bodyY + 54, w, 0xFFB6C0C8);
            int by = this.panelY + this.panelH - 38;
            renderActionButton(g, x, by, w, 25, 0xFF2E6B42, "CONCLUIR OPERAÇÃO", mouseX, mouseY, true);
        }
    }

    /**
     * Same outline again. The extra line depends on both the awakening flag and the stage, and the
     * claim button's label differs from the other quests.
     */
    private void renderSurvivalQuestDetails(class_332 g, int x, int y, int w, int mouseX, int mouseY) {
        String state = LeviQuestClientState.ninthState();
        drawFitted(g, "INSTINTO DE SOBREVIVÊNCIA", x, y, w, 0.86F, "locked".equals(state) ? 0xFF8B939A : 0xFFF1F1F1);
        if ("locked".equals(state)) {
            drawWrapped(g, "Conclua A Besta no Horizonte para receber esta ordem.", x, y + 20, w, 0xFF7D858D);
            return;
        }

        drawWrapped(g, "Vá a Shiganshina com Levi, proteja o capitão e enfrente o Titã Colossal.", x, y + 18, w, 0xFFB4BEC7);
        int bodyY = y + 70;
        if ("complete".equals(state)) {
            drawFitted(g, "✓ MISSÃO CONCLUÍDA", x, bodyY, w, 0.84F, 0xFF73D98B);
            drawWrapped(g, "Despertar Ackerman permanente desbloqueado. Seu sangue e sua família originais permanecem inalterados.", x, bodyY + 18, w, 0xFFB6C0C8);
            drawFitted(g, "FÚRIA + MOVESET ACKERMAN", x, bodyY + 65, w, 0.76F, 0xFFFF6B6B);
            return;
        }
        if (!"active".equals(state) && !"ready".equals(state)) {
            drawFitted(g, "ORDEM ESPECIAL", x, bodyY, w, 0.84F, 0xFF65BFE5);
            drawWrapped(g, "Levi levará você a Shiganshina. A recompensa desta missão é única e não substitui seu sangue atual.", x, bodyY + 18, w, 0xFFB6C0C8);
            int by = this.panelY + this.panelH - 38;
            renderActionButton(g, x, by, w, 25, 0xFF24526A, "INICIAR OPERAÇÃO", mouseX, mouseY, true);
            return;
        }

        int stage = LeviQuestClientState.ninthStage();
        String objective = switch (stage) {
            case 0 -> "VÁ ATÉ SHIGANSHINA";
            case 1 -> "ENCONTRE A UNIDADE CERCADA";
            case 2 -> "ENFRENTE O TITÃ COLOSSAL";
            case 3 -> "PROTEJA O CAPITÃO LEVI";
            case 4 -> "ALGO DESPERTOU — USE O PODER";
            case 5 -> "ELIMINE O TITÃ COLOSSAL";
            default -> "RETORNE AO CAPITÃO LEVI";
        };
        drawFitted(g, objective, x, bodyY, w, 0.77F, "ready".equals(state) ? 0xFF73D98B : 0xFFFFD784);
        if (LeviQuestClientState.ninthHasWaypoint()) {
            drawFitted(g, "Distância: " + distanceToSurvivalWaypoint() + " blocos", x, bodyY + 19, w, 0.76F, 0xFF65BFE5);
        }
        // The fury note needs ackermanAwakened() and stage 4 or 5. Stage 3 shows the defend hint;
        // if the flag is false at stage 4 or 5, neither line is drawn.
        if (LeviQuestClientState.ackermanAwakened() && stage >= 4 && stage <= 5) {
            drawWrapped(g, "A barra de Fúria e o moveset Ackerman estão ativos. O sangue atual do jogador não foi trocado.", x, bodyY + 38, w, 0xFFFF8A80);
        } else if (stage == 3) {
            drawWrapped(g, "Defenda Levi. A pressão desta batalha pode despertar algo que estava adormecido.", x, bodyY + 38, w, 0xFFB6C0C8);
        }
        if ("ready".equals(state)) {
            drawWrapped(g, "O Colossal foi derrotado. Fale com Levi para tornar o Despertar Ackerman permanente.", x, bodyY + 54, w, 0xFFB6C0C8);
            int by = this.panelY + this.panelH - 38;
            renderActionButton(g, x, by, w, 25, 0xFF2E6B42, "CONCLUIR E DESPERTAR", mouseX, mouseY, true);
        }
    }

    /**
     * Final quest layout. Stage 0 shows travel, stage 1 lists the remaining shifters with
     * per-target check lines, and any later stage asks the player to return. The distance and
     * claim button follow from separate flags.
     */
    private void renderFinalQuestDetails(class_332 g, int x, int y, int w, int mouseX, int mouseY) {
        String state = LeviQuestClientState.tenthState();
        drawFitted(g, "BATALHA FINAL", x, y, w, 0.90F, "locked".equals(state) ? 0xFF8B939A : 0xFFF1F1F1);
        if ("locked".equals(state)) {
            drawWrapped(g, "Conclua Instinto de Sobrevivência para receber a última ordem de Levi.", x, y + 20, w, 0xFF7D858D);
            return;
        }

        drawWrapped(g, "Elimine o Colossal, a Fêmea, o Blindado e o Attack juntos no mesmo campo de batalha.", x, y + 18, w, 0xFFB4BEC7);
        int bodyY = y + 70;
        if ("complete".equals(state)) {
            drawFitted(g, "✓ 10 / 10 CONCLUÍDAS", x, bodyY, w, 0.84F, 0xFF73D98B);
            drawWrapped(g, "Kit final recebido: Scout Uniform, ODM, 2 ODM Grips, Gas Canister, Scout Command Trench e Scout Cloak.", x, bodyY + 18, w, 0xFFB6C0C8);
            return;
        }
        if (!"active".equals(state) && !"ready".equals(state)) {
            drawFitted(g, "ÚLTIMA ORDEM", x, bodyY, w, 0.84F, 0xFFFF5C5C);
            drawWrapped(g, "Os quatro Shifters serão colocados juntos. Derrote todos e volte ao Levi.", x, bodyY + 18, w, 0xFFB6C0C8);
            int by = this.panelY + this.panelH - 38;
            renderActionButton(g, x, by, w, 25, 0xFF7A3030, "INICIAR BATALHA FINAL", mouseX, mouseY, true);
            return;
        }

        int stage = LeviQuestClientState.tenthStage();
        if (stage == 0) {
            drawFitted(g, "VÁ ATÉ O CAMPO DE BATALHA", x, bodyY, w, 0.78F, 0xFFFFD784);
        } else if (stage == 1) {
            // The remaining count comes straight from tenthRemaining(), while the four lines below
            // come from separate flags. The four lines are 13 px apart, which places the distance
            // line at bodyY + 75 just below them.
            drawFitted(g, "SHIFTERS RESTANTES: " + LeviQuestClientState.tenthRemaining() + " / 4", x, bodyY, w, 0.78F, 0xFFFFD784);
            drawFinalDetailLine(g, x, bodyY + 18, w, "Titã Colossal", LeviQuestClientState.tenthColossalDefeated());
            drawFinalDetailLine(g, x, bodyY + 31, w, "Titã Fêmea", LeviQuestClientState.tenthFemaleDefeated());
            drawFinalDetailLine(g, x, bodyY + 44, w, "Titã Blindado", LeviQuestClientState.tenthArmoredDefeated());
            drawFinalDetailLine(g, x, bodyY + 57, w, "Titã de Ataque", LeviQuestClientState.tenthAttackDefeated());
        } else {
            drawFitted(g, "RETORNE AO CAPITÃO LEVI", x, bodyY, w, 0.78F, 0xFF73D98B);
        }
        if (LeviQuestClientState.tenthHasWaypoint()) {
            drawFitted(g, "Distância: " + distanceToFinalWaypoint() + " blocos", x, bodyY + 75, w, 0.74F, 0xFF65BFE5);
        }
        if ("ready".equals(state)) {
            int by = this.panelY + this.panelH - 38;
            renderActionButton(g, x, by, w, 25, 0xFF2E6B42, "CONCLUIR CAMPANHA", mouseX, mouseY, true);
        }
    }

    /**
     * Prefixes a check mark and green text for a defeated target, or a circle and near-white text
     * otherwise.
     */
    private void drawFinalDetailLine(class_332 g, int x, int y, int w, String label, boolean defeated) {
        drawFitted(g, (defeated ? "✓ " : "○ ") + label, x, y, w, 0.75F,
            defeated ? 0xFF73D98B : 0xFFE6E6E6);
    }

    /**
     * Draws a bevelled button. The fill is grey when disabled, darker while pressed, and brighter
     * on hover. A 1 px edge on each side makes the top and left lighter or fainter and the bottom
     * and right darker.
     */
    private void renderActionButton(class_332 g, int x, int y, int w, int h, int baseColor,
                                    String label, int mouseX, int mouseY, boolean enabled) {
        boolean hovered = enabled && mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
        // Pressed also needs hover, so moving the cursor off the button within 120 ms ends the
        // pressed look early.
        boolean pressed = enabled && System.currentTimeMillis() < this.actionPressedUntilMs && hovered;
        int fillColor = baseColor;
        if (!enabled) {
            fillColor = 0xFF3A3F44;
        } else if (pressed) {
            // For base 0xFF24526A, darkening by 0.78 gives channels 36→28, 82→63 and 106→82;
            // brightening by 1.12 gives 40, 91 and 118. Alpha is kept.
            fillColor = darken(baseColor, 0.78F);
        } else if (hovered) {
            fillColor = brighten(baseColor, 1.12F);
        }
        g.method_25294(x, y, x + w, y + h, fillColor);
        g.method_25294(x, y, x + w, y + 1, hovered ? 0x55FFFFFF : 0x33000000);
        g.method_25294(x, y + h - 1, x + w, y + h, 0x55000000);
        g.method_25294(x, y, x + 1, y + h, 0x33000000);
        g.method_25294(x + w - 1, y, x + w, y + h, 0x55000000);
        // A label offset of 8 px centres default-height text in the 25 px buttons these renderers
        // pass.
        drawCenteredFitted(g, label, x + w / 2, y + 8, w - 8, 0.82F, enabled ? 0xFFFFFFFF : 0xFF9EA5AA);
    }

    /**
     * Handles left clicks only. A click on a row always consumes the event. A click in the button
     * rectangle sends at most one action, chosen by the selected quest's state string. Clicks
     * elsewhere go to the superclass.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0) return super.method_25402(mouseX, mouseY, button);
        for (int i = 1; i <= TOTAL_QUEST_ROWS; i++) {
            int y = this.listY + (i - 1) * this.rowH;
            // This hit test matches the hover test in renderQuestList, including the inclusive
            // edges and the dead gap between rows.
            if (mouseX >= this.listX && mouseX <= this.listX + this.listW && mouseY >= y && mouseY <= y + this.rowBoxH) {
                this.pressedRow = i;
                // Press feedback and the click sound happen even on locked rows; only the
                // selection change is gated by isSelectable.
                this.rowPressedUntilMs = System.currentTimeMillis() + 120L;
                playUiClick();
                if (isSelectable(i)) this.selectedQuest = i;
                return true;
            }
        }

        // Rebuilds the button rectangle the detail renderers use: full detail width, 38 px above
        // the panel bottom, 25 px tall. When the pane is hidden for being narrower than 125, the
        // click passes through.
        int by = this.panelY + this.panelH - 38;
        if (this.detailW < 125 || mouseX < this.detailX || mouseX > this.detailX + this.detailW || mouseY < by || mouseY > by + 25) {
            return super.method_25402(mouseX, mouseY, button);
        }

        // Quest 1 is not gated by isSelectable here, because rows below it can never be selected
        // without it. "available" sends an accept and "ready" sends a claim.
        if (this.selectedQuest == 1) {
            String state = LeviQuestClientState.quest1State();
            if ("available".equals(state)) {
                this.actionPressedUntilMs = System.currentTimeMillis() + 120L;
                playUiClick();
                ClientPlayNetworking.send(new LeviQuestPayloads.Action("accept_1"));
                return true;
            }
            if ("ready".equals(state)) {
                this.actionPressedUntilMs = System.currentTimeMillis() + 120L;
                playUiClick();
                ClientPlayNetworking.send(new LeviQuestPayloads.Action("claim_1"));
                return true;
            }
        }

        // Quest 2 claims from "carrying", not "ready", matching the button its renderer draws.
        if (this.selectedQuest == 2 && isSelectable(2)) {
            String state = LeviQuestClientState.secondState();
            if ("available".equals(state)) {
                this.actionPressedUntilMs = System.currentTimeMillis() + 120L;
                playUiClick();
                ClientPlayNetworking.send(new LeviQuestPayloads.Action("accept_2"));
                return true;
            }
            if ("carrying".equals(state)) {
                this.actionPressedUntilMs = System.currentTimeMillis() + 120L;
                playUiClick();
                ClientPlayNetworking.send(new LeviQuestPayloads.Action("claim_2"));
                return true;
            }
        }


        // Quests 3 to 10 share one rule: "ready" sends "claim_N", while "available", and "failed"
        // for quest 6, send "accept_N". For example, quest 4 in "ready" sends "claim_4", and a
        // failed quest 6 sends "accept_6".
        if (this.selectedQuest >= 3 && this.selectedQuest <= 10 && isSelectable(this.selectedQuest)) {
            String state = switch (this.selectedQuest) {
                case 3 -> LeviQuestClientState.thirdState();
                case 4 -> LeviQuestClientState.fourthState();
                case 5 -> LeviQuestClientState.fifthState();
                case 6 -> LeviQuestClientState.sixthState();
                case 7 -> LeviQuestClientState.seventhState();
                case 8 -> LeviQuestClientState.eighthState();
                case 9 -> LeviQuestClientState.ninthState();
                case 10 -> LeviQuestClientState.tenthState();
                default -> "locked";
            };
            // A failed escort (quest 6) can be restarted with a new accept
            if ("available".equals(state) || "ready".equals(state)
                || (this.selectedQuest == 6 && "failed".equals(state))) {
                this.actionPressedUntilMs = System.currentTimeMillis() + 120L;
                playUiClick();
                ClientPlayNetworking.send(new LeviQuestPayloads.Action(
                    ("ready".equals(state) ? "claim_" : "accept_") + this.selectedQuest));
                return true;
            }
        }

        // A left click inside the button rectangle is consumed even when no action matched, so it
        // never reaches the superclass.
        return true;
    }

    /**
     * The sound is played only when the client returns a non-null object from method_1483.
     */
    private void playUiClick() {
        class_310 mc = class_310.method_1551();
        if (mc.method_1483() != null) {
            mc.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
        }
    }

    /**
     * A quest is selectable when it lies between 1 and IMPLEMENTED_QUESTS and does not exceed the
     * effective unlocked count.
     */
    private boolean isSelectable(int quest) {
        return quest >= 1 && quest <= IMPLEMENTED_QUESTS && quest <= effectiveUnlockedCount();
    }

    // Any quest whose state is no longer "locked" counts as unlocked, even if the synced count lags behind
    private int effectiveUnlockedCount() {
        // Only quests 2 and 6 to 10 are checked, and each check raises the floor to that quest's
        // number. Because the result is a count, it unlocks every lower row too: with a synced
        // count of 1 and sixthState() "active", the result is 6 and rows 1 to 6 all become
        // selectable. The checks use max, so their order does not matter.
        int unlocked = LeviQuestClientState.unlockedCount();
        if (!"locked".equals(LeviQuestClientState.tenthState())) unlocked = Math.max(10, unlocked);
        if (!"locked".equals(LeviQuestClientState.ninthState())) unlocked = Math.max(9, unlocked);
        if (!"locked".equals(LeviQuestClientState.eighthState())) unlocked = Math.max(8, unlocked);
        if (!"locked".equals(LeviQuestClientState.seventhState())) unlocked = Math.max(7, unlocked);
        if (!"locked".equals(LeviQuestClientState.sixthState())) unlocked = Math.max(6, unlocked);
        if (!"locked".equals(LeviQuestClientState.secondState())) unlocked = Math.max(2, unlocked);
        return unlocked;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Collects entities of the quest NPC type whose bounds meet the player's box grown by 12
     * blocks on every axis. It returns the first one in list order, which need not be the closest,
     * or null when there is no player, no world or no match.
     */
    private LeviQuestNpcEntity nearbyLevi() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null) return null;
        List<LeviQuestNpcEntity> list = mc.field_1687.method_18467(
            LeviQuestNpcEntity.class,
            mc.field_1724.method_5829().method_1014(12.0D));
        return list.isEmpty() ? null : list.get(0);
    }


    /**
     * Horizontal distance from the player to the centre of the final quest's waypoint block,
     * ignoring height. Adding 0.5 targets the block centre. For waypoint (10, 20) and a player at
     * (3.5, 12.5), dx = 7 and dz = 8, and sqrt(113) ≈ 10.63 rounds to 11. It returns 0 when there
     * is no player or no waypoint.
     */
    private int distanceToFinalWaypoint() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null && LeviQuestClientState.tenthHasWaypoint()) {
            double dx = LeviQuestClientState.tenthWaypointX() + 0.5D - mc.field_1724.method_23317();
            double dz = LeviQuestClientState.tenthWaypointZ() + 0.5D - mc.field_1724.method_23321();
            return Math.max(0, (int) Math.round(Math.sqrt(dx * dx + dz * dz)));
        }
        return 0;
    }

    /**
     * Same horizontal block-centre distance as distanceToFinalWaypoint, using the ninth quest's
     * waypoint and flag.
     */
    private int distanceToSurvivalWaypoint() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null && LeviQuestClientState.ninthHasWaypoint()) {
            double dx = LeviQuestClientState.ninthWaypointX() + 0.5D - mc.field_1724.method_23317();
            double dz = LeviQuestClientState.ninthWaypointZ() + 0.5D - mc.field_1724.method_23321();
            return Math.max(0, (int) Math.round(Math.sqrt(dx * dx + dz * dz)));
        }
        return 0;
    }

    /**
     * Same calculation for the eighth quest's waypoint; it returns 0 without a player or a
     * waypoint.
     */
    private int distanceToBeastWaypoint() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null && LeviQuestClientState.eighthHasWaypoint()) {
            double dx = LeviQuestClientState.eighthWaypointX() + 0.5D - mc.field_1724.method_23317();
            double dz = LeviQuestClientState.eighthWaypointZ() + 0.5D - mc.field_1724.method_23321();
            return Math.max(0, (int) Math.round(Math.sqrt(dx * dx + dz * dz)));
        }
        return 0;
    }

    /**
     * Same calculation for the seventh quest's waypoint.
     */
    private int distanceToForestWaypoint() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null && LeviQuestClientState.seventhHasWaypoint()) {
            double dx = LeviQuestClientState.seventhWaypointX() + 0.5D - mc.field_1724.method_23317();
            double dz = LeviQuestClientState.seventhWaypointZ() + 0.5D - mc.field_1724.method_23321();
            return Math.max(0, (int) Math.round(Math.sqrt(dx * dx + dz * dz)));
        }
        return 0;
    }

    /**
     * Same calculation for the escort's waypoint, which is only shown while the escort is in
     * progress and not yet ready.
     */
    private int distanceToEscortWaypoint() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null && LeviQuestClientState.sixthHasWaypoint()) {
            double dx = LeviQuestClientState.sixthWaypointX() + 0.5D - mc.field_1724.method_23317();
            double dz = LeviQuestClientState.sixthWaypointZ() + 0.5D - mc.field_1724.method_23321();
            return Math.max(0, (int) Math.round(Math.sqrt(dx * dx + dz * dz)));
        }
        return 0;
    }

    /**
     * Same calculation for quest 2's waypoint, which uses the unnumbered getters on the client
     * state.
     */
    private int distanceToWaypoint() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null && LeviQuestClientState.hasWaypoint()) {
            double dx = LeviQuestClientState.waypointX() + 0.5D - mc.field_1724.method_23317();
            double dz = LeviQuestClientState.waypointZ() + 0.5D - mc.field_1724.method_23321();
            return Math.max(0, (int) Math.round(Math.sqrt(dx * dx + dz * dz)));
        }
        return 0;
    }

    /**
     * Scales the red, green and blue channels of an ARGB colour by factor, truncating and limiting
     * each to 0..255. Alpha is unchanged. The body matches darken; only the factor the caller
     * passes decides the direction.
     */
    private int brighten(int color, float factor) {
        int a = (color >>> 24) & 0xFF;
        int r = class_3532.method_15340((int) (((color >>> 16) & 0xFF) * factor), 0, 255);
        int g = class_3532.method_15340((int) (((color >>> 8) & 0xFF) * factor), 0, 255);
        int b = class_3532.method_15340((int) ((color & 0xFF) * factor), 0, 255);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Same channel scaling as brighten. A factor below 1 darkens, and truncation rounds each
     * channel down.
     */
    private int darken(int color, float factor) {
        int a = (color >>> 24) & 0xFF;
        int r = class_3532.method_15340((int) (((color >>> 16) & 0xFF) * factor), 0, 255);
        int g = class_3532.method_15340((int) (((color >>> 8) & 0xFF) * factor), 0, 255);
        int b = class_3532.method_15340((int) ((color & 0xFF) * factor), 0, 255);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Builds a 7×9 px lock from filled rectangles: a shackle arch across the top rows, the body
     * from row 4 to row 8, and a two-part keyhole in a fixed dark colour. The inner shackle
     * rectangle is drawn with zero alpha.
     */
    private void drawLockIcon(class_332 g, int x, int y, int color) {
        g.method_25294(x + 1, y, x + 6, y + 1, color);
        g.method_25294(x, y + 1, x + 1, y + 4, color);
        g.method_25294(x + 6, y + 1, x + 7, y + 4, color);
        g.method_25294(x + 2, y + 2, x + 5, y + 3, 0x00000000);
        g.method_25294(x + 1, y + 4, x + 7, y + 9, color);
        g.method_25294(x + 3, y + 5, x + 5, y + 6, 0xFF263038);
        g.method_25294(x + 3, y + 6, x + 4, y + 8, 0xFF263038);
    }

    /**
     * Localizes the text, then breaks it into lines no wider than width with method_1728 and draws
     * them 11 px apart. Widths of 8 or less draw nothing. The caller's y offsets assume a bounded
     * number of lines, so long text may overlap the next block.
     */
    private void drawWrapped(class_332 g, String text, int x, int y, int width, int color) {
        text = CalnoNorClientI18n.localize(text);
        if (width <= 8) return;
        for (class_5481 line : this.field_22793.method_1728(class_2561.method_43470(text), width)) {
            g.method_51430(this.field_22793, line, x, y, color, false);
            y += 11;
        }
    }

    /**
     * Draws one line scaled down to fit maxWidth but never above maxScale. For example, measured
     * width 200, maxWidth 100 and maxScale 0.82 give a scale of 0.5. The 0.44 floor means very
     * long text can overflow: width 400 in 100 px would need 0.25 but draws at 0.44, about 176 px
     * wide.
     */
    private void drawFitted(class_332 g, String text, int x, int y, int maxWidth, float maxScale, int color) {
        text = CalnoNorClientI18n.localize(text);
        // The floor of 1 keeps the division below defined when the measured width is zero.
        int natural = Math.max(1, this.field_22793.method_1727(text));
        float scale = Math.min(maxScale, (float) maxWidth / natural);
        scale = Math.max(0.44F, scale);
        // The push, translate, scale and pop must stay paired so the transform does not leak into
        // later drawing. The text is drawn at 0,0 inside the transformed space.
        g.method_51448().method_22903();
        g.method_51448().method_46416(x, y, 0.0F);
        g.method_51448().method_22905(scale, scale, 1.0F);
        g.method_51433(this.field_22793, text, 0, 0, color, false);
        g.method_51448().method_22909();
    }

    /**
     * Same fitting rule as drawFitted, but the left edge is shifted back by half the scaled width.
     * Centre 100 with measured width 120 at scale 0.5 starts at 100 - 30 = 70.
     */
    private void drawCenteredFitted(class_332 g, String text, int centerX, int y, int maxWidth,
                                    float maxScale, int color) {
        text = CalnoNorClientI18n.localize(text);
        int natural = Math.max(1, this.field_22793.method_1727(text));
        float scale = Math.min(maxScale, (float) maxWidth / natural);
        scale = Math.max(0.44F, scale);
        // Centring uses the scaled width, because the translate runs before the scale and so is in
        // unscaled screen pixels.
        float scaledWidth = natural * scale;
        g.method_51448().method_22903();
        g.method_51448().method_46416(centerX - scaledWidth / 2.0F, y, 0.0F);
        g.method_51448().method_22905(scale, scale, 1.0F);
        g.method_51433(this.field_22793, text, 0, 0, color, false);
        g.method_51448().method_22909();
    }

}
