package calnonor.aot.mixin;

import daot.network.ModNetworking;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import calnonor.aot.family.CalnoNorFamilySystem;

@Mixin(value = ModNetworking.class, remap = false)
public abstract class FamilyReloadMixin {
    /**
     * Takes the player from handleAPGReload's own arguments; the helper gives AZUMABITO 11 instead
     * of 13, and require = 0 keeps loading if 13 is absent.
     */
    @ModifyConstant(method = "handleAPGReload", constant = @Constant(longValue = 13L), require = 0) private static long calnonor$azumabitoReload(long value, class_3222 player) { return CalnoNorFamilySystem.apgReloadTicks(player, value); }
}
