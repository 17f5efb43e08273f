/*
 * A screen with buttons for five balance groups, the rules menu and the cinematic editor. Each
 * button hands this screen on as the return target, and closing it restores the parent given at
 * construction. The static open() skips this hub: it goes straight to the balance screen for
 * BalanceScreen212.lastGroup(), returning to the caller. Each frame fills the whole screen, draws
 * the title and a line showing whether progression is enabled, then draws the widgets.
 */
package calnonor.aot.config1980;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import calnonor.aot.cinematic.CinematicF9Client1978;
import calnonor.aot.client.rules.RuleMenuClient210;
import calnonor.aot.client.settings.BalanceModel212;
import calnonor.aot.client.settings.BalanceScreen212;
import calnonor.aot.progression1980.ProgressionRuleClient1980;

/** Re:Legal top-level menu linking to the balance groups, rules and cinematic editor. */
public final class ConfigHub1980 extends class_437 implements RuleMenuClient210.Scoped {
    private final class_437 parent;

    public ConfigHub1980(class_437 parent) {
        super(class_2561.method_43471("ui.calnonor.config.title"));
        this.parent = parent;
    }

    /**
     * Builds no ConfigHub1980; the hub itself is reached only by constructing it.
     */
    public static void open(class_437 parent) { ConfigNavigation1980.balance(parent, BalanceScreen212.lastGroup()); }

    private void button(String key, int x, int y, int width, Runnable action) {
        method_37063(class_4185.method_46430(class_2561.method_43471(key), ignored -> action.run())
            .method_46434(x, y, width, 20).method_46431());
    }

    @Override protected void method_25426() {
        // Width is capped at 520 and keeps a 12 px margin per side. With field_22789 = 400: width
        // = min(520, 376) = 376, x = 12, bw = (376 - 8) / 2 = 184.
        int width = Math.min(520, field_22789 - 24), x = (field_22789 - width) / 2;
        int bw = (width - 8) / 2, y = 54;
        // Two buttons per row, i % 2 picking the column and i / 2 the row, 24 px apart. For
        // example, i = 4 lands in column 0, row 2 at y 102. BalanceModel212.GROUPS needs at least
        // five entries.
        for (int i = 0; i < 5; i++) {
            int group = i;
            button("ui.calnonor.balance.group." + BalanceModel212.GROUPS.get(i), x + (i % 2) * (bw + 8), y + (i / 2) * 24, bw,
                () -> ConfigNavigation1980.balance(this, group));
        }
        // 72 is three rows of 24, putting the rules and editor buttons under the third group row.
        y += 72;
        button("ui.calnonor.config.rules", x, y, bw, () -> ConfigNavigation1980.rules(this));
        button("ui.calnonor.cinema.editor", x + bw + 8, y, bw, () -> CinematicF9Client1978.open(this));
        button("gui.back", field_22789 - 76, 8, 68, this::method_25419);
    }

    /**
     * Left empty so that any call reaching this override draws nothing. method_25394 calls the
     * superclass version directly instead.
     */
    @Override public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}
    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        context.method_25294(0, 0, field_22789, field_22790, 0xEE101923);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 14, 0xFFE5F2FB);
        // Re-evaluated every frame, so the line follows the current ProgressionRuleClient1980
        // state.
        context.method_27534(field_22793, class_2561.method_43471(ProgressionRuleClient1980.enabled()
            ? "ui.calnonor.config.progression_on" : "ui.calnonor.config.progression_off"), field_22789 / 2, 35, 0xFFA6BDD0);
        // Called last so the buttons are drawn over the fill and the text.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override public boolean method_25421() { return false; }
    @Override public void method_25419() { field_22787.method_1507(parent); }
    @Override public long request() { return 0L; }
}
