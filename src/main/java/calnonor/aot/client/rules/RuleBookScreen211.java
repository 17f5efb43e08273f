/*
 * Draws and drives the rule book page on top of a RuleBookModel211. Edits stay in the model until
 * apply passes model.changes() with the request id to RuleMenuClient210.finishChanges, while
 * closing passes null. Every input handler first offers the event to CinematicBookPage340, and for
 * mouse events to RuleBookScroll339, and edits rules only when neither consumes it. Pointer
 * positions are mapped into a fixed layout through RuleBookStyle211.vx/vy, and drawing and hit
 * testing repeat the same hard-coded rectangles, so the two must change together. The typing and
 * replace flags form a small text-entry mode for numeric rules.
 */
package calnonor.aot.client.rules;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import calnonor.aot.client.gui.CalnoNorBookUi;
import calnonor.aot.rules.AddonRuleCatalog211;
import calnonor.aot.rules.RuleMenuPayloads210;

/** Grimoire for add-on owned game rules. */
@Environment(EnvType.CLIENT)
public class RuleBookScreen211 extends class_437 implements RuleMenuClient210.Scoped {
    /**
     * Passed to finishChanges both on apply and on close.
     */
    private final long request;
    private final RuleBookModel211 model;
    /**
     * True while digits are being typed into the number box; a primary click outside it, a wheel
     * turn or a committed valid value clears it.
     */
    private boolean typing;
    /**
     * When set, the next digit or deletion starts from an empty value instead of the current one;
     * clicking the number box sets it.
     */
    private boolean replace;

    public RuleBookScreen211(long request, List<RuleMenuPayloads210.Value> values) {
        super(class_2561.method_43471("ui.calnonor.gamerules.title"));
        this.request = request;
        model = new RuleBookModel211(values);
    }

    @Override public long request() { return request; }
    public RuleBookModel211 model() { return model; }
    public boolean method_25421() { return false; }
    @Override public void method_25420(class_332 g, int mx, int my, float delta) {}

    private boolean over(int x, int y, int w, int h, double mx, double my) { return RuleBookStyle211.inside(x, y, w, h, mx, my); }

