/*
 * Shows a radial wheel of titan appearances that the player can page through and equip.
 * SkinWheelModel206 holds the entries, pages, hover and selection, and sync feeds it the menu
 * data. Each render recomputes hover from the mouse, eases a focus value per entry, and draws
 * rings, rays, icons and centre text through SkinWheelStyle206. A left click or keyCode 257/335
 * sends a SelectTitan payload when the hovered entry is usable and not already selected, then
 * closes. After closing, the finished flag makes sync, confirm and further closes return early.
 */
package calnonor.aot.client.skinwheel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;

import calnonor.aot.client.skill.CalnoNorClientTitanProgression;
import calnonor.aot.client.skinwheel.mixin.SkinWheelStyle206;
import calnonor.aot.network.CalnoNorTitanMenuPayloads;
import calnonor.aot.progression.CalnoNorTitanProgression;

@Environment(EnvType.CLIENT)
public final class SkinWheelScreen206 extends class_437 {
    private final SkinWheelModel206 model = new SkinWheelModel206();
    /**
     * Eased highlight level per entry, from 0 to 1, that adds up to 8 to the icon size. Render
     * writes a value for every model entry, and sync drops keys that are no longer entries.
     */
    private final Map<String, Float> focus = new HashMap<>();
    private int animationTick;
    /**
     * Set once by method_25419 and never cleared, so a closed screen ignores later sync and
     * confirm calls and closes at most once.
     */
    private boolean finished;

    public SkinWheelScreen206() {
        super(class_2561.method_43471("screen.calnonor.skin_wheel.title"));
    }

    public SkinWheelModel206 model() {
        return this.model;
    }

    /**
     * retainAll removes focus values of entries that vanished, so an entry that later returns
     * eases in from 0 again.
     */
    public void sync(String titans, String activeTitan) {
        if (this.finished) {
            return;
        }
        this.model.sync(titans, activeTitan);
        this.focus.keySet().retainAll(this.model.entries());
    }

    /**
     * Looks up a key under ui.calnonor.skin_wheel. with format arguments and flattens it to a
     * plain string, e.g. text("page", 2, 3) resolves ui.calnonor.skin_wheel.page with 2 and 3.
     */
    private static String text(String key, Object... args) {
        return class_2561.method_43469("ui.calnonor.skin_wheel." + key, args).getString();
    }

    /**
     * Standard entries all share one translated label, while other ids take their name from
     * displayName on the titan screen.
     */
    private String name(String id) {
        return this.model.standard(id) ? text("standard") : SkinWheelStyle206.name(id);
    }

    /**
     * The checks short-circuit in order, so the two null tests guard the player calls after them.
     * Any failed condition makes every entry unusable.
     */
    private boolean human() {
        return this.field_22787 != null
                && this.field_22787.field_1724 != null
                && this.field_22787.field_1724.method_5805()
                && !this.field_22787.field_1724.method_7325()
                && this.field_22787.field_1724.method_5854() == null;
    }

    /**
     * Because of human(), an entry that meets its level is still greyed out and cannot be
     * confirmed while human() is false.
     */
    private boolean usable(String id) {
        return this.human() && CalnoNorClientTitanProgression.meetsLevel(id);
    }

