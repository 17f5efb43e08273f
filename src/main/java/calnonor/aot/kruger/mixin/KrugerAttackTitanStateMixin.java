/*
 * Adds a boolean Kruger-variant flag to daot.AttackTitanEntity and exposes it through
 * KrugerAttackTitanAccess. One key is created in a static field and given a default of false when
 * method_5693 finishes. At the end of each method_5773 call, the value from
 * KrugerAttackTitanSkin.variantFromOwner is copied into the flag. Both reads and writes go through
 * the entity's method_5841 store.
 */
package calnonor.aot.kruger.mixin;

import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.kruger.KrugerAttackTitanAccess;
import calnonor.aot.kruger.KrugerAttackTitanSkin;

@Mixin(value = daot.AttackTitanEntity.class, remap = false)
public abstract class KrugerAttackTitanStateMixin implements KrugerAttackTitanAccess {
    /**
     * A single static key is shared by every instance, so all attack titans carry the same flag
     * slot.
     */
    @Unique
    private static final class_2940<Boolean> CALNONOR_KRUGER_VARIANT =
            class_2945.method_12791(daot.AttackTitanEntity.class, class_2943.field_13323);

    @Inject(method = "method_5693", at = @At("TAIL"), remap = false, require = 1)
    private void calnonor$defineKrugerVariant(class_2945.class_9222 builder, CallbackInfo ci) {
        builder.method_56912(CALNONOR_KRUGER_VARIANT, false);
    }

    // Every 5 ticks on the server, mirror the shifter's selected skin into the tracked data.
    @Inject(method = "method_5773", at = @At("TAIL"), remap = false, require = 1)
    private void calnonor$syncKrugerVariantFromOwner(CallbackInfo ci) {
        Boolean variant = KrugerAttackTitanSkin.variantFromOwner((daot.AttackTitanEntity) (Object) this);
        // A null result leaves the current flag as it is rather than resetting it to false.
        if (variant != null) {
            calnonor$setKrugerVariant(variant);
        }
    }

    @Override
    public boolean calnonor$isKrugerVariant() {
        return (Boolean) ((daot.AttackTitanEntity) (Object) this).method_5841().method_12789(CALNONOR_KRUGER_VARIANT);
    }

    @Override
    public void calnonor$setKrugerVariant(boolean value) {
        daot.AttackTitanEntity self = (daot.AttackTitanEntity) (Object) this;
        // Writing only when the stored value differs means the per-tick sync above causes a write
        // only on an actual change.
        if (((Boolean) self.method_5841().method_12789(CALNONOR_KRUGER_VARIANT)) != value) {
            self.method_5841().method_12778(CALNONOR_KRUGER_VARIANT, value);
        }
    }
}
