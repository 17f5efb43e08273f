// Stand-in for the titan mod's ModNetworking: server handlers for the shifter keys (shift, abilities) and the shifters' stamina pool.
package daot.network;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.CartShifterTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.ModConfig;
import daot.ShifterTitan;
import daot.DannysAot;
import daot.ShifterTitanMob;
import daot.TestShifterTitanEntity;
import daot.TitanPowerData;
import daot.TitanPowerType;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class ModNetworking {
    public enum ShifterType { ATTACK, ARMORED, FEMALE, BEAST, COLOSSAL, WARHAMMER, JAW, CART }

    /** Stamina regained per tick while riding a shifter titan. */
    public static final float STAMINA_REGEN_PER_TICK = 0.05F;
    private static final Map<UUID, Float> STAMINA = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> APG_RELOAD_UNTIL = new ConcurrentHashMap<>();

    /** The titan mod's start-up hooks the stamina tick and the shifter keys (DannysAot.onInitialize calls this). */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(ModNetworking::tickShifterStamina);
        PayloadTypeRegistry.playC2S().register(ShifterKeyPayload.ID, ShifterKeyPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(ShifterKeyPayload.ID, (payload, context) -> {
            // The shift key shifts a player standing on his own feet; it does nothing while riding.
            if (payload.ability() == 0) { if (context.player().method_5854() == null) forceShiftPlayer(context.player()); }
            else handleTitanAbility(context.player(), payload.ability());
        });
    }

    private ModNetworking() {}

    public static float getStamina(UUID playerId) { return playerId == null ? 0.0F : STAMINA.getOrDefault(playerId, 0.0F); }

    /** The stored stamina, or the given maximum for a shifter that has none stored yet. */
    public static float getCurrentStamina(UUID playerId, float maxStamina) {
        return playerId == null ? maxStamina : STAMINA.getOrDefault(playerId, maxStamina);
    }

    public static void drainStamina(UUID playerId, float amount) {
        if (playerId == null || amount <= 0.0F) return;
        STAMINA.compute(playerId, (id, value) -> Math.max(0.0F, (value == null ? 0.0F : value) - amount));
    }

    public static float getMaxStaminaForPlayer(class_3222 player) {
        ModConfig config = ModConfig.get();
        class_1297 vehicle = player == null ? null : player.method_5854();
        if (vehicle instanceof CartShifterTitanEntity) return config.cartMaxStamina;
        if (vehicle instanceof TestShifterTitanEntity) return config.jawMaxStamina;
        if (vehicle instanceof FemaleTitanEntity) return config.femaleMaxStamina;
        if (vehicle instanceof ArmoredTitanEntity) return config.armoredMaxStamina;
        if (vehicle instanceof BeastTitanEntity) return config.beastMaxStamina;
        if (vehicle instanceof ColossalTitanEntity) return config.colossalMaxStamina;
        return config.attackMaxStamina;
    }

    /** Fills a new shifter's pool, regenerates riders' stamina up to their maximum and forgets players who left their titan. */
    public static void tickShifterStamina(MinecraftServer server) {
        if (server == null) return;
        for (class_3222 player : server.method_3760().method_14571()) {
            UUID id = player.method_5667();
            if (player.method_5854() instanceof ShifterTitan) {
                float max = getMaxStaminaForPlayer(player);
                STAMINA.compute(id, (key, value) -> value == null ? max : Math.min(max, value + STAMINA_REGEN_PER_TICK));
            } else {
                STAMINA.remove(id);
            }
        }
    }

    /** An ability key: the titan the player rides uses that ability. */
    public static void handleTitanAbility(class_3222 player, int ability) {
        if (player != null && player.method_5854() instanceof ShifterTitan titan) titan.triggerAbility(ability);
    }

    public static void handleTitanAttack(class_3222 player) {}

    public static void handleTitanRoar(class_3222 player) {
        class_1297 body = player == null ? null : player.method_5854();
        if (!(body instanceof ShifterTitan)) return;
    }

    /** Reloads the anti-personnel gear; the next reload is possible 13 ticks later. */
    public static void handleAPGReload(class_3222 player) {
        if (player == null) return;
        long now = player.method_37908().method_8510();
        if (APG_RELOAD_UNTIL.getOrDefault(player.method_5667(), 0L) > now) return;
        APG_RELOAD_UNTIL.put(player.method_5667(), now + 13L);
    }

    /** The shift's lightning strike: a visual effect only. */
    public static void spawnShiftLightning(class_3218 world, double x, double y, double z) {}

    /** Forces the player's shift into the power on record: its titan forms at the player, who rides it with a full stamina pool. */
    public static void forceShiftPlayer(class_3222 player) {
        if (player == null) return;
        TitanPowerType power = player.method_5854() == null ? TitanPowerData.get(player.method_51469()).getPower(player.method_5667()) : null;
        class_1297 titan = power == null ? null : switch (power) {
            case ATTACK -> DannysAot.ATTACK_TITAN.method_5883(player.method_51469());
            case ARMORED -> DannysAot.ARMORED_TITAN.method_5883(player.method_51469());
            case FEMALE -> DannysAot.FEMALE_TITAN.method_5883(player.method_51469());
            case COLOSSAL -> DannysAot.COLOSSAL_TITAN.method_5883(player.method_51469());
            case JAW -> DannysAot.JAW_TITAN.method_5883(player.method_51469());
            case BEAST -> DannysAot.BEAST_TITAN.method_5883(player.method_51469());
            case CART -> DannysAot.CART_TITAN.method_5883(player.method_51469());
            case WARHAMMER -> DannysAot.WARHAMMER_TITAN.method_5883(player.method_51469());
        };
        if (titan != null) {
            titan.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), 0.0F);
            player.method_51469().method_8649(titan);
            if (titan instanceof ShifterTitanMob mob) mob.onPlayerShift(player);
            else if (titan instanceof ColossalTitanEntity colossal) colossal.onPlayerShift(player);
        }
        STAMINA.put(player.method_5667(), getMaxStaminaForPlayer(player));
    }
}