    @Override
    public void method_25394(class_332 g, int mx, int my, float delta) {
        // While the cinematic page draws, none of the book is rendered in that frame.
        if (CinematicBookPage340.renderSecond(this, g, field_22793, mx, my, field_22789, field_22790)) return;
        // Pointer coordinates are converted once into the layout space that over() and all
        // rectangles below use.
        double vx = RuleBookStyle211.vx(mx, field_22789, field_22790);
        double vy = RuleBookStyle211.vy(my, field_22789, field_22790);
        RuleBookStyle211.begin(g, field_22789, field_22790);
        RuleBookStyle211.text(g, field_22793, field_22785.getString(), 290, 96, 1.55F, 286, 0xFF2A2118, true);
        RuleBookStyle211.text(g, field_22793, RuleBookStyle211.tr("subtitle"), 670, 99, .85F, 284, 0xFF826E52, true);
        g.method_25294(140, 129, 440, 130, 0x66775A38); g.method_25294(520, 129, 820, 130, 0x66775A38);
        RuleBookStyle211.text(g, field_22793, RuleBookStyle211.tr("list"), 140, 143, .9F, 300, 0xFF5A4835, false);
        int rows = 0;
        // rows counts drawn rows, so y depends on the position in the scroll window and not the
        // rule's index: the third visible row sits at 166 + 2 * 29 = 224, matching TOP and
        // ROW_STEP in RuleBookScroll339 and the click loop.
        for (String id : RuleBookScroll339.visibleNames(this, model.names())) {
            int y = 166 + rows++ * 29;
            // Here hover marks the selected rule; the pointer test is the separate over() call.
            boolean hover = id.equals(model.selected());
            CalnoNorBookUi.renderPaperPanel(g, 140, y, 300, 25, over(140, y, 300, 25, vx, vy) || hover);
            if (hover) CalnoNorBookUi.renderInkFrame(g, 140, y, 300, 25, 0xFF536847, true);
            RuleBookStyle211.text(g, field_22793, RuleBookStyle211.label(id), 150, y + 8, 1F, 211, 0xFF2A2118, false);
            // Integer rules show the raw draft text, even when it is invalid; other rules show a
            // translated on/off label parsed from the draft.
            String display = AddonRuleCatalog211.integer(id) ? model.value(id) : class_2561.method_43471(Boolean.parseBoolean(model.value(id)) ? "options.on" : "options.off").getString();
            RuleBookStyle211.text(g, field_22793, display, 402, y + 8, .9F, 60, model.valid(id)?0xFF536847:0xFF913F35, true);
        }
        // The pending count is recomputed every frame by diffing the draft against the original.
        RuleBookStyle211.text(g, field_22793, RuleBookStyle211.tr("pending", model.changes().size()), 140, 416, .9F, 300, 0xFF5A4835, false);
        String active = model.selected();
        if (!active.isEmpty()) {
            RuleBookStyle211.text(g, field_22793, RuleBookStyle211.label(active), 670, 149, 1.2F, 290, 0xFF2A2118, true);
            RuleBookStyle211.wrapped(g, field_22793, class_2561.method_43471("gamerule." + active + ".description").getString(), 520, 181, 300, 9, 0xFF5A4835);
            boolean numeric = AddonRuleCatalog211.integer(active);
            String current = model.value(active);
            if (numeric) {
                RuleBookStyle211.button(g, field_22793, 520, 315, 42, 34, "\u2212", true, over(520,315,42,34,vx,vy), 0xFF536847);
                RuleBookStyle211.button(g, field_22793, 778, 315, 42, 34, "+", true, over(778,315,42,34,vx,vy), 0xFF536847);
                CalnoNorBookUi.renderInkFrame(g, 574, 315, 192, 34, model.valid(active) ? 0xFF536847 : 0xFF913F35, typing);
                // The cursor blinks by appending an underscore during even half-second intervals
                // while typing.
                RuleBookStyle211.text(g, field_22793, current + ((typing && (System.currentTimeMillis()/500)%2==0)?"_":""), 670, 326, 1.35F, 170, model.valid(active)?0xFF2A2118:0xFF913F35, true);
                RuleBookStyle211.text(g, field_22793, RuleBookStyle211.tr("range", AddonRuleCatalog211.min(active), AddonRuleCatalog211.max(active)), 670, 365, .9F, 300, 0xFF5A4835, true);
                RuleBookStyle211.text(g, field_22793, RuleBookStyle211.tr("type_hint"), 670, 384, .8F, 300, 0xFF826E52, true);
            } else {
                String state = class_2561.method_43471(Boolean.parseBoolean(current) ? "options.on" : "options.off").getString();
                RuleBookStyle211.button(g, field_22793, 520, 315, 300, 34, state, true, over(520,315,300,34,vx,vy), Boolean.parseBoolean(current)?0xFF536847:0xFF913F35);
                RuleBookStyle211.text(g, field_22793, RuleBookStyle211.tr("toggle_hint"), 670, 367, .85F, 300, 0xFF826E52, true);
            }
        }
        // Apply's state argument is model.valid(), the same check apply() repeats before sending.
        RuleBookStyle211.button(g, field_22793, 520, 412, 145, 27, RuleBookStyle211.tr("apply"), model.valid(), over(520,412,145,27,vx,vy), 0xFF536847);
        RuleBookStyle211.button(g, field_22793, 675, 412, 145, 27, RuleBookStyle211.tr("cancel"), true, over(675,412,145,27,vx,vy), 0xFF913F35);
        RuleBookStyle211.button(g, field_22793, 822, 90, 20, 18, "\u00d7", true, over(822,90,20,18,vx,vy), 0xFF536847);
        if (!model.valid()) RuleBookStyle211.text(g, field_22793, RuleBookStyle211.tr("invalid_local"), 670, 451, .76F, 294, 0xFF913F35, true);
        RuleBookScroll339.drawScrollbar(this, g);
        CinematicBookPage340.drawNavigation(this, g, field_22793, mx, my, field_22789, field_22790);
        RuleBookStyle211.end(g);
    }

