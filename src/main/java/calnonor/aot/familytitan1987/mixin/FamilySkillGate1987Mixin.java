/*
 * Two hooks on CalnoNorHumanSkillSystem.useSlot. The head gate refuses slot use for a ShifterTitan
 * rider when canUse fails, before any original logic runs. The wrapped isHuman check then lets a
 * server player through when canUse holds, so titan slots work for players who fail isHuman.
 */
package calnonor.aot.familytitan1987.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import daot.ShifterTitan;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.familytitan1987.FamilyTitanSkills1987;
import calnonor.aot.humanskills.CalnoNorHumanSkillSystem;

/// Gates CalnoNor's slot use on the titan-mode skill rules.
@Mixin(value = CalnoNorHumanSkillSystem.class, remap = false, priority = 8000)
public abstract class FamilySkillGate1987Mixin {
    /// Rejects slot use while riding a titan unless the titan skill is usable.
    @Inject(method = "useSlot", at = @At("HEAD"), cancellable = true, require = 1)
    private static void gate(class_3222 player, int slot,
            CallbackInfoReturnable<Boolean> callback) {
        // Only riders of a ShifterTitan are gated, and canUse also requires owning that body, so
        // riding another player's titan refuses every slot.
        if (player != null && player.method_5854() instanceof ShifterTitan
                && !FamilyTitanSkills1987.canUse(player, slot)) {
            callback.setReturnValue(false);
        }
    }

    @WrapOperation(method = "useSlot", require = 1, at = @At(value = "INVOKE",
            target = "Lcalnonor/aot/progression/CalnoNorProgressionCombat;isHuman(Lnet/minecraft/class_1657;)Z"))
    private static boolean originalSkills(class_1657 player,
            Operation<Boolean> original, @Local(argsOnly = true) int slot) {
        // Parsed as original || (instanceof && canUse): canUse runs only when isHuman is false,
        // and only for class_3222 players.
        return original.call(player)
                || player instanceof class_3222 server && FamilyTitanSkills1987.canUse(server, slot);
    }
}
