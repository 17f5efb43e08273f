/*
 * Adds an integer tracked-data entry for the warhammer titan's variant, defaulting to 0. For the
 * first ticks of the entity's life it periodically copies the variant from the online shifter's
 * progress. Getter and setter go through the entity's data tracker, so the value reaches clients.
 */
package calnonor.aot.mixin;

import daot.WarhammerTitanEntity;

import java.util.UUID;

import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.variant.CalnoNorWarhammerVariantAccess;
import calnonor.aot.variant.CalnoNorWarhammerVariantProgress;

/**
 * Gives the warhammer titan its variant (0 default, 1 spear, 2 metal) as tracked data, taken from
 * the shifter's selection.
 */
@Mixin(WarhammerTitanEntity.class)
public abstract class CalnoNorWarhammerVariantStateMixin implements CalnoNorWarhammerVariantAccess {
    /**
     * Registered once per class; the integer serializer carries the variant number.
     */
    @Unique private static final class_2940<Integer> CALNONOR_WARHAMMER_VARIANT =
            class_2945.method_12791(WarhammerTitanEntity.class, class_2943.field_13327);

    @Inject(method = "method_5693", at = @At("TAIL"), require = 0)
    private void calnonor$defineWarhammerVariantData(class_2945.class_9222 builder, CallbackInfo ci) {
        // Starts at 0, the default variant, until the owner's choice is copied in.
        builder.method_56912(CALNONOR_WARHAMMER_VARIANT, 0);
    }

    /**
     * Same schedule as the attack variant: every 5 ticks during the first 120, server side only.
     * Without an online shifter the value stays as it is.
     */
    @Inject(method = "method_5773", at = @At("TAIL"), require = 0)
    private void calnonor$syncWarhammerVariantFromOwner(CallbackInfo ci) {
        WarhammerTitanEntity self = (WarhammerTitanEntity) (Object) this;
        // Client worlds are skipped, so only the server writes the value.
        if (!(self.method_37908() instanceof class_3218 level) || self.method_37908().field_9236) return;
        // Runs on ages that are multiples of 5 up to 120, at most 25 checks.
        if (self.field_6012 > 120 || self.field_6012 % 5 != 0) return;
        UUID ownerId = self.getShifterUUID();
        // Looks the shifter up among online players by UUID; an offline or absent shifter gives
        // null.
        class_3222 owner = ownerId == null ? null : level.method_8503().method_3760().method_14602(ownerId);
        if (owner == null) return;
        this.calnonor$setWarhammerVariant(CalnoNorWarhammerVariantProgress.variant(owner));
    }

    @Override public int calnonor$getWarhammerVariant() {
        return ((WarhammerTitanEntity) (Object) this).method_5841().method_12789(CALNONOR_WARHAMMER_VARIANT);
    }

    @Override public void calnonor$setWarhammerVariant(int variant) {
        WarhammerTitanEntity self = (WarhammerTitanEntity) (Object) this;
        // Writes only when the value differs, so repeated syncs with the same variant do not touch
        // the tracker.
        if (self.method_5841().method_12789(CALNONOR_WARHAMMER_VARIANT) != variant) {
            self.method_5841().method_12778(CALNONOR_WARHAMMER_VARIANT, variant);
        }
    }
}
