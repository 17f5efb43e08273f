/*
 * Picks the stack a station edit applies to and labels where it came from. select tries
 * method_6047, then method_6079, then, for every mount except "blade", the container from
 * LosKayEquipment1979. It returns null when none of them fits. The "spear" mount is checked by
 * ThunderSpearTuning and every other mount by OdmTuningData.
 */
package calnonor.aot.odmstation;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

import calnonor.aot.loskay1979.LosKayEquipment1979;

public final class OdmStationEquipment1968 {
    private OdmStationEquipment1968() {}

    private static boolean supported(class_1799 stack, String mount) {
        return "spear".equals(mount) ? ThunderSpearTuning.supports(stack) : OdmTuningData.supports(stack, mount);
    }

    public static class_1799 select(class_1657 player, String mount) {
        if (player == null) return null;
        if (supported(player.method_6047(), mount)) return player.method_6047();
        if (supported(player.method_6079(), mount)) return player.method_6079();
        if (!"blade".equals(mount)) {
            class_1799 equipped = LosKayEquipment1979.equippedContainer(player);
            if (supported(equipped, mount)) return equipped;
        }
        return null;
    }

    /**
     * Matching is by reference, so any stack that is not one of the two hand stacks is labelled
     * "equipped".
     */
    public static String source(class_1657 player, class_1799 stack) {
        if (stack == null || player == null) return "none";
        if (stack == player.method_6047()) return "main";
        if (stack == player.method_6079()) return "off";
        return "equipped";
    }
}
