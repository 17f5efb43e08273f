/*
 * Routes the class_1309.method_5814 position calls inside WarhammerSpikeEntity's method_5773
 * through ImpaleTerrain1977.destination, so the entity is placed at the adjusted coordinates
 * rather than the raw ones.
 */
package calnonor.aot.raidfix1977.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import daot.WarhammerSpikeEntity;

import net.minecraft.class_1309;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.raidfix1977.ImpaleTerrain1977;

@Mixin(value = WarhammerSpikeEntity.class, remap = false)
public abstract class WarhammerImpaleTerrain1977Mixin {
    /**
     * require = 2 makes mixin application fail unless at least two such call sites are matched.
     */
    @WrapOperation(
            method = "method_5773",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1309;method_5814(DDD)V"),
            require = 2,
            remap = false
    )
    private void calnonor$collideImpaleDescent(class_1309 entity, double x, double y, double z,
            Operation<Void> operation) {
        class_243 dest = ImpaleTerrain1977.destination(entity, x, y, z);
        operation.call(entity, dest.field_1352, dest.field_1351, dest.field_1350);
    }
}
