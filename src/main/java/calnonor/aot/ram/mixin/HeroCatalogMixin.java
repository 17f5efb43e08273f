/*
 * Adds the ram as a hero variant while the catalog is being statically initialized, then keeps it
 * out of the skin id list.
 */
package calnonor.aot.ram.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import java.util.ArrayList;
import java.util.List;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.ram.RamSkill;
import calnonor.aot.variant.CalnoNorHeroCatalog;

@Mixin(value = CalnoNorHeroCatalog.class, remap = false)
abstract class HeroCatalogMixin {
	@Shadow @Final @Mutable public static List<String> SKIN_IDS;

	@ModifyExpressionValue(method = "<clinit>", at = @At(value = "INVOKE", target = "Lcalnonor/aot/variant/CartSkinCatalog;variants(Ljava/util/List;)Ljava/util/List;"))
	private static List<CalnoNorHeroCatalog.Variant> calnonor$registerRam(List<CalnoNorHeroCatalog.Variant> variants) {
		// Wraps the list that CartSkinCatalog.variants returns inside the static initializer. It
		// is copied into an ArrayList so the ram entry can be appended whatever list type came
		// back, then frozen with List.copyOf.
		List<CalnoNorHeroCatalog.Variant> result = new ArrayList<>(variants);
		// The ram variant belongs to the "beast" group and has UNDEFINED acquisition.
		result.add(new CalnoNorHeroCatalog.Variant("beast_ram", "beast", CalnoNorHeroCatalog.Acquisition.UNDEFINED, List.of("beast"), ""));
		return List.copyOf(result);
	}

	@Inject(method = "<clinit>", at = @At("TAIL"))
	private static void calnonor$excludeRamFromSkins(CallbackInfo ci) {
		// Runs at the end of class init, after SKIN_IDS holds its final value, so every id is
		// checked. Any id that RamSkill.isRam accepts is dropped from the skin ids.
		SKIN_IDS = SKIN_IDS.stream().filter(id -> !RamSkill.isRam(id)).toList();
	}
}
