// Stand-in for the content studio's OcStudioScreen: the Content Studio screen (kind buttons, search, asset list, preview of the selected asset).
package daotoc.gui.studio;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

import daotoc.content.OcAsset;
import daotoc.content.OcAssetCatalog;
import daotoc.content.OcAssetKind;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class OcStudioScreen extends class_437 {
    public static final class_2960 PREVIEW_ID = class_2960.method_60655("daotoc", "studio/preview");
    private final class_437 parent;
    private final Map<OcAssetKind, class_4185> kindButtons = new EnumMap<>(OcAssetKind.class);
    private final OcStudioPreview preview3d = new OcStudioPreview();
    private OcAssetKind kind = OcAssetKind.MODEL;
    private OcAssetList list;
    private class_342 search;
    private OcAsset selected;
    private class_1043 previewTexture;
    private int previewW;
    private int previewH;

    public OcStudioScreen(class_437 parent) {
        super(class_2561.method_43470("Content Studio"));
        this.parent = parent;
    }

    public static void open(class_437 parent) {
        class_310 client = class_310.method_1551();
        if (client != null) client.method_1507(new OcStudioScreen(parent));
    }

    public OcAssetKind kind() { return kind; }
    public OcAsset selected() { return selected; }
    public OcAssetList list() { return list; }
    public OcStudioPreview preview() { return preview3d; }

    @Override protected void method_25426() {
        int listW = Math.max(120, (int) (field_22789 * 0.42F));
        search = new class_342(field_22793, 8, 18, listW, 18, class_2561.method_43470("Search"));
        search.method_47404(class_2561.method_43470("Search DAOT assets..."));
        search.method_1863(text -> reloadList());
        method_37063(search);
        list = new OcAssetList(this, field_22787, listW, Math.max(20, field_22790 - 72), 40, 14);
        list.method_46421(8);
        method_37063(list);
        kindButtons.clear();
        OcAssetKind[] kinds = OcAssetKind.values();
        int buttonW = Math.max(40, (listW - (kinds.length - 1) * 4) / kinds.length);
        for (int i = 0; i < kinds.length; i++) {
            OcAssetKind k = kinds[i];
            class_4185 button = class_4185.method_46430(class_2561.method_43470(k.name().charAt(0) + k.name().substring(1).toLowerCase()), b -> setKind(k))
                    .method_46434(8 + i * (buttonW + 4), field_22790 - 26, buttonW, 18).method_46431();
            kindButtons.put(k, button);
            method_37063(button);
        }
        reloadList();
        updateButtons();
        rebuildPreview();
    }

    private void setKind(OcAssetKind kind) {
        this.kind = kind;
        selected = null;
        reloadList();
        updateButtons();
        rebuildPreview();
    }

    private void reloadList() {
        if (list != null) list.reload(kind, search == null ? "" : search.method_1882());
    }

    /** The button of the shown kind is inactive. */
    private void updateButtons() {
        kindButtons.forEach((k, button) -> button.field_22763 = k != kind);
    }

    void onSelect(OcAsset asset) {
        selected = asset;
        rebuildPreview();
    }

    /** Builds the preview of the selected asset: the model's cubes, or the texture image. */
    private void rebuildPreview() {
        preview3d.clear();
        previewTexture = null;
        previewW = 0;
        previewH = 0;
        if (selected == null) return;
        if (selected.kind() == OcAssetKind.MODEL) {
            preview3d.load(OcAssetCatalog.loadJson(selected), selected.textureLocation());
        } else if (selected.kind() == OcAssetKind.TEXTURE) {
            try (InputStream in = OcAssetCatalog.openVanilla(selected)) {
                if (in == null) return;
                class_1011 image = class_1011.method_4309(in);
                previewTexture = new class_1043(image);
                previewW = image.method_4307();
                previewH = image.method_4323();
                if (field_22787 != null) field_22787.method_1531().method_4616(PREVIEW_ID, previewTexture);
            } catch (IOException e) {
                previewTexture = null;
            }
        }
    }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        if (selected != null) context.method_51433(field_22793, selected.displayName(), (int) (field_22789 * 0.42F) + 18, 60, 0xFFFFFFFF, false);
    }

    @Override public void method_25419() {
        if (field_22787 != null) field_22787.method_1507(parent);
    }
}
