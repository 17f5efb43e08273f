/*
 * Passes every living entity's movement vector through YmirFields.movement before the move method
 * uses it, so Ymir effects can change or stop motion at one point.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import calnonor.aot.ymir.YmirFields;

@Mixin(value = class_1297.class, remap = false)
public abstract class YmirMovementMixin {
    /**
     * argsOnly targets the movement parameter itself, so the returned vector replaces it for the
     * whole method.
     */
    @ModifyVariable(method = "method_5784", at = @At("HEAD"), argsOnly = true)
    private class_243 ymirRootAndArena(class_243 movement) {
        // Non-living entities move unchanged; the root and the arenas are YmirFields.movement.
        if (!((Object) this instanceof class_1309 living)) return movement;
        return YmirFields.movement(living, movement);
    }
}
