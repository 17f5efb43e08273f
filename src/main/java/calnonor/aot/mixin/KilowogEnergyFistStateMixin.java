/*
 * Keeps an on/off energy-fist flag on the Armored titan body as a tracked boolean, read and
 * written through KilowogEnergyFistState. The flag starts false when the body's tracker is built.
 * After each tick of the body, KilowogEnergyFistAbility.tick gets the entity so it can act on the
 * flag.
 */
package calnonor.aot.mixin;

import daot.ArmoredTitanEntity;

import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.skill.KilowogEnergyFistAbility;
import calnonor.aot.skill.KilowogEnergyFistState;

@Mixin(value = ArmoredTitanEntity.class, remap = false)
public abstract class KilowogEnergyFistStateMixin implements KilowogEnergyFistState {
    @Unique private static final class_2940<Boolean> ENERGY_FIST =
            class_2945.method_12791(ArmoredTitanEntity.class, class_2943.field_13323);

    @Inject(method = "method_5693", at = @At("TAIL"))
    private void calnonor$energyFistData(class_2945.class_9222 builder, CallbackInfo ci) {
        // This default must exist before the getter or setter touches the key.
        builder.method_56912(ENERGY_FIST, false);
    }

    @Override
    public boolean calnonor$isEnergyFistEnabled() {
        return ((ArmoredTitanEntity) (Object) this).method_5841().method_12789(ENERGY_FIST);
    }

    /**
     * Writes through the tracker, so a change made on the server reaches clients that track the
     * body.
     */
    @Override
    public void calnonor$setEnergyFistEnabled(boolean enabled) {
        ((ArmoredTitanEntity) (Object) this).method_5841().method_12778(ENERGY_FIST, enabled);
    }

    /**
     * The server switches the fist off once it can no longer be used.
     */
    @Inject(method = "method_5773", at = @At("TAIL"))
    private void calnonor$energyFistTick(CallbackInfo ci) {
        // This hook has no side check. Any split between server and client is left to
        // KilowogEnergyFistAbility.tick.
        KilowogEnergyFistAbility.tick((ArmoredTitanEntity) (Object) this);
    }
}
