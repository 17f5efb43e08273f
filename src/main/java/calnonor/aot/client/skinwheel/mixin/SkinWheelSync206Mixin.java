/*
 * Forwards each titan menu sync into the skin wheel when it is the open screen, keeping its
 * entries and active titan current while it stays open.
 */
package calnonor.aot.client.skinwheel.mixin;

import com.example.client.ReLegalAotClient;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.skinwheel.SkinWheelScreen206;
import calnonor.aot.network.CalnoNorTitanMenuPayloads;

@Mixin(value = ReLegalAotClient.class, remap = false)
public abstract class SkinWheelSync206Mixin {
    /**
     * Runs at the end of the ReLegalAotClient method that receives a SyncMenu payload. require = 1
     * makes Mixin raise an error if the injection matches nothing.
     */
    @Inject(
            method = "lambda$onInitializeClient$13(Lcalnonor/aot/network/CalnoNorTitanMenuPayloads$SyncMenu;Lnet/fabricmc/fabric/api/client/networking/v1/ClientPlayNetworking$Context;)V",
            at = @At("TAIL"),
            require = 1)
    private static void skinWheelSync(CalnoNorTitanMenuPayloads.SyncMenu menu, ClientPlayNetworking.Context context,
            CallbackInfo info) {
        // Other screens, or no screen, are left untouched. A wheel that has already closed also
        // ignores the call through its finished flag.
        if (context.client().field_1755 instanceof SkinWheelScreen206 screen) {
            screen.sync(menu.titans(), menu.activeTitan());
        }
    }
}
