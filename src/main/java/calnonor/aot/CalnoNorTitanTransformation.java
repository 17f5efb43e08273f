package calnonor.aot;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.ShifterTitan;
import daot.TitanPowerData;
import daot.TitanPowerType;
import daot.WarhammerTitanEntity;
import daot.network.ModNetworking;

import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.dragon.RedDragonCatalog;
import calnonor.aot.dragon.RedDragonTransformation;
import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.skill.CalnoNorTitanLoadout;
import calnonor.aot.ymir.YmirCatalog;
import calnonor.aot.ymir.YmirEntity;

/**
 * The shift key: turns the player into the titan picked on the titan menu.
 */
public final class CalnoNorTitanTransformation {
    /**
     * The add-on's own titans: the body to spawn and the titan mod titan it is built on, whose
     * pre-shift effect plays.
     */
    private static final Map<String, Body> BODIES = Map.of(
            "original", new Body(CalnoNorAotEntities.ORIGINAL_TITAN, ModNetworking.ShifterType.ATTACK),
            "four_arms", new Body(CalnoNorAotEntities.FOUR_ARMS_TITAN, ModNetworking.ShifterType.ATTACK),
            "founding", new Body(CalnoNorAotEntities.FOUNDING_TITAN, ModNetworking.ShifterType.COLOSSAL),
            "platinum_armored", new Body(CalnoNorAotEntities.PLATINUM_ARMORED, ModNetworking.ShifterType.ARMORED),
            "female_armored", new Body(CalnoNorAotEntities.FEMALE_ARMORED, ModNetworking.ShifterType.FEMALE),
            "female_platinum", new Body(CalnoNorAotEntities.FEMALE_PLATINUM, ModNetworking.ShifterType.FEMALE),
            "vulcan", new Body(CalnoNorAotEntities.VULCAN, ModNetworking.ShifterType.ARMORED),
            "war_trident", new Body(CalnoNorAotEntities.WAR_TRIDENT, ModNetworking.ShifterType.WARHAMMER),
            "osseous", new Body(CalnoNorAotEntities.OSSEOUS, ModNetworking.ShifterType.ARMORED),
            YmirCatalog.ID, new Body(YmirEntity.TYPE, ModNetworking.ShifterType.ATTACK));

    private CalnoNorTitanTransformation() {}

    /**
     * The body of one of the add-on's own titans, or null for any other name.
     */
    static class_1299<? extends class_1297> bodyType(String titan) {
        Body body = titan == null ? null : BODIES.get(titan.trim().toLowerCase(Locale.ROOT));
        return body == null ? null : body.type();
    }

    /**
     * False when this handler does not apply (already a titan, nothing selected, or an id it does
     * not know), or when the selected titan is one of the titan mod's own powers, which it puts on
     * record: the titan mod's own shift then runs. True means the request was consumed, even when
     * it was refused.
     */
    public static boolean handle(class_3222 player, class_3218 world) {
        if (player == null || world == null || player.method_5854() instanceof ShifterTitan) return false;
        String id = CalnoNorTitanSelection.getSelected(player);
        // The Red Dragon has its own 40-tick queue, with the Attack Titan's pre-shift effect.
        if (RedDragonCatalog.dragon(id)) {
            return RedDragonTransformation.handle(player, world, () -> fireDannyPreshiftOnly(player, ModNetworking.ShifterType.ATTACK));
        }
        // A cosmic form shifts into its base titan's body; the checks below stay on the form's id.
        String base = CosmicProgress.base(id);
        TitanPowerType power = CalnoNorTitanMenuServer.nativePower(base);
        Body body = BODIES.get(base);
        if (power == null && body == null) return false;
        if (!CalnoNorTitanEligibility.requireEligible(player)) return true;
        if (!CalnoNorTitanMenuServer.hasTitan(player, id)) {
            player.method_7353(class_2561.method_43471("message.calnonor.titan_menu.not_owned"), true);
            return true;
        }
        if (!CalnoNorTitanProgression.meetsLevel(player, id)) {
            player.method_7353(class_2561.method_43471("message.calnonor.titan_menu.level"), true);
            return true;
        }
        if (!player.method_5805() || player.method_7325() || player.method_5854() != null) return true;
        CalnoNorTitanLoadout.ensureInitialized(player, id);
        CalnoNorTitanMenuServer.syncLoadout(player, id);
        if (power != null) {
            // The titan mod shifts into the power it has on record, so the selected one is put
            // there first.
            TitanPowerData.get(world).setPower(player.method_5667(), power);
            return false;
        }
        fireDannyPreshiftOnly(player, body.base());
        class_1297 titan = body.type().method_5883(world);
        if (titan == null) return true;
        titan.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), 0.0F);
        if (!world.method_8649(titan)) return true;
        shift(titan, player);
        CalnoNorTitanMenuServer.syncLoginState(player);
        return true;
    }

    /**
     * Only the titan mod's pre-shift effect for that kind of titan (the shift lightning at the
     * player), without the titan mod spawning a titan of its own.
     */
    private static void fireDannyPreshiftOnly(class_3222 player, ModNetworking.ShifterType type) {
        ModNetworking.spawnShiftLightning(player.method_51469(), player.method_23317(), player.method_23318(),
                player.method_23321());
    }

    /**
     * The titan mod's own shift on the new body: it becomes the player's, the player rides it.
     */
    private static void shift(class_1297 titan, class_3222 player) {
        if (titan instanceof AttackTitanEntity attack) attack.onPlayerShift(player);
        else if (titan instanceof ArmoredTitanEntity armored) armored.onPlayerShift(player);
        else if (titan instanceof FemaleTitanEntity female) female.onPlayerShift(player);
        else if (titan instanceof WarhammerTitanEntity warhammer) warhammer.onPlayerShift(player);
        else if (titan instanceof ColossalTitanEntity colossal) colossal.onPlayerShift(player);
    }

    private record Body(class_1299<? extends class_1297> type, ModNetworking.ShifterType base) {
    }
}
