/*
 * Wraps the first Builder.category call inside NecYaclFactory.create. The builder, the category
 * and the original operation go to OverlyYaclCategory295.add, and its returned builder replaces
 * the one the call would give. With require 1, mixin application fails if this call site is not
 * found.
 */
package calnonor.occompat;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.YetAnotherConfigLib;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.ocbridge.OverlyYaclCategory295;

@Mixin(targets = "daotoc.gui.NecYaclFactory", remap = false)
public abstract class OverlyConfiguredYaclMixin295 {
    /**
     * Ordinal 0 limits the wrap to the first category call. Later categories are added unchanged.
     */
    @WrapOperation(method = "create", at = @At(value = "INVOKE", target = "Ldev/isxander/yacl3/api/YetAnotherConfigLib$Builder;category(Ldev/isxander/yacl3/api/ConfigCategory;)Ldev/isxander/yacl3/api/YetAnotherConfigLib$Builder;", ordinal = 0), require = 1)
    private static YetAnotherConfigLib.Builder add(
            YetAnotherConfigLib.Builder builder,
            ConfigCategory category,
            Operation<YetAnotherConfigLib.Builder> delegate) {
        return OverlyYaclCategory295.add(builder, category, delegate);
    }
}
