/*
 * Gives the founding titan entity a tracked string slot that records its hero variant, exposed
 * through the hero entity access interface. The slot is registered with an empty default at the
 * end of the entity's data setup and is then read and written through the entity's data tracker.
 * Setting stores "founding_black" for ids the skin accepts and an empty string for anything else,
 * so only those two values are ever written.
 */
package calnonor.aot.mixin;

import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.variant.BlackFounderSkin208;
import calnonor.aot.variant.CalnoNorHeroEntityAccess;

@Mixin(value = CalnoNorFoundingTitanEntity.class,
		remap = false)
public abstract class BlackFounderState208Mixin
		implements
			CalnoNorHeroEntityAccess {

	/**
	 * Created once when this class loads, keyed to the founding titan class with a string
	 * serializer.
	 */
	@Unique
	private static final class_2940<String> BLACK_FOUNDER208 =
			class_2945.method_12791(CalnoNorFoundingTitanEntity.class,
					class_2943.field_13326);

	@Inject(method = "method_5693",
			at = @At("TAIL"),
			require = 1)
	private void blackFounderState208(final class_2945.class_9222 builder,
			final CallbackInfo info) {
		// The empty default means a new titan has no variant until the setter is called.
		builder.method_56912(BLACK_FOUNDER208, "");
	}

	@Override
	public String calnonor$getHeroVariant() {
		return (String) ((CalnoNorFoundingTitanEntity) (Object) this)
				.method_5841().method_12789(BLACK_FOUNDER208);
	}

	@Override
	public void calnonor$setHeroVariant(final String imported) {
		((CalnoNorFoundingTitanEntity) (Object) this).method_5841()
				.method_12778(BLACK_FOUNDER208,
						BlackFounderSkin208.valid(imported)
								? "founding_black"
								: "");
	}

	@Override
	public String calnonor$heroBase() {
		// The base is fixed at "founding", whatever the stored variant is.
		return "founding";
	}
}
