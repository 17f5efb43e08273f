/*
 * Appends "beast_ram" to the end of the skin list that the menu server's static initializer gets
 * from CartSkinCatalog.append. The result is an unmodifiable copy built from a new list, not an
 * in-place change.
 */
package calnonor.aot.ram.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import java.util.ArrayList;
import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.CalnoNorTitanMenuServer;

@Mixin(value = CalnoNorTitanMenuServer.class, remap = false)
abstract class MenuMixin {
	@ModifyExpressionValue(method = "<clinit>", at = @At(value = "INVOKE", target = "Lcalnonor/aot/variant/CartSkinCatalog;append(Ljava/util/List;)Ljava/util/List;"))
	private static List<String> calnonor$addRamToMenu(List<String> skins) {
		List<String> result = new ArrayList<>(skins);
		result.add("beast_ram");
		return List.copyOf(result);
	}
}
