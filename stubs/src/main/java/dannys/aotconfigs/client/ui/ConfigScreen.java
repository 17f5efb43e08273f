// Stand-in for the titan mod's config add-on ConfigScreen: the settings screen with a top bar, a titan rail, a page, an inspector and overlays.
package dannys.aotconfigs.client.ui;

import java.util.ArrayList;
import java.util.List;

import dannys.aotconfigs.config.ConfigTitanId;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class ConfigScreen extends class_437 {
    public enum Page { HOME, TAB, PRESETS }

    static final int RAIL_W = 88;
    static final int INSPECTOR_W = 120;
    static final int ROW = 22;
    private final class_437 parent;
    private final List<Overlay> overlays = new ArrayList<>();
    private int contentX;
    private int contentY;
    private int contentW;
    private int contentH;
    private Page page = Page.HOME;
    private ConfigTitanId tab;

    public ConfigScreen(class_437 parent) {
        super(class_2561.method_43470("DAOT Configs"));
        this.parent = parent;
    }

    public class_437 parent() { return parent; }
    public Page page() { return page; }
    public ConfigTitanId tab() { return tab; }
    public List<Overlay> overlays() { return overlays; }

    @Override protected void method_25426() {
        contentX = RAIL_W + 8;
        contentY = 28;
        contentW = Math.max(0, field_22789 - contentX - 8);
        contentH = Math.max(0, field_22790 - contentY - 8);
    }

    @Override public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        renderTopBar(g, mouseX, mouseY);
        renderRail(g, mouseX, mouseY);
        renderPage(g, mouseX, mouseY);
        renderInspector(g);
        super.method_25394(g, mouseX, mouseY, delta);
        for (Overlay overlay : List.copyOf(overlays)) overlay.render(g, mouseX, mouseY);
    }

    private void renderTopBar(class_332 g, int mouseX, int mouseY) {
        int titleW = Math.min(220, contentW - 80);
        Ui.panel(g, contentX, 5, titleW, 18, 0xFF1B2023, 0xFF515866);
        Ui.text(g, Ui.fit(field_22785.getString(), titleW - 10), contentX + 5, 10, 0xFFFFFFFF);
        int moreX = contentX + contentW - 22;
        Ui.panel(g, moreX, 5, 22, 18, Ui.inside(mouseX, mouseY, moreX, 5, 22, 18) ? 0xFF272E38 : 0xFF1B2023, 0xFF515866);
        Ui.textCentered(g, "...", moreX + 11, 10, 0xFFFFFFFF);
    }

    private void renderRail(class_332 g, int mouseX, int mouseY) {
        Ui.panel(g, 4, contentY, RAIL_W, ROW, page == Page.HOME ? 0xFF243C56 : 0xFF191D23, 0xFF4C525A);
        Ui.text(g, "Home", 10, contentY + 7, 0xFFFFFFFF);
        ConfigTitanId[] ids = ConfigTitanId.values();
        for (int i = 0; i < ids.length; i++) {
            int y = contentY + (i + 1) * ROW;
            boolean on = page == Page.TAB && tab == ids[i];
            Ui.panel(g, 4, y, RAIL_W, ROW - 2, on ? 0xFF243C56 : Ui.inside(mouseX, mouseY, 4, y, RAIL_W, ROW - 2) ? 0xFF272E38 : 0xFF191D23, 0xFF4C525A);
            Ui.text(g, Ui.fit(ids[i].name(), RAIL_W - 10), 10, y + 6, 0xFFAEBECD);
        }
    }

    private void renderPage(class_332 g, int mouseX, int mouseY) {
        Ui.panel(g, contentX, contentY, contentW - INSPECTOR_W - 4, contentH, 0xFF14161A, 0xFF333A44);
        String heading = switch (page) {
            case HOME -> "Home";
            case TAB -> String.valueOf(tab);
            case PRESETS -> "Presets";
        };
        Ui.text(g, heading, contentX + 8, contentY + 8, 0xFFF0F3F8);
    }

    private void renderInspector(class_332 g) {
        int x = contentX + contentW - INSPECTOR_W;
        Ui.panel(g, x, contentY, INSPECTOR_W, contentH, 0xFF14161A, 0xFF333A44);
    }

    @Override public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!overlays.isEmpty()) {
            Overlay top = overlays.get(overlays.size() - 1);
            top.mouseClicked(mouseX, mouseY, button);
            if (top.closed()) overlays.remove(top);
            return true;
        }
        if (Ui.inside(mouseX, mouseY, contentX + contentW - 22, 5, 22, 18)) {
            openMoreMenu();
            return true;
        }
        if (Ui.inside(mouseX, mouseY, 4, contentY, RAIL_W, ROW)) {
            openHome();
            return true;
        }
        ConfigTitanId[] ids = ConfigTitanId.values();
        for (int i = 0; i < ids.length; i++) {
            if (Ui.inside(mouseX, mouseY, 4, contentY + (i + 1) * ROW, RAIL_W, ROW - 2)) {
                openTab(ids[i]);
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override public boolean method_25400(char chr, int modifiers) {
        return super.method_25400(chr, modifiers);
    }

    /** Escape closes the top overlay first. */
    @Override public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!overlays.isEmpty()) {
            Overlay top = overlays.get(overlays.size() - 1);
            if (top.keyPressed(keyCode) && top.closed()) overlays.remove(top);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    public void openHome() {
        page = Page.HOME;
        tab = null;
    }

    public void openTab(ConfigTitanId id) {
        page = Page.TAB;
        tab = id;
    }

    public void openPresets() {
        page = Page.PRESETS;
        tab = null;
    }

    public void closeOverlays() { overlays.clear(); }

    /** Opens the "..." menu under the top bar's menu button. */
    void openMoreMenu() {
        List<MenuOverlay.Item> items = new ArrayList<>();
        items.add(new MenuOverlay.Item("Home", null, false, this::openHome));
        items.add(new MenuOverlay.Item("Presets", null, false, this::openPresets));
        items.add(MenuOverlay.Item.divider());
        items.add(new MenuOverlay.Item("Close", "Esc", false, this::close));
        overlays.add(new MenuOverlay(items, contentX + contentW - 140, 25, 140));
    }

    private void close() {
        if (field_22787 != null) field_22787.method_1507(parent);
    }
}
