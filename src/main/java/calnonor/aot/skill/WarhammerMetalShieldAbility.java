package calnonor.aot.skill;

import daot.WarhammerTitanEntity;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_3222;

import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.hitbox.MetalHitbox249;
import calnonor.aot.network.CalnoNorSkillPayloads;

/**
 * The Metal Warhammer's shield ("warhammer_metal.shield"): held up while its rider holds the use
 * key. The client sends the held state on every change and again every 10 ticks while held; a
 * block not renewed within 20 ticks drops.
 */
public final class WarhammerMetalShieldAbility {
    private static final long RENEW_TICKS = 20L;
    /**
     * Per titan body, the game time until which its block holds.
     */
    private static final Map<class_1297, Long> BLOCKING_UNTIL = new WeakHashMap<>();

    private WarhammerMetalShieldAbility() {}

    /**
     * A living Metal Warhammer carries the shield.
     */
    public static boolean isEquipped(class_1297 body) {
        return body instanceof WarhammerTitanEntity titan && titan.method_5805() && !titan.isDefeated() && MetalHitbox249.isMetal(titan);
    }

    /**
     * The server receiver of MetalShieldBlock. The payload types must be registered first
     * (CalnoNorSkillPayloads.register).
     */
    public static void register() {
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorSkillPayloads.MetalShieldBlock.TYPE,
                (payload, context) -> receive(context.player(), payload.titanId(), payload.blocking()));
    }

    /**
     * Only the rider of that equipped body may raise or lower its shield; anything else is
     * ignored.
     */
    public static void receive(class_3222 player, int titanId, boolean blocking) {
        if (player == null) return;
        class_1297 body = player.method_37908().method_8469(titanId);
        if (!isEquipped(body) || CalnoNorPlayerTitanOwner.rider(body) != player) return;
        if (blocking) BLOCKING_UNTIL.put(body, body.method_37908().method_8510() + RENEW_TICKS);
        else BLOCKING_UNTIL.remove(body);
    }

    public static boolean isBlocking(class_1297 body) {
        Long until = body == null ? null : BLOCKING_UNTIL.get(body);
        return until != null && isEquipped(body) && until >= body.method_37908().method_8510();
    }
}
