/*
 * Passes every value returned by CalnoNorClientLoadouts.normalize through
 * BlackFounderSkin208.loadout, so callers receive the mapped id.
 */
package calnonor.aot.client.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.client.skill.CalnoNorClientLoadouts;
import calnonor.aot.variant.BlackFounderSkin208;

/**
 * remap = false, so member names on CalnoNorClientLoadouts are matched as written.
 */
@Mixin(value = CalnoNorClientLoadouts.class, remap = false)
public abstract class BlackFounderClientLoadout208Mixin {
    @ModifyReturnValue(method = "normalize", at = @At("RETURN"), require = 1)
    private static String blackFounderSharedClientSlots208(String titan) {
        return BlackFounderSkin208.loadout(titan);
    }
}
