/*
 * Hooks the end of the target's onInitializeClient and registers a start-of-tick listener. Each
 * client tick, that listener passes the shadowed HUMAN_SKILL_MODE binding to
 * FamilyTitanClient1987.start.
 */
package calnonor.aot.familytitan1987.mixin;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_304;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.familytitan1987.FamilyTitanClient1987;

/// Registers the titan-mode client tick from CalnoNor's client initializer.
@Mixin(targets = "com.example.client.ReLegalAotClient", remap = false)
public abstract class FamilyClientBinding1987Mixin {
    /**
     * Shadowed so the tick handler receives CalnoNor's mode-switch binding.
     */
    @Shadow
    private static class_304 HUMAN_SKILL_MODE;

    /**
     * Injects at TAIL, after the initializer body has run.
     */
    @Inject(method = "onInitializeClient", at = @At("TAIL"), require = 1)
    private void register(CallbackInfo callback) {
        // The static field is read inside the lambda on each tick, not at registration, so the
        // current value is always used.
        ClientTickEvents.START_CLIENT_TICK.register(client ->
                FamilyTitanClient1987.start(client, HUMAN_SKILL_MODE));
    }
}