    @Override
    public void method_25393() {
        // This counter only sets the phase of the electricity effect around the hovered icon.
        this.animationTick++;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Uses the same geometry as render, so the hit areas the model tests match the slices that are
     * drawn.
     */
    private void hover(double mouseX, double mouseY) {
        SkinWheelModel206.Geometry geometry = SkinWheelModel206.geometry(this.field_22789, this.field_22790);
        this.model.hover(
                mouseX,
                mouseY,
                geometry.cx(),
                geometry.cy(),
                geometry.inner(),
                geometry.outer());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        SkinWheelModel206.Geometry geometry = SkinWheelModel206.geometry(this.field_22789, this.field_22790);
        int cx = geometry.cx();
        int cy = geometry.cy();
        int outer = geometry.outer();
        int inner = geometry.inner();

        // Hover is refreshed every frame, so a page turn by scroll or key updates it without any
        // mouse movement.
        this.hover(mouseX, mouseY);
        for (String entry : this.model.entries()) {
            float current = this.focus.getOrDefault(entry, 0.0F);
            float target = entry.equals(this.model.hovered()) ? 1.0F : 0.0F;
            // Moves 22% of the remaining gap each frame and snaps to the target within 0.01.
            // Easing from 0 toward 1 gives 0.22, then 0.39, then 0.53.
            float next = current + (target - current) * 0.22F;
            this.focus.put(entry, Math.abs(next - target) < 0.01D ? target : next);
        }

        graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0x72000000);
        SkinWheelStyle206.ring(graphics, cx, cy, outer + 7, inner - 6, 0xB0181818);
        SkinWheelStyle206.ring(graphics, cx, cy, outer + 9, outer + 6, 0xFF756B64);
        SkinWheelStyle206.ring(graphics, cx, cy, inner - 4, inner - 7, 0xFF292321);

        // Only the current page is drawn, while focus above is eased for every entry on all pages.
        List list = this.model.pageEntries();
        int size = list.size();
        if (size > 0) {
            // Each entry gets an equal slice. With 4 entries, step is π/2 and the first icon sits
            // straight above the centre at -π/2, with rays half a step either side at -3π/4 and
            // -π/4.
            double step = Math.PI * 2.0D / size;
            for (int i = 0; i < size; i++) {
                SkinWheelStyle206.ray(graphics, cx, cy, inner - 2, outer + 4, -Math.PI / 2.0D - step / 2.0D + i * step, 0x8A5A504B);
            }
            for (int i = 0; i < size; i++) {
                String entry = (String) list.get(i);
                double angle = -Math.PI / 2.0D + i * step;
                int iconX = cx + (int) Math.round(Math.cos(angle) * geometry.iconRadius());
                int iconY = cy + (int) Math.round(Math.sin(angle) * geometry.iconRadius());
                // The hovered icon grows as its focus rises: a focus of 0.5 adds 4 and a full
                // focus adds 8.
                int iconSize = geometry.iconSize()
                        + Math.round(this.focus.getOrDefault(entry, 0.0F) * 8.0F);
                boolean hovered = entry.equals(this.model.hovered());
                boolean selected = entry.equals(this.model.selected());
                boolean usable = this.usable(entry);

                if (hovered) {
                    SkinWheelStyle206.arc(graphics, cx, cy, inner, outer + 5, angle, step * 0.78D, 0xA0C94E43);
                    SkinWheelStyle206.electricity(graphics, iconX, iconY, iconSize / 2 + 8, this.animationTick + i * 11);
                }
                if (selected) {
                    SkinWheelStyle206.ring(graphics, iconX, iconY, iconSize / 2 + 7, iconSize / 2 + 4, 0xFFFFC85A);
                }
                if (hovered) {
                    SkinWheelStyle206.ring(graphics, iconX, iconY, iconSize / 2 + 5, iconSize / 2 + 2, 0xFFFFE079);
                }

                // Falls back to the icon of the base id when the exact entry has none. With
                // neither, the slot draws no icon but keeps its arc and rings.
                class_2960 icon = (class_2960) SkinWheelStyle206.icons().get(entry);
                if (icon == null) {
                    icon = (class_2960) SkinWheelStyle206.icons().get(SkinWheelModel206.base(entry));
                }
                if (icon != null) {
                    // Unusable entries are tinted dark and semi-transparent. The colour is reset
                    // right after the icon so the draws that follow are not tinted.
                    if (!usable) {
                        graphics.method_51422(0.30F, 0.30F, 0.30F, 0.72F);
                    }
                    SkinWheelStyle206.icon(graphics, icon, iconX - iconSize / 2, iconY - iconSize / 2, iconSize, iconSize, 64, 64);
                    graphics.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
                }
            }
        }

        SkinWheelStyle206.disc(graphics, cx, cy, inner - 10, 0xE0141110);
        SkinWheelStyle206.ring(graphics, cx, cy, inner - 7, inner - 10, this.model.hovered().isBlank() ? 0xFF756B64 : 0xFFFFE079);
        // Width limit for the centre text, at least 34. An inner radius of 40 gives 60.
        int max = Math.max(34, inner * 2 - 20);
        String hoveredName = this.model.hovered();
        // Centre text is chosen in priority order: loading until the model is ready, then an empty
        // notice when the current page has no entries, then a prompt with the count of
        // non-standard entries when nothing is hovered, else details of the hovered entry.
        if (!this.model.ready()) {
            center(graphics, text("loading"), cx, cy - 4, 0.80F, 0xFFA5A5A5, max);
        } else if (list.isEmpty()) {
            center(graphics, text("empty"), cx, cy - 12, 0.94F, 0xFFF3F3F3, max);
            center(graphics, text("empty_hint"), cx, cy + 8, 0.65F, 0xFFA5A5A5, max);
        } else if (hoveredName.isBlank()) {
            center(graphics, text("choose"), cx, cy - 12, 1.10F, 0xFFF3F3F3, max);
            center(graphics, text("owned", this.model.entries().stream().filter(entry -> !this.model.standard(entry)).count()), cx, cy + 8, 0.72F, 0xFFA5A5A5, max);
        } else {
            center(
                    graphics,
                    this.name(hoveredName),
                    cx,
                    cy - 20,
                    1.18F,
                    this.usable(hoveredName) ? 0xFFF3F3F3 : 0xFF777777,
                    max);
            center(
                    graphics,
                    this.model.standard(hoveredName) ? SkinWheelStyle206.name(hoveredName) : text("appearance"),
                    cx,
                    cy - 2,
                    0.60F,
                    0xFFA5A5A5,
                    max);
            // Status is checked in order: already equipped, not human, level too low (showing the
            // required level), else equip. The last three follow the same tests that confirm
            // applies through usable().
            center(
                    graphics,
                    hoveredName.equals(this.model.selected())
                            ? text("equipped")
                            : !this.human()
                                    ? text("human_required")
                                    : !CalnoNorClientTitanProgression.meetsLevel(hoveredName)
                                            ? text("level_required", CalnoNorTitanProgression.requiredLevel(hoveredName))
                                            : text("equip"),
                    cx,
                    cy + 14,
                    0.74F,
                    hoveredName.equals(this.model.selected()) ? 0xFFFFC85A : 0xFFFFE079,
                    max);
        }

        int pagesY = cy + outer + 18;
        int controlsY = this.field_22790 - 24;
        // When the page line would come within 12 of the controls line, both merge into one line
        // at the bottom. For example, a height of 240 with cy + outer of 205 gives pagesY 223 and
        // controlsY 216, so the screen is compact.
        boolean compact = pagesY + 12 > controlsY;
        if (compact) {
            String compactLine = this.model.pages() > 1
                    ? text("compact_pages", this.model.page() + 1, this.model.pages(), SkinWheelClient206.keyName())
                    : text("compact_controls", SkinWheelClient206.keyName());
            center(graphics, compactLine, cx, this.field_22790 - 11, 0.66F, 0xFFB7B7B7, this.field_22789 - 16);
        } else {
            if (this.model.pages() > 1) {
                center(graphics, text("page", this.model.page() + 1, this.model.pages()), cx, pagesY, 0.72F, 0xFFA5A5A5, Math.max(80, this.field_22789 - 20));
            }
            center(graphics, text("controls", SkinWheelClient206.keyName()), cx, controlsY, 0.74F, 0xFFB7B7B7, this.field_22789 - 16);
        }

        // The heading appears only on screens at least 230 tall. It moves up to y 7 when the top
        // of the wheel would come within 40 of the top edge, with its band just above it.
        if (this.field_22790 >= 230) {
            int headingY = cy - outer - 9 < 40 ? 7 : 25;
            int bandY = headingY == 7 ? 3 : 18;
            int min = Math.min(220, this.field_22789 / 3);
            graphics.method_25294(cx - min / 2, bandY, cx + min / 2, bandY + 2, 0xAA7C2525);
            center(graphics, text("heading"), cx, headingY, 0.80F, 0xFFB9B0AA, this.field_22789 - 20);
        }
    }