    /**
     * An invalid draft makes apply do nothing, leaving the screen open.
     */
    public void apply() { if (model.valid()) RuleMenuClient210.finishChanges(field_22787, request, model.changes()); }
    /**
     * Closing always reports null instead of changes, so the drafts are dropped.
     */
    @Override public void method_25419() { RuleMenuClient210.finishChanges(field_22787, request, null); }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        if (CinematicBookPage340.click(this, mx, my, button, field_22789, field_22790)) return true;
        if (RuleBookScroll339.onClick(this, mx, my, button, field_22789, field_22790)) return true;
        // Only the primary button edits; other buttons report the event as unhandled.
        if (button != 0) return false;
        double vx = RuleBookStyle211.vx(mx, field_22789, field_22790), vy = RuleBookStyle211.vy(my, field_22789, field_22790);
        // Any primary click leaves typing mode, unless it lands on the number box below, which
        // turns it on again.
        typing = false;
        // The corner close button and Cancel share the close path.
        if (over(822,90,20,18,vx,vy) || over(675,412,145,27,vx,vy)) { method_25419(); return true; }
        if (over(520,412,145,27,vx,vy)) { apply(); return true; }
        // Rows are tested in scroll-window positions; selectVisible adds the scroll offset to turn
        // row i into a model index.
        for (int i=0;i<RuleBookScroll339.visibleNames(this, model.names()).size();i++) if (over(140,166+i*29,300,25,vx,vy)) { RuleBookScroll339.selectVisible(model,i,this); return true; }
        if (AddonRuleCatalog211.integer(model.selected())) {
            // Clicking the box arms replace, so the first digit overwrites the old number instead
            // of appending to it.
            if (over(520,315,42,34,vx,vy)) model.step(-1); else if (over(778,315,42,34,vx,vy)) model.step(1); else if (over(574,315,192,34,vx,vy)) { typing = true; replace = true; }
        } else if (over(520,315,300,34,vx,vy)) model.toggle();
        // Any other primary click is reported as handled, even on empty space.
        return true;
    }

    @Override public boolean method_25401(double mx, double my, double horizontal, double vertical) {
        if (CinematicBookPage340.scroll(this, mx, my, vertical, field_22789, field_22790)) return true;
        if (RuleBookScroll339.onScroll(this, mx, my, vertical, field_22789, field_22790)) return true;
        // A wheel turn outside the list moves the selection: a negative delta picks the next rule
        // and a positive one the previous.
        if (vertical != 0) { model.turn(vertical < 0 ? 1 : -1); typing = false; }
        return true;
    }

    public boolean method_25400(char c, int modifiers) {
        if (CinematicBookPage340.charTyped(this)) return true;
        // Only digits are accepted, so a minus sign cannot be typed; other characters return
        // false.
        if (!typing || c<'0'||c>'9') return false;
        String value = replace ? "" : model.value(model.selected()); replace = false;
        // Input is capped at three characters: "12" plus '3' gives "123", and a fourth digit is
        // dropped.
        if (value.length() < 3) model.edit(value + c);
        return true;
    }

    @Override
    public boolean method_25404(int key, int scan, int modifiers) {
        if (CinematicBookPage340.key(this, key)) return true;
        // Code 256, or a key that RuleMenuClient210.matches accepts, closes the book even in
        // typing mode.
        if (key==256 || RuleMenuClient210.matches(key, scan)) { method_25419(); return true; }
        if (typing) {
            String value = model.value(model.selected());
            // Code 259 removes the last character; code 261, armed replace or an empty value clear
            // the field instead.
            if (key==259 || key==261) { model.edit(replace||key==261||value.isEmpty() ? "" : value.substring(0,value.length()-1)); replace = false; return true; }
            // Commit ends typing mode only when the value is in range; otherwise the key is still
            // consumed and typing continues.
            if (key==257 || key==335) { if (model.valid(model.selected())) typing=false; return true; }
            return false;
        }
        // After moving the selection, the list is scrolled so the selected row stays inside the
        // eight-row window.
        if (key==264 || key==258) { model.turn(1); RuleBookScroll339.ensureSelectedVisible(this); return true; }
        if (key==265) { model.turn(-1); RuleBookScroll339.ensureSelectedVisible(this); return true; }
        // For integer rules code 263 steps down and codes 262 and 32 step up; for boolean rules
        // all three toggle.
        if (key==262||key==263||key==32) { if (AddonRuleCatalog211.integer(model.selected())) model.step(key==263?-1:1); else model.toggle(); return true; }
        // Outside typing mode the commit codes apply the whole draft.
        if (key==257||key==335) { apply(); return true; }
        return super.method_25404(key, scan, modifiers);
    }

    @Override public boolean method_25403(double mx, double my, int button, double dx, double dy) {
        if (CinematicBookPage340.drag(this,mx,my,button,field_22789,field_22790)) return true;
        // Drag and release events go only to the cinematic page and the scrollbar.
        return RuleBookScroll339.onDrag(this,mx,my,button,field_22789,field_22790);
    }

    @Override public boolean method_25406(double mx, double my, int button) {
        if (CinematicBookPage340.release(this,button)) return true;
        return RuleBookScroll339.onRelease(this,button);
    }
}
