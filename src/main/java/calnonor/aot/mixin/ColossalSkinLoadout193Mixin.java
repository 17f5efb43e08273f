/*
 * After the loadout's own normalization, collapses every colossal skin id to "colossal", so all
 * skins share the base titan's loadout slots.
 */
package calnonor.aot.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.skill.CalnoNorTitanLoadout;
import calnonor.aot.variant.ColossalSkins193;

@Mixin(value = CalnoNorTitanLoadout.class, remap = false)
public abstract class ColossalSkinLoadout193Mixin {

	@Inject(method = "normalize",
			at = @At("RETURN"),
			cancellable = true,
			require = 1)
	private static void colossalSkinSharedSlots(final String imported,
			final CallbackInfoReturnable<String> returnable) {
		// This tests the normalized result, not the raw argument, so ids the target maps onto a
		// skin id are redirected as well.
		if (ColossalSkins193.valid(returnable.getReturnValue())) {
			returnable.setReturnValue("colossal");
		}
	}
}
