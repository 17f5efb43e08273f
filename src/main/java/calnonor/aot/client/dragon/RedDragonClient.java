package calnonor.aot.client.dragon;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1657;
import net.minecraft.class_310;

import calnonor.aot.dragon.RedDragonEntities;
import calnonor.aot.dragon.RedDragonEntity;
import calnonor.aot.dragon.RedDragonInput;

@Environment(EnvType.CLIENT)
public final class RedDragonClient implements ClientModInitializer {
    /**
     * Counts client ticks since the current airborne ride began.
     */
    private int ticks;
    /**
     * -1 means no dragon, so the first tick of a ride always sends input.
     */
    private int lastEntity = -1;

    /**
     * The dragon whose heat bar the HUD draws (RedDragonHeatHudMixin): null when field_1724 is
     * null, method_5854 is not a RedDragonEntity, or heat is 0.
     */
    public static RedDragonEntity heatShown(class_310 m) {
        if (m.field_1724 == null || !(m.field_1724.method_5854() instanceof RedDragonEntity d) || d.heat() == 0) return null;
        return d;
    }

    @Override public void onInitializeClient() {
        EntityRendererRegistry.register(RedDragonEntities.DRAGON, RedDragonRenderer::new);
        ClientTickEvents.END_CLIENT_TICK.register((ClientTickEvents.EndTick) client -> {
            if (client.field_1724 == null
                    || !(client.field_1724.method_5854() instanceof RedDragonEntity dragon)
                    || dragon.airborne() == false) {
                // Not riding an airborne dragon: reset the sync state.
                ticks = 0;
                lastEntity = -1;
                return;
            }
            // With a screen open, or when method_1569 is false, every axis is 0 and the action
            // flag is false. The dragon then gets neutral input instead of held keys.
            boolean gameplay = client.field_1755 == null && client.method_1569();
            var options = client.field_1690;
            // Each axis is -1, 0 or 1, and opposite keys cancel to 0.
            float forward = gameplay ? (options.field_1894.method_1434() ? 1 : 0)
                            - (options.field_1881.method_1434() ? 1 : 0) : 0;
            float side = gameplay ? (options.field_1913.method_1434() ? 1 : 0)
                            - (options.field_1849.method_1434() ? 1 : 0) : 0;
            float vertical = gameplay ? (options.field_1903.method_1434() ? 1 : 0)
                            - (options.field_1832.method_1434() ? 1 : 0) : 0;
            RedDragonInput input = new RedDragonInput(dragon.method_5628(),
                    dragonDiveYaw(forward, dragon, client.field_1724),
                    dragonDivePitch(side, dragon, client.field_1724),
                    vertical,
                    gameplay && options.field_1867.method_1434());
            // Applied locally every tick, but sent to the server only on some ticks.
            dragon.acceptInput(input);
            // Send every second tick, or at once when the ridden dragon changes.
            if (++ticks % 2 == 0 || lastEntity != input.entityId()) {
                ClientPlayNetworking.send(input);
                lastEntity = input.entityId();
            }
        });
    }

    /**
     * During skill 2 the forward axis is replaced by the player's yaw. It is wrapped to -180..180
     * and scaled to -1..1, so 270 becomes -90 and then -0.5.
     */
    private static float dragonDiveYaw(float input, RedDragonEntity dragon, class_1657 player) {
        if (dragon.activeSkill() != RedDragonEntity.DIVE) return input;
        double yaw = Math.IEEEremainder(player.method_36454(), 360.0);
        return (float) (yaw / 180.0);
    }

    /**
     * During skill 2 the side axis becomes the pitch, clamped to ±90 and scaled to -1..1. For
     * example, 45 becomes 0.5.
     */
    private static float dragonDivePitch(float input, RedDragonEntity dragon, class_1657 player) {
        if (dragon.activeSkill() != RedDragonEntity.DIVE) return input;
        float pitch = Math.max(Math.min(player.method_36455(), 90.0F), -90.0F);
        return pitch / 90.0F;
    }
}
