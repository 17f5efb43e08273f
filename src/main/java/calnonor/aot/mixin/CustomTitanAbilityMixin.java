/*
 * Runs before the titan mod's ability-key handler. When CustomTitanAbilities.use reports that it
 * handled the player's slot, the original handler is cancelled; otherwise the titan mod's own
 * handling runs as usual.
 */
package calnonor.aot.mixin;

import daot.network.ModNetworking;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.skill.CustomTitanAbilities;

/** Routes ability keys of the add-on's own titans to their skills in the loadout. */
@Mixin(value = ModNetworking.class, remap = false, priority = 900)
public abstract class CustomTitanAbilityMixin {
    @Inject(method = "handleTitanAbility", at = @At("HEAD"), cancellable = true)
    private static void calnonor$customTitanSkills(class_3222 player, int slot, CallbackInfo ci) {
        if (CustomTitanAbilities.use(player, slot)) ci.cancel();
    }
}
