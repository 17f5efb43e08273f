/*
 * Adds a boolean cosmic flag to AttackTitanEntity with a false default. The flag is refreshed from
 * the owning player during a short window after the entity appears. The owner is found by the
 * shifter UUID in the server's player list. The value comes from CosmicProgress.isSelected, using
 * a key picked by the entity's concrete type.
 */
package calnonor.aot.mixin;

import daot.AttackTitanEntity;
import daot.TestShifterTitanEntity;

import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.cosmic.CosmicEntityAccess;
import calnonor.aot.cosmic.CosmicProgress;

@Mixin(AttackTitanEntity.class)
public abstract class CalnoNorCosmicAttackTitanStateMixin implements CosmicEntityAccess {
    @Unique private static final net.minecraft.class_2940<Boolean> CALNONOR_COSMIC =
            net.minecraft.class_2945.method_12791(AttackTitanEntity.class, net.minecraft.class_2943.field_13323);

    @Inject(method = "method_5693", at = @At("TAIL"), require = 0)
    private void calnonor$defineCosmic(net.minecraft.class_2945.class_9222 builder, CallbackInfo ci) {
        builder.method_56912(CALNONOR_COSMIC, false);
    }

    @Inject(method = "method_5773", at = @At("TAIL"), require = 0)
    private void calnonor$syncCosmic(CallbackInfo ci) {
        AttackTitanEntity self = (AttackTitanEntity)(Object)this;
        // Syncs only on a class_3218 level and only while field_6012 is at most 120 and a multiple
        // of 5, so at 0, 5, …, 120 (25 checks). After that the flag keeps its last value.
        if (!(self.method_37908() instanceof net.minecraft.class_3218 level) || self.field_6012 > 120 || self.field_6012 % 5 != 0) return;
        UUID uuid = self.getShifterUUID();
        net.minecraft.class_3222 owner = uuid == null ? null : level.method_8503().method_3760().method_14602(uuid);
        // With no UUID or no online owner the flag is left as it is, not reset to false.
        if (owner == null) return;
        // The checks run in order and the first match wins. An OriginalTitanEntity gets "original"
        // even if it is also another listed type, and anything else falls back to "attack".
        String key = self instanceof OriginalTitanEntity ? "original" : self instanceof TestShifterTitanEntity ? "jaw" : "attack";
        this.calnonor$setCosmic(CosmicProgress.isSelected(owner, key));
    }

    @Override
    public boolean calnonor$isCosmic() {
        return ((AttackTitanEntity)(Object)this).method_5841().method_12789(CALNONOR_COSMIC);
    }

    @Override
    public void calnonor$setCosmic(boolean value) {
        AttackTitanEntity self = (AttackTitanEntity)(Object)this;
        // As in the other setters, the value is written only on change.
        if (self.method_5841().method_12789(CALNONOR_COSMIC) != value) {
            self.method_5841().method_12778(CALNONOR_COSMIC, value);
        }
    }

}
