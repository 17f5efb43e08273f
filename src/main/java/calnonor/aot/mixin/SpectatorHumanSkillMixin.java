/*
 * Makes the human-skill system turn away missing or spectating players at the head of two entry
 * points: useSlot reports false, and validHumanSkillPlayer answers false. Neither original body
 * runs for them, and every other player falls through to the original code.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.humanskills.CalnoNorHumanSkillSystem;

@Mixin(value = CalnoNorHumanSkillSystem.class, remap = false, priority = 500)
public abstract class SpectatorHumanSkillMixin {
  @Inject(method = "useSlot", at = @At("HEAD"), cancellable = true, require = 1)
  private static void calnonor$noSpectatorHumanSkill(class_3222 player, int slot, CallbackInfoReturnable<Boolean> info) {
    // On a cancellable callback, setReturnValue also cancels the method, so the slot is never used
    // and the caller sees false.
    if (player == null || player.method_7325()) info.setReturnValue(false);
  }

  // Missing players and spectators never count as valid human-skill players.
  @Inject(method = "validHumanSkillPlayer", at = @At("HEAD"), cancellable = true, require = 1)
  private static void calnonor$stopSpectatorHumanSkill(class_3222 player, CallbackInfoReturnable<Boolean> info) {
    if (player == null || player.method_7325()) info.setReturnValue(false);
  }
}
