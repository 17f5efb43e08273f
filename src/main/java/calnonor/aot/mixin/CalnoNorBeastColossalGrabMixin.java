/*
 * Keeps a grab hand's collision size and its fixed-offset fallback distances in proportion to the
 * scale reported for its parent titan. At the start of each tick the scale is read again; only
 * when it differs is it stored and the dimensions recomputed, so the size override picks up the
 * new factor.
 */
package calnonor.aot.mixin;

import daot.BeastTitanGrabEntity;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;
import net.minecraft.class_4048;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.skill.CalnoNorBeastColossalAbilities;

/** Scales a colossal beast's grab hand dimensions with its parent titan. */
@Mixin(BeastTitanGrabEntity.class)
public abstract class CalnoNorBeastColossalGrabMixin extends class_1308 {
    /**
     * Starts at 1 so that, before the first tick reads the parent's scale, the hand keeps its base
     * size and base offsets.
     */
    @Unique
    private float calnonor$handScale = 1f;

    protected CalnoNorBeastColossalGrabMixin(class_1299<? extends class_1308> type, class_1937 level) {
        super(type, level);
    }

    @Override
    public class_4048 method_55694(class_4050 pose) {
        // Scales the pose's base dimensions by the stored factor; a zero or negative factor falls
        // back to 1 so the box never collapses or turns inside out.
        return super.method_55694(pose).method_18383(calnonor$handScale > 0f ? calnonor$handScale : 1f);
    }

    @Inject(method = "method_5773", at = @At("HEAD"))
    private void calnonor$refreshColossalHand(CallbackInfo ci) {
        float scale = CalnoNorBeastColossalAbilities.scale(((BeastTitanGrabEntity) (Object) this).getParentTitan());
        if (scale != calnonor$handScale) {
            calnonor$handScale = scale;
            // Recomputes the entity's dimensions so the override above runs again with the new
            // factor. Doing this only on a change avoids a recalculation every tick.
            this.method_18382();
        }
    }

    /** scales the hand's 5.0/10.0 arm-length fallback with the hand size */
    @ModifyConstant(method = "positionFromStaticOffset", constant = {
            @Constant(doubleValue = 5.0), @Constant(doubleValue = 10.0)}, remap = false)
    private double calnonor$colossalHandFallback(double original) {
        // With a factor of 2, the 5.0 fallback becomes 10.0 and the 10.0 fallback becomes 20.0.
        return original * calnonor$handScale;
    }
}
