/*
 * Adds two integer values, a cooldown and a pose counter, both defaulting to 0, to
 * CalnoNorFoundingTitanEntity. They are exposed through the overloaded getter and setter pairs of
 * PrimordialState203. After each method_5773 call, while field_9236 is false, the pose counter
 * drops by one and the cooldown is overwritten from PrimordialLegion203.remaining.
 */
package calnonor.aot.mixin;

import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.founding.PrimordialLegion203;
import calnonor.aot.founding.PrimordialState203;

@Mixin(value = CalnoNorFoundingTitanEntity.class, remap = false)
public abstract class PrimordialState203Mixin implements PrimordialState203 {

    @Unique private static final class_2940<Integer> PRIMORDIAL_COOLDOWN203 =
            class_2945.method_12791(CalnoNorFoundingTitanEntity.class, class_2943.field_13327);
    @Unique private static final class_2940<Integer> PRIMORDIAL_POSE203 =
            class_2945.method_12791(CalnoNorFoundingTitanEntity.class, class_2943.field_13327);

    @Inject(method = "method_5693", at = @At("TAIL"))
    private void primordialData(class_2945.class_9222 builder, CallbackInfo ci) {
        builder.method_56912(PRIMORDIAL_COOLDOWN203, 0);
        builder.method_56912(PRIMORDIAL_POSE203, 0);
    }

    @Override public int calnonor$legionCooldown() { return ((CalnoNorFoundingTitanEntity)(Object)this).method_5841().method_12789(PRIMORDIAL_COOLDOWN203); }
    /**
     * Setters clamp at zero, so -3 is stored as 0. Unlike the attack titan setters, they write
     * even when the value is unchanged.
     */
    @Override public void calnonor$legionCooldown(int ticks) { ((CalnoNorFoundingTitanEntity)(Object)this).method_5841().method_12778(PRIMORDIAL_COOLDOWN203, Math.max(0, ticks)); }
    @Override public int calnonor$legionPose() { return ((CalnoNorFoundingTitanEntity)(Object)this).method_5841().method_12789(PRIMORDIAL_POSE203); }
    @Override public void calnonor$legionPose(int ticks) { ((CalnoNorFoundingTitanEntity)(Object)this).method_5841().method_12778(PRIMORDIAL_POSE203, Math.max(0, ticks)); }

    @Inject(method = "method_5773", at = @At("TAIL"))
    private void primordialTick(CallbackInfo ci) {
        CalnoNorFoundingTitanEntity legal = (CalnoNorFoundingTitanEntity)(Object)this;
        if (legal.method_37908().field_9236) return;
        // The pose counts down one per tick to 0, for example 3, 2, 1, 0. The > 0 check stops it
        // there.
        if (this.calnonor$legionPose() > 0) this.calnonor$legionPose(this.calnonor$legionPose() - 1);
        // The cooldown is recomputed each tick rather than counted down. A value set through
        // calnonor$legionCooldown elsewhere lasts only until the next tick. It is 0 whenever
        // method_5642 is not a class_3222.
        this.calnonor$legionCooldown(legal.method_5642() instanceof class_3222 player ? PrimordialLegion203.remaining(player) : 0);
    }
}
