/*
 * Makes the skill catalog normalize every id the black founder skin accepts to "founding", so the
 * skin uses the founding titan's skills.
 */
package calnonor.aot.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.skill.CalnoNorSkillCatalog;
import calnonor.aot.variant.BlackFounderSkin208;

@Mixin(value = CalnoNorSkillCatalog.class,
		remap = false)
public abstract class BlackFounderSkills208Mixin {

	@Inject(method = "normalize",
			at = @At("HEAD"),
			cancellable = true,
			require = 1)
	private static void blackFounderBaseSkills208(final String imported,
			final CallbackInfoReturnable<String> returnable) {
		// Setting the return value at HEAD skips the catalog's own normalization for these ids.
		// Every other id reaches the original method unchanged.
		if (BlackFounderSkin208.valid(imported)) {
			returnable.setReturnValue("founding");
		}
	}
}
