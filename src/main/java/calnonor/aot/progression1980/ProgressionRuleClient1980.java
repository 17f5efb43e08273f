/*
 * Client-side copy of the progression rule, set from the server's State payload. It resets to
 * enabled on disconnect, so with no message from a server the client assumes progression is on.
 */
package calnonor.aot.progression1980;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ProgressionRuleClient1980 implements ClientModInitializer {
    /**
     * Starts true, so the client enforces progression until a server says otherwise.
     */
    private static volatile boolean enabled = true;

    public static boolean enabled() {
        return enabled;
    }

    public static void sync(final boolean value) {
        enabled = value;
    }

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(ProgressionRule1980.State.TYPE, (payload, context) ->
                sync(payload.enabled()));
        ClientPlayConnectionEvents.DISCONNECT.register((class_634 handler, class_310 client) -> sync(true));
    }
}
