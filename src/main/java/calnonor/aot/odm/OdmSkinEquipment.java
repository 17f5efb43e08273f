/*
 * Stores a selected ODM skin theme id on item stacks under KEY and keeps each online player's
 * inventory in line with the theme OdmSkinProgress reports for them. tick runs this every 20
 * server ticks. apply walks all inventory slots and calls applyStack on each. Harness stacks are
 * handled recursively: stored child stacks are copied, themed and written back. An empty theme id
 * clears the key.
 */
package calnonor.aot.odm;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.loskay1979.LosKayEquipment1979;

public final class OdmSkinEquipment {
    private static final String KEY = "calnonor_odm_skin";
    private OdmSkinEquipment() {}

    public static String theme(class_1799 stack) {
        if (stack == null || stack.method_7960()) return "";
        // Ids not found in OdmSkinCatalog are reported as "", the same as an unthemed stack.
        String id = stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461().method_10558(KEY);
        return OdmSkinCatalog.byId(id) == null ? "" : id;
    }

    public static boolean supports(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        // && binds tighter than ||: dannys-aot items listed in OdmSkinCatalog.ITEM_IDS qualify, as
        // do los_gear items that LosKayOdmSkins supports.
        return id.method_12836().equals("dannys-aot") && OdmSkinCatalog.ITEM_IDS.contains(id.method_12832()) || LosKayOdmSkins.supports(id);
    }

    public static boolean setTheme(class_1799 stack, String themeId) {
        // An empty themeId is accepted and means clear; any other id must exist in the catalog.
        if (stack == null || stack.method_7960() || themeId == null || !themeId.isEmpty() && OdmSkinCatalog.byId(themeId) == null) return false;
        // Returns false when the stored id already matches, so callers only refresh the inventory
        // when something actually changed.
        if (stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461().method_10558(KEY).equals(themeId)) return false;
        class_9279.method_57452(class_9334.field_49628, stack, nbt -> {
            if (themeId.isEmpty()) nbt.method_10551(KEY); else nbt.method_10582(KEY, themeId);
        });
        if (stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57458()) stack.method_57381(class_9334.field_49628);
        return true;
    }

    public static boolean applyStack(class_1799 root, String themeId) {
        return apply(root, themeId, 0);
    }

    private static boolean apply(class_1799 stack, String themeId, int depth) {
        // The depth limit stops recursion through nested harnesses after four levels.
        if (depth > 3 || stack == null || stack.method_7960()) return false;
        boolean changed = supports(stack) && setTheme(stack, themeId);
        if (LosKayEquipment1979.harness(stack)) {
            for (String slot : new String[]{"dannys-aot:odm_harness_gear", "los_gear:harness_stored_uniform"}) {
                class_1799 child = LosKayEquipment1979.child(stack, slot);
                if (!child.method_7960()) {
                    // The child is modified as a copy and stored back only when its theme changed,
                    // which leaves the harness untouched otherwise.
                    class_1799 copy = child.method_7972();
                    if (apply(copy, themeId, depth + 1)) {
                        LosKayEquipment1979.child(stack, slot, copy);
                        changed = true;
                    }
                }
            }
        }
        return changed;
    }

    public static void apply(class_3222 player) {
        String theme = OdmSkinProgress.selected(player.method_5752());
        boolean changed = false;
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) changed |= applyStack(player.method_31548().method_5438(slot), theme);
        // When any slot changed, the inventory is marked changed and field_7498 is refreshed, plus
        // field_7512 when it is a different handler, so that both get the new stacks.
        if (changed) {
            player.method_31548().method_5431();
            player.field_7498.method_7623();
            if (player.field_7512 != player.field_7498) player.field_7512.method_7623();
        }
    }

    public static void tick(MinecraftServer server) {
        // Runs only on ticks divisible by 20.
        if (server.method_3780() % 20 != 0) return;
        for (class_3222 player : (List<class_3222>) (List) server.method_3760().method_14571()) apply(player);
    }
}
