package calnonor.aot.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import calnonor.aot.ymir.YmirFields;
import calnonor.aot.ymir.YmirStatus;

@Mixin(value = class_1297.class, remap = false)
public abstract class YmirMovementMixin {
    @ModifyVariable(method = "method_5784", at = @At("HEAD"), argsOnly = true)
    private class_243 ymirRootAndArena(class_243 movement) {
        // Non-living entities, dead ones and those where method_7325 is true move unchanged.
        if (!((Object) this instanceof class_1309 living) || !living.method_5805() || living.method_7325()) return movement;
        if (living.method_6059(YmirStatus.ROOTED)) {
            class_243 vel = living.method_18798();
            // Rooting zeroes horizontal velocity and movement but keeps the vertical part, so a
            // rooted entity can still fall or rise.
            living.method_18799(new class_243(0.0D, vel.field_1351, 0.0D));
            movement = new class_243(0.0D, movement.field_1351, 0.0D);
        }
        return YmirFields.clip(living, movement);
    }
}
