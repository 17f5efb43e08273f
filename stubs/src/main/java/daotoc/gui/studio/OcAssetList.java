// Stand-in for the content studio's OcAssetList: the studio's list of assets of one kind, filtered by the search text.
package daotoc.gui.studio;

import java.util.Locale;

import daotoc.content.OcAsset;
import daotoc.content.OcAssetCatalog;
import daotoc.content.OcAssetKind;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4280;

public class OcAssetList extends class_4280<OcAssetList.Entry> {
    private final OcStudioScreen screen;

    public OcAssetList(OcStudioScreen screen, class_310 client, int width, int height, int y, int itemHeight) {
        super(client, width, height, y, itemHeight);
        this.screen = screen;
    }

    /** Refills the list with the catalog's assets of the kind whose name or path contains the query. */
    public void reload(OcAssetKind selectedKind, String query) {
        method_25339();
        if (selectedKind == null) return;
        String q = query == null ? "" : query.toLowerCase(Locale.ROOT);
        for (OcAsset asset : OcAssetCatalog.list(selectedKind)) {
            if (q.isEmpty() || asset.displayName().toLowerCase(Locale.ROOT).contains(q)
                    || asset.relativePath().toLowerCase(Locale.ROOT).contains(q)) {
                method_25321(new Entry(asset));
            }
        }
    }

    /** Selecting an entry selects its asset on the screen. */
    @Override public void method_25313(Entry entry) {
        super.method_25313(entry);
        screen.onSelect(entry == null ? null : entry.asset);
    }

    /** One asset row. */
    public class Entry extends class_4280.class_4281<Entry> {
        final OcAsset asset;

        public Entry(OcAsset asset) { this.asset = asset; }

        public OcAsset asset() { return asset; }

        @Override public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                int mouseX, int mouseY, boolean hovered, float delta) {
            boolean chosen = method_25334() == this;
            if (chosen || hovered) context.method_25294(x, y, x + entryWidth, y + entryHeight, chosen ? 0xFF2A4058 : 0xFF22272E);
            context.method_51433(field_22740 == null ? null : field_22740.field_1772, asset.displayName(), x + 3, y + 3, 0xFFE0E5EB, false);
        }
    }
}
