/*
 * Links the Red Dragon skins to the titan selection wheel, where skin ids sit beside titan ids.
 * unlocked and wheelTitans add the skins to lists, icons gives each skin its picture, and base
 * maps a chosen skin back to "red_dragon". select stores the skin through RedDragonSkinProgress
 * while keeping "red_dragon" as the selected titan. displayed reverses this so the wheel shows the
 * equipped skin, and resetOnBase clears the skin when plain "red_dragon" is chosen.
 */
package calnonor.aot.dragon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.progression.CalnoNorTitanProgression;

public final class RedDragonWheelBridge {
    private RedDragonWheelBridge() {
    }

    /**
     * Without the red_dragon titan the input list itself is returned. Otherwise a new list adds,
     * after the bases, each unlocked skin that is not already present.
     */
    public static List<String> unlocked(class_3222 player, List<String> bases) {
        if (player == null || !CalnoNorTitanMenuServer.hasTitan(player, "red_dragon")) return bases;
        ArrayList<String> allowed = new ArrayList<>(bases);
        for (String skin : RedDragonSkinProgress.IDS) {
            if (RedDragonSkinProgress.unlocked(player, skin) && !allowed.contains(skin)) allowed.add(skin);
        }
        return allowed;
    }

    public static String displayed(class_3222 player, String selectedType) {
        if (!"red_dragon".equals(selectedType) || !CalnoNorTitanMenuServer.hasTitan(player, "red_dragon")) {
            return selectedType;
        }
        String selectedSkin = RedDragonSkinProgress.selected(player);
        // With no skin equipped, selected gives DEFAULT, which is not valid, so "red_dragon" is
        // shown.
        return RedDragonSkinProgress.valid(selectedSkin) ? selectedSkin : selectedType;
    }

    public static String base(String requestedType) {
        // Skin ids collapse to their base titan, and any other type passes through unchanged.
        return RedDragonSkinProgress.valid(requestedType) ? "red_dragon" : requestedType;
    }

    /**
     * The titan wheel's list (RedDragonWheelMixin). The catalog append runs before the
     * skin-progress append.
     */
    public static List<String> wheelTitans(List<String> titans) {
        return RedDragonSkinProgress.append(RedDragonCatalog.append(titans));
    }

    /**
     * The titan wheel's icons (RedDragonWheelMixin). ICONS is copied into a HashMap first because
     * Map.copyOf maps reject put; the skin icons are added after the base icon.
     */
    public static Map<String, class_2960> wheelIcons(Map<String, class_2960> icons) {
        Map<String, class_2960> n = new HashMap<>(icons);
        // This put replaces any existing red_dragon icon.
        n.put("red_dragon", class_2960.method_60655("re-legal-aot", "textures/gui/titan_wheel/red_dragon.png"));
        return icons(Map.copyOf(n));
    }

    public static Map<String, class_2960> icons(Map<String, class_2960> defaultIcons) {
        HashMap<String, class_2960> icons = new HashMap<>(defaultIcons);
        for (String skin : RedDragonSkinProgress.IDS) {
            // Each icon path comes from the skin id, so dragon_venom gives
            // textures/gui/titan_wheel/dragon_venom.png, and it replaces any icon already under
            // that key.
            icons.put(skin, class_2960.method_60655("re-legal-aot", "textures/gui/titan_wheel/" + skin + ".png"));
        }
        return Map.copyOf(icons);
    }

    public static String displayName(String skin) {
        // Resolves the skin.calnonor.<id> key to text.
        return class_2561.method_43471(RedDragonSkinProgress.translationKey(skin)).getString();
    }

    public static boolean select(class_3222 player, String requestedType) {
        if (player == null || !RedDragonSkinProgress.valid(requestedType)) return false;
        // The checks run in order: titan and unlock, then level, then the player's state, each
        // with its own message. Only a failing choose returns false without a message.
        if (!CalnoNorTitanMenuServer.hasTitan(player, "red_dragon")
                || !RedDragonSkinProgress.unlocked(player, requestedType)) {
            player.method_7353(class_2561.method_43470("[Re-Legal] Skin do Dragão Vermelho bloqueada ou poder indisponível."), true);
            return false;
        }
        if (!CalnoNorTitanProgression.meetsLevel(player, "red_dragon")) {
            player.method_7353(class_2561.method_43470("[Re-Legal] Nível insuficiente para usar o Dragão Vermelho."), true);
            return false;
        }
        if (!player.method_5805() || player.method_7325() || player.method_5854() != null) {
            player.method_7353(class_2561.method_43470("[Re-Legal] Destransforme-se antes de selecionar a skin."), true);
            return false;
        }
        if (!RedDragonSkinProgress.choose(player, requestedType)) return false;
        // The titan selection stays "red_dragon". The skin lives only in the selection tag, which
        // displayed reads back.
        CalnoNorTitanSelection.setSelected(player, "red_dragon");
        player.method_7353(class_2561.method_43470("[Re-Legal] Skin selecionada: " + RedDragonSkinProgress.name(requestedType)), true);
        return true;
    }

    public static void resetOnBase(class_3222 player, String requestedType) {
        if (player != null && "red_dragon".equals(requestedType)) {
            // This prefix must match the private SELECTED constant in RedDragonSkinProgress. Once
            // it is removed, selected returns DEFAULT for the plain red_dragon choice.
            player.method_5752().removeIf(tag -> tag.startsWith("calnonor_dragon_skin_selected:"));
        }
    }
}
