/*
 * Mirrors ShifterStaminaHUD's stamina updates and clears into CalnoNorTitanStaminaClientState, and
 * suppresses its stamina bar whenever CalnoNorDmzHud reports that the replacement HUD draws it.
 * Both updateStamina overloads feed the same sync call after the original has run.
 */
package calnonor.aot.client.mixin;

import daot.ShifterStaminaHUD;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Group;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.progression.CalnoNorDmzHud;
import calnonor.aot.client.stamina.CalnoNorTitanStaminaClientState;

/** Keeps DannysAot's titan-stamina HUD state while replacing its drawing. */
@Environment(EnvType.CLIENT)
@Mixin(value = ShifterStaminaHUD.class, remap = false)
abstract class CalnoNorShifterStaminaHudMixin {

    /**
     * Each overload injection is optional on its own, but the shared group with min = 1 makes
     * loading fail unless at least one of them applies.
     */
    @Inject(method = "updateStamina(FFZ)V", at = @At("TAIL"), require = 0)
    @Group(name = "calnonor$staminaUpdate", min = 1)
    private static void calnonor$captureStamina(float current, float max, boolean titan, CallbackInfo ci) {
        // The third argument is passed as true regardless of the titan flag received.
        CalnoNorTitanStaminaClientState.sync(current, max, true);
    }

    @Inject(method = "updateStamina(FFZZ)V", at = @At("TAIL"), require = 0)
    @Group(name = "calnonor$staminaUpdate", min = 1)
    private static void calnonor$captureWithFounding(float current, float max, boolean titan,
                                                    boolean founding, CallbackInfo ci) {
        // The founding flag is not forwarded, so both overloads sync identically.
        CalnoNorTitanStaminaClientState.sync(current, max, true);
    }

    /**
     * Runs at the tail of the original clear, so the mirrored state is emptied each time the HUD
     * state is.
     */
    @Inject(method = "clearStamina", at = @At("TAIL"), require = 0)
    private static void calnonor$clearStamina(CallbackInfo ci) {
        CalnoNorTitanStaminaClientState.clear();
    }

    @Inject(method = "renderStaminaBar", at = @At("HEAD"), cancellable = true, require = 0)
    private static void calnonor$hideDannyStamina(class_332 graphics, class_310 client, CallbackInfo ci) {
        // Skip the original bar when the replacement HUD draws it.
        if (CalnoNorDmzHud.shouldReplaceVanilla()) ci.cancel();
    }
}
