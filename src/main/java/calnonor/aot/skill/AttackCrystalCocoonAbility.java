package calnonor.aot.skill;

import daot.AttackTitanEntity;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.AttackCrystalCocoonEntity;
import calnonor.aot.CalnoNorAotEntities;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;

/**
 * The Attack titans' crystal cocoon ("attack.crystal_cocoon"): the shifter leaves the titan and is
 * sealed, standing, in a crystal for the configured crystal duration. While the seal tag is on,
 * the player cannot shift, change the held slot or move (AttackCrystalCocoonConnectionMixin).
 */
public final class AttackCrystalCocoonAbility {
    public static final String SKILL = "attack.crystal_cocoon";
    public static final String TAG = "calnonor_attack_crystal_cocoon";

    private AttackCrystalCocoonAbility() {}

    public static boolean hasActiveCocoonTag(class_3222 player) {
        return player != null && player.method_5752().contains(TAG);
    }

    /**
     * A sealed player cannot shift: they are told so and true is returned.
     */
    public static boolean blockTransformationIfNeeded(class_3222 player) {
        if (!hasActiveCocoonTag(player)) return false;
        player.method_7353(class_2561.method_43471("message.calnonor.attack_crystal_cocoon.sealed"), true);
        return true;
    }

    /**
     * Seal ticks left: of the cocoon itself, or of the cocoon sealing the titan's shifter. 0 with
     * no seal.
     */
    public static int remainingTicks(class_1297 vehicle) {
        if (vehicle instanceof AttackCrystalCocoonEntity cocoon) return cocoon.getRemainingTicks();
        if (vehicle instanceof AttackTitanEntity titan && titan.getShifterUUID() != null && vehicle.method_37908() != null) {
            List<AttackCrystalCocoonEntity> cocoons = vehicle.method_37908().method_8390(AttackCrystalCocoonEntity.class,
                    vehicle.method_5829().method_1014(64.0D), cocoon -> titan.getShifterUUID().equals(cocoon.getPlayerUUID()));
            return cocoons.isEmpty() ? 0 : cocoons.get(0).getRemainingTicks();
        }
        return 0;
    }

    /**
     * The rider of an Attack-based titan seals themself: they leave the titan and a cocoon forms
     * where they stand. Refused for anyone but the titan's rider, for a titan that is down or
     * shifting, and for a player already sealed.
     */
    public static boolean activate(class_3222 player, AttackTitanEntity titan) {
        if (player == null || titan == null || hasActiveCocoonTag(player) || CalnoNorPlayerTitanOwner.rider(titan) != player
                || !(titan.method_37908() instanceof class_3218 world) || titan.isDefeated() || titan.isTransforming()
                || titan.isIncapacitated()) {
            return false;
        }
        AttackCrystalCocoonEntity cocoon = CalnoNorAotEntities.ATTACK_CRYSTAL_COCOON.method_5883(world);
        if (cocoon == null) return false;
        titan.setDismounting(true);
        player.method_5848();
        cocoon.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), 0.0F);
        cocoon.setPlayerUUID(player.method_5667());
        if (!world.method_8649(cocoon)) {
            titan.setDismounting(false);
            return false;
        }
        player.method_5780(TAG);
        return true;
    }

    /**
     * Ends the seal of this player, if any.
     */
    public static void release(class_3222 player) {
        if (player != null) player.method_5738(TAG);
    }
}
