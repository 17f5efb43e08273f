/*
 * Adds two boolean flags to AttackTitanEntity and exposes them through CalnoNorAttackVariantAccess
 * and PrimordialAttackVariantAccess. Both keys get a false default when method_5693 finishes.
 * After each method_5773 call, CalnoNorAttackVariantProgress.syncFromOwner receives the entity and
 * may change the flags through the setters below. Getters and setters only read and write the
 * values stored under the two keys in the holder returned by method_5841.
 */
package calnonor.aot.mixin;

import daot.AttackTitanEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.PrimordialAttackVariantAccess;
import calnonor.aot.variant.CalnoNorAttackVariantAccess;
import calnonor.aot.variant.CalnoNorAttackVariantProgress;

@Mixin(AttackTitanEntity.class)
public abstract class CalnoNorAttackVariantStateMixin implements CalnoNorAttackVariantAccess, PrimordialAttackVariantAccess {
    /**
     * Each key is created once, when the class is initialised, against AttackTitanEntity. Both
     * keys use the same boolean serializer and differ only in the order they are created.
     */
    @Unique private static final net.minecraft.class_2940<Boolean> CALNONOR_GRISHA_VARIANT =
            net.minecraft.class_2945.method_12791(AttackTitanEntity.class, net.minecraft.class_2943.field_13323);
    private static final net.minecraft.class_2940<Boolean> CALNONOR_PRIMORDIAL_VARIANT =
            net.minecraft.class_2945.method_12791(AttackTitanEntity.class, net.minecraft.class_2943.field_13323);

    /**
     * Runs after the entity's own entries in method_5693 are defined. With require = 0 the game
     * still loads if no target matches, but the keys then get no defaults.
     */
    @Inject(method = "method_5693", at = @At("TAIL"), require = 0)
    private void calnonor$defineAttackVariantData(net.minecraft.class_2945.class_9222 builder, CallbackInfo ci) {
        builder.method_56912(CALNONOR_GRISHA_VARIANT, false);
        builder.method_56912(CALNONOR_PRIMORDIAL_VARIANT, false);
    }

    @Inject(method = "method_5773", at = @At("TAIL"), require = 0)
    private void calnonor$syncAttackVariantFromOwner(CallbackInfo ci) {
        // The same object is passed three times: as the entity and as each of the two access views
        // the helper writes through.
        CalnoNorAttackVariantProgress.syncFromOwner((AttackTitanEntity)(Object)this, this, this);
    }

    @Override public boolean calnonor$isGrishaVariant() {
        AttackTitanEntity self = (AttackTitanEntity)(Object)this;
        return self.method_5841().method_12789(CALNONOR_GRISHA_VARIANT);
    }

    @Override public void calnonor$setGrishaVariant(boolean value) {
        AttackTitanEntity self = (AttackTitanEntity)(Object)this;
        // The flag is written only when the new value differs from the stored one, so calling the
        // setter with the current value leaves the stored value untouched.
        if (self.method_5841().method_12789(CALNONOR_GRISHA_VARIANT) != value) {
            self.method_5841().method_12778(CALNONOR_GRISHA_VARIANT, value);
        }
    }

    @Override public boolean calnonor$isPrimordialVariant() {
        return ((AttackTitanEntity)(Object)this).method_5841().method_12789(CALNONOR_PRIMORDIAL_VARIANT);
    }

    @Override public void calnonor$setPrimordialVariant(boolean value) {
        AttackTitanEntity self = (AttackTitanEntity)(Object)this;
        if (self.method_5841().method_12789(CALNONOR_PRIMORDIAL_VARIANT) != value) {
            self.method_5841().method_12778(CALNONOR_PRIMORDIAL_VARIANT, value);
        }
    }

}
