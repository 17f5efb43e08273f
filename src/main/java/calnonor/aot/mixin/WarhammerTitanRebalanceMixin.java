/*
 * Adds two timed abilities to the Warhammer titan, a hardened block and a control center, each
 * with an active-tick counter and a cooldown counter kept as four integer entries in the entity's
 * tracked data. The entries start at zero when the tracker is built, and each server tick lowers
 * every positive one by one. A start method refuses while that ability is cooling down or either
 * ability is active; otherwise it loads duration and cooldown from the balance config. The getters
 * and the control-center end read or clear the same entries.
 */
package calnonor.aot.mixin;

import daot.WarhammerTitanEntity;

import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.balance.CalnoNorWarhammerAbilityState;
import calnonor.aot.controlcenter.ControlCenterTransfer;

@Mixin(value = WarhammerTitanEntity.class, priority = 2100)
public abstract class WarhammerTitanRebalanceMixin implements CalnoNorWarhammerAbilityState, ControlCenterTransfer.Timer {
    /**
     * All four keys use the integer handler and are registered against WarhammerTitanEntity, so
     * each is a separate entry on every Warhammer titan.
     */
    @Unique private static final class_2940<Integer> CALNONOR_BLOCK_COOLDOWN = class_2945.method_12791(WarhammerTitanEntity.class, class_2943.field_13327);
    @Unique private static final class_2940<Integer> CALNONOR_BLOCK_TICKS = class_2945.method_12791(WarhammerTitanEntity.class, class_2943.field_13327);
    @Unique private static final class_2940<Integer> CALNONOR_CONTROL_COOLDOWN = class_2945.method_12791(WarhammerTitanEntity.class, class_2943.field_13327);
    @Unique private static final class_2940<Integer> CALNONOR_CONTROL_TICKS = class_2945.method_12791(WarhammerTitanEntity.class, class_2943.field_13327);

    @Inject(method = "method_5693", at = @At("TAIL"))
    private void calnonor$defineBalanceData(class_2945.class_9222 builder, CallbackInfo ci) {
        // The getters and start methods read these keys, so each must be added here; a value of 0
        // means idle and off cooldown.
        builder.method_56912(CALNONOR_BLOCK_COOLDOWN, 0);
        builder.method_56912(CALNONOR_BLOCK_TICKS, 0);
        builder.method_56912(CALNONOR_CONTROL_COOLDOWN, 0);
        builder.method_56912(CALNONOR_CONTROL_TICKS, 0);
    }

    @Inject(method = "method_5773", at = @At("TAIL"))
    private void calnonor$tickWarhammerStates(CallbackInfo ci) {
        WarhammerTitanEntity self = (WarhammerTitanEntity) (Object) this;
        // Only the server counts down, so clients never lower the values themselves.
        if (self.method_37908().field_9236) return;
        // Both counters are set together at start and run side by side: with a duration of 60 and
        // a cooldown of 200, the ability ends after 60 ticks and can restart 140 ticks later,
        // because the cooldown counts from the start, not the end.
        decrement(self, CALNONOR_BLOCK_COOLDOWN);
        decrement(self, CALNONOR_BLOCK_TICKS);
        decrement(self, CALNONOR_CONTROL_COOLDOWN);
        decrement(self, CALNONOR_CONTROL_TICKS);
    }

    @Unique
    private static void decrement(WarhammerTitanEntity self, class_2940<Integer> key) {
        int value = self.method_5841().method_12789(key);
        // Stops at zero and never goes negative; at zero the entry is left untouched instead of
        // being rewritten each tick.
        if (value > 0) self.method_5841().method_12778(key, value - 1);
    }

    @Override
    public boolean calnonor$startHardenedBlock() {
        WarhammerTitanEntity self = (WarhammerTitanEntity) (Object) this;
        // The two abilities exclude each other: a running control center blocks this start, as a
        // running hardened block blocks the other.
        if (calnonor$getHardenedBlockCooldown() > 0 || calnonor$getHardenedBlockTicks() > 0 || calnonor$getControlCenterTicks() > 0) return false;
        CalnoNorTitanBalance.WarhammerAbilities abilities = CalnoNorTitanBalance.get().warhammerAbilities;
        // The config is read at each start, so a changed balance value applies from the next
        // activation.
        self.method_5841().method_12778(CALNONOR_BLOCK_TICKS, abilities.hardenedBlockDurationTicks);
        self.method_5841().method_12778(CALNONOR_BLOCK_COOLDOWN, abilities.hardenedBlockCooldownTicks);
        return true;
    }

    @Override
    public boolean calnonor$startControlCenter() {
        WarhammerTitanEntity self = (WarhammerTitanEntity) (Object) this;
        // Mirrors the hardened-block check, with the cooldown and active counters swapped.
        if (calnonor$getControlCenterCooldown() > 0 || calnonor$getControlCenterTicks() > 0 || calnonor$getHardenedBlockTicks() > 0) return false;
        CalnoNorTitanBalance.WarhammerAbilities abilities = CalnoNorTitanBalance.get().warhammerAbilities;
        self.method_5841().method_12778(CALNONOR_CONTROL_TICKS, abilities.controlCenterDurationTicks);
        self.method_5841().method_12778(CALNONOR_CONTROL_COOLDOWN, abilities.controlCenterCooldownTicks);
        return true;
    }

    @Override public int calnonor$getHardenedBlockCooldown() { return ((WarhammerTitanEntity) (Object) this).method_5841().method_12789(CALNONOR_BLOCK_COOLDOWN); }
    @Override public int calnonor$getHardenedBlockTicks() { return ((WarhammerTitanEntity) (Object) this).method_5841().method_12789(CALNONOR_BLOCK_TICKS); }
    @Override public int calnonor$getControlCenterCooldown() { return ((WarhammerTitanEntity) (Object) this).method_5841().method_12789(CALNONOR_CONTROL_COOLDOWN); }
    @Override public int calnonor$getControlCenterTicks() { return ((WarhammerTitanEntity) (Object) this).method_5841().method_12789(CALNONOR_CONTROL_TICKS); }
    /**
     * Only the active counter is cleared; the cooldown keeps counting down from where it stands.
     */
    @Override public void calnonor$endControlCenter() { ((WarhammerTitanEntity) (Object) this).method_5841().method_12778(CALNONOR_CONTROL_TICKS, 0); }
}