    /**
     * Shrinks the scale to fit maxWidth but never enlarges it: text 200 wide at scale 1.0 with a
     * maxWidth of 100 is drawn at 0.5. Empty text keeps the given scale, which avoids dividing by
     * zero.
     */
    private void center(class_332 graphics, String text, int x, int y, float scale, int color, int maxWidth) {
        int width = this.field_22793.method_1727(text);
        if (width > 0) {
            scale = Math.min(scale, maxWidth / (float) width);
        }
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(x, y, 0.0F);
        graphics.method_51448().method_22905(scale, scale, 1.0F);
        graphics.method_25300(this.field_22793, text, 0, 0, color);
        graphics.method_51448().method_22909();
    }

    /**
     * Does nothing when the screen is closed, the model is not ready, nothing is hovered, the
     * hovered id has left the entries, or it is not usable, so the screen stays open. Picking the
     * already selected entry, or having no channel that can send, closes the screen without
     * sending.
     */
    public void confirm() {
        String hoveredName = this.model.hovered();
        if (this.finished || !this.model.ready() || hoveredName.isBlank() || !this.model.entries().contains(hoveredName) || !this.usable(hoveredName)) {
            return;
        }
        if (!hoveredName.equals(this.model.selected())
                && ClientPlayNetworking.canSend(CalnoNorTitanMenuPayloads.SelectTitan.TYPE)) {
            ClientPlayNetworking.send(new CalnoNorTitanMenuPayloads.SelectTitan(hoveredName));
        }
        this.method_25419();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            this.hover(mouseX, mouseY);
            this.confirm();
            return true;
        }
        if (button == 1) {
            this.method_25419();
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double amount) {
        if (amount != 0.0D) {
            this.model.turn(amount < 0.0D ? 1 : -1);
        }
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // The wheel's own key, tested by SkinWheelClient206.matches, closes the screen just as
        // keyCode 256 does. Keys 263/266 turn back, 262/267 turn forward, and 257/335 confirm.
        if (keyCode == 256 || SkinWheelClient206.matches(keyCode, scanCode)) {
            this.method_25419();
            return true;
        }
        if (keyCode == 263 || keyCode == 266) {
            this.model.turn(-1);
            return true;
        }
        if (keyCode == 262 || keyCode == 267) {
            this.model.turn(1);
            return true;
        }
        if (keyCode == 257 || keyCode == 335) {
            this.confirm();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25419() {
        if (this.finished) {
            return;
        }
        this.finished = true;
        SkinWheelClient206.discardPresses();
        if (this.field_22787 != null && this.field_22787.field_1755 == this) {
            this.field_22787.method_1507(null);
        }
    }
}
