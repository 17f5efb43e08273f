package calnonor.aot.skill;

import daot.ColossalTitanEntity;
import daot.network.ModNetworking;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * The cosmic Colossal's Cosmic Compression. The first press starts charging (40 stamina): the
 * Colossal vents as if steaming while its heat compresses. A second press, or 160 ticks of
 * charging, releases it around the body: radius 10 + 14 x charge, damage 80 + 220 x charge, where
 * the charge is full after 100 ticks. A charge ends without a release once its caster leaves the
 * body. Charges are kept per body.
 */
public final class CosmicCompressionAbility {
    private static final int FULL_TICKS = 100;
    private static final int MAX_HOLD = 160;
    private static final Map<UUID, Charge> CHARGES = new HashMap<>();

    private record Charge(UUID owner, ColossalTitanEntity body, class_3218 world, long since) {}

    private CosmicCompressionAbility() {}

    public static boolean isCharging(ColossalTitanEntity body) {
        return body != null && CHARGES.containsKey(body.method_5667());
    }

    /**
     * CosmicAbilitySystem has already checked the rider, the selection and the cooldown.
     */
    public static boolean start(class_3222 player, ColossalTitanEntity body, int slot) {
        if (player == null || body == null || isCharging(body) || body.isIncapacitated() || body.isDismounting()) return false;
        if (ModNetworking.getStamina(player.method_5667()) < 40.0F) {
            player.method_7353(class_2561.method_43471("message.calnonor.cosmic.stamina"), true);
            return false;
        }
        ModNetworking.drainStamina(player.method_5667(), 40.0F);
        class_3218 world = player.method_51469();
        CHARGES.put(body.method_5667(), new Charge(player.method_5667(), body, world, world.method_8510()));
        return true;
    }

    /** Releases the body's charge, if the player is the one who started it. */
    public static void finishOnClick(class_3222 player, ColossalTitanEntity body, int slot) {
        Charge charge = body == null ? null : CHARGES.get(body.method_5667());
        if (player == null || charge == null || !charge.owner().equals(player.method_5667())) return;
        CHARGES.remove(body.method_5667());
        release(player, charge);
    }

    private static void release(class_3222 player, Charge charge) {
        float f = Math.min(1.0F, (charge.world().method_8510() - charge.since()) / (float) FULL_TICKS);
        var center = charge.body().method_19538();
        charge.world().method_14199(class_2398.field_11207, center.field_1352, center.field_1351 + charge.body().method_17682() * 0.5D, center.field_1350, 120, 4.0D, 8.0D, 4.0D, 0.3D);
        CosmicMeteorAbility.burst(player, charge.body(), center, 10.0D + 14.0D * f, 80.0F + 220.0F * f);
    }

    public static void tick(MinecraftServer server) {
        CHARGES.values().removeIf(charge -> {
            class_3222 caster = server.method_3760().method_14602(charge.owner());
            if (caster == null || !caster.method_5805() || caster.method_5854() != charge.body() || charge.body().method_31481()) return true;
            long held = charge.world().method_8510() - charge.since();
            if (held >= MAX_HOLD) { release(caster, charge); return true; }
            if (held % 4L == 0L) {
                var center = charge.body().method_19538();
                charge.world().method_14199(class_2398.field_11207, center.field_1352, center.field_1351 + charge.body().method_17682() * 0.5D, center.field_1350, 12, 6.0D, 6.0D, 6.0D, -0.2D);
            }
            return false;
        });
    }

    /** Ends the charges the given player started, without a release. */
    public static void cancel(UUID owner) {
        if (owner != null) CHARGES.values().removeIf(charge -> charge.owner().equals(owner));
    }

    public static void shutdown() { CHARGES.clear(); }
}
