/*
 * Registers the lance item and its projectile entity type under the re-legal-aot namespace. It
 * then connects the aim packet receiver, a per-server-tick update and a shutdown reset to
 * LanceRuntime321, and these hooks drive that class's shared static state.
 */
package calnonor.aot.lance321;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class LanceModule321 implements ModInitializer {
    /**
     * Assigned by onInitialize and null until it has run.
     */
    public static class_1792 ITEM;
    /**
     * Also serves as the marker, checked on entry, that initialization has already happened.
     */
    public static class_1299<BoneLance321> TYPE;
    @Override public void onInitialize() {
        // Stops a second call from registering the same identifiers and listeners again.
        if (TYPE != null) return;
        ITEM = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("re-legal-aot","osseous_lance"), new class_1792(new class_1792.class_1793().method_7889(1)));
        // Projectile type constructed through BoneLance321::new. LanceRuntime321.activate spawns
        // instances of it.
        TYPE = class_2378.method_10230(class_7923.field_41177, class_2960.method_60655("re-legal-aot","osseous_lance_projectile"), class_1299.class_1300.method_5903(BoneLance321::new, class_1311.field_17715).method_17687(2.8F,2.8F).method_27299(16).method_27300(1).method_5904().method_5905("re-legal-aot:osseous_lance_projectile"));
        // The payload type must be registered before the receiver below can accept LanceAim321
        // payloads.
        PayloadTypeRegistry.playC2S().register(LanceAim321.ID, LanceAim321.CODEC);
        // Aim handling is queued on the server executor, so acceptAim updates the shared aim map
        // as a server task.
        ServerPlayNetworking.registerGlobalReceiver(LanceAim321.ID, (aim,ctx)->ctx.server().execute(()->LanceRuntime321.acceptAim(ctx.player(),aim)));
        // Advances the runtime clock, counts down cooldowns and prunes the maps once per server
        // tick.
        ServerTickEvents.END_SERVER_TICK.register(s->LanceRuntime321.tick());
        // Drops all runtime state so none of it carries over to the next server started in the
        // same process.
        ServerLifecycleEvents.SERVER_STOPPING.register(s->LanceRuntime321.clear());
    }
}
