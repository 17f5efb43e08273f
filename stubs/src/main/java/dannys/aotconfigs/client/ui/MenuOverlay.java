// Stand-in for the titan mod's config add-on MenuOverlay: a drop-down list of menu items opened from the config screen.
package dannys.aotconfigs.client.ui;

import java.util.List;

import net.minecraft.class_332;

public class MenuOverlay implements Overlay {
    static final int ROW = 16;
    static final int DIVIDER = 5;
    private final List<Item> items;
    private final int x;
    private final int y;
    private final int width;
    private boolean closed;

    public MenuOverlay(List<Item> items, int x, int y, int width) {
        this.items = List.copyOf(items);
        this.x = x;
        this.y = y;
        this.width = width;
    }

    public List<Item> items() { return items; }

    int height() {
        int h = 0;
        for (Item item : items) h += item.isDivider() ? DIVIDER : ROW;
        return h + 4;
    }

    @Override public void render(class_332 g, int mouseX, int mouseY) {
        Ui.panel(g, x, y, width, height(), 0xFF15181C, 0xFF4C525A);
        int rowY = y + 2;
        for (Item item : items) {
            if (item.isDivider()) {
                g.method_25294(x + 4, rowY + 2, x + width - 4, rowY + 3, 0xFF3A4048);
                rowY += DIVIDER;
                continue;
            }
            boolean hover = Ui.inside(mouseX, mouseY, x + 1, rowY, width - 2, ROW);
            if (hover) g.method_25294(x + 1, rowY, x + width - 1, rowY + ROW, 0xFF293849);
            Ui.text(g, Ui.fit(item.label(), width - 12), x + 6, rowY + 4, item.danger() ? 0xFFFF7777 : 0xFFE0E5EB);
            if (item.detail() != null) Ui.text(g, item.detail(), x + width - 6 - Ui.font().method_1727(item.detail()), rowY + 4, 0xFF8A96A3);
            rowY += ROW;
        }
    }

    /** A click on an item runs it and closes the menu; a click outside closes the menu. */
    @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int rowY = y + 2;
        for (Item item : items) {
            int h = item.isDivider() ? DIVIDER : ROW;
            if (!item.isDivider() && Ui.inside(mouseX, mouseY, x + 1, rowY, width - 2, h)) {
                closed = true;
                if (item.action() != null) item.action().run();
                return true;
            }
            rowY += h;
        }
        closed = true;
        return Ui.inside(mouseX, mouseY, x, y, width, height());
    }

    @Override public boolean keyPressed(int keyCode) {
        if (keyCode == 256) closed = true;
        return keyCode == 256;
    }

    @Override public boolean closed() { return closed; }

    /** One entry: label, optional detail text on the right, red when dangerous, and its action. */
    public record Item(String label, String detail, boolean danger, Runnable action) {
        public static Item divider() { return new Item(null, null, false, null); }

        public boolean isDivider() { return label == null && action == null; }
    }
}
