/*
 * After class_4184.method_19321 finishes, moves its result to a position supplied by
 * FalcoCamera197 whenever FalcoCamera197.ridden links the passed entity to a FalcoEntity197. The
 * three shadowed methods are members of the target class, called directly on this instance.
 */
package calnonor.aot.client.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_243;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.falco.FalcoCamera197;
import calnonor.aot.falco.FalcoEntity197;

@Mixin(value = class_4184.class, remap = false, priority = 500)
public abstract class FalcoCamera197Mixin {
    @Shadow
    protected abstract void method_19327(double x, double y, double z);

    @Shadow
    protected abstract float method_19318(float pitch);

    @Shadow
    protected abstract void method_19324(float yaw, float pitch, float roll);

    /**
     * Injecting at TAIL lets the target method run to the end first, so the values set here come
     * last.
     */
    @Inject(method = "method_19321", at = @At("TAIL"))
    private void falcoCamera(class_1922 area, class_1297 entity, boolean detached, boolean mirrored,
                             float tickDelta, CallbackInfo ci) {
        FalcoEntity197 falco = FalcoCamera197.ridden(entity);
        if (falco == null) return;

        class_243 head = FalcoCamera197.position(falco, detached, tickDelta);
        method_19327(head.field_1352, head.field_1351, head.field_1350);
        // Only the detached case calls method_19324. Its first argument is the negated
        // method_19318 result for FalcoCamera197.distance(falco), and the other two arguments are
        // zero.
        if (detached) {
            method_19324(-method_19318(FalcoCamera197.distance(falco)), 0F, 0F);
        }
    }
}
