/*
 * Extends method_5851 on every entity: when it would return false, it returns true for living,
 * visible TableShifterEntity or ReflyReissEntity instances. This applies only to entities in the
 * local player's world within 64 blocks, and only while the local player's helmet-slot stack is a
 * ZekesGlassesItem.
 */
package calnonor.aot.client.mixin;

import daot.ZekesGlassesItem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.ReflyReissEntity;
import calnonor.aot.TableShifterEntity;

/**
 * Makes nearby shifter entities glow for a local player wearing Zeke's Glasses.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1297.class)
public abstract class CalnoNorZekesCarrierGlowMixin {

    /** 64 blocks squared. */
    private static final double CALNONOR_ZEKE_RANGE_SQ = 64.0D * 64.0D;

    @Inject(method = "method_5851", at = @At("RETURN"), cancellable = true)
    private void calnonor$keepCarrierGlow(CallbackInfoReturnable<Boolean> cir) {
        // An original true is kept, so this hook can only turn false into true.
        if (cir.getReturnValue()) return;

        class_1297 self = (class_1297) (Object) this;
        if (!(self instanceof TableShifterEntity)
                && !(self instanceof ReflyReissEntity)) {
            return;
        }

        // Only living, visible entities glow.
        if (!self.method_5805() || self.method_5767()) return;

        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null) return;
        // Entities from a different world instance are skipped even when their coordinates are
        // close.
        if (self.method_37908() != mc.field_1687) return;
        // Squared distance is compared against 64 * 64 = 4096, so no square root is taken; an
        // entity at exactly 64 blocks still counts.
        if (mc.field_1724.method_5858(self) > CALNONOR_ZEKE_RANGE_SQ) return;

        // field_6169 is the slot read as the helmet; an empty stack fails the check before its
        // item is inspected.
        class_1799 helmet = mc.field_1724.method_6118(class_1304.field_6169);
        if (!helmet.method_7960()
                && helmet.method_7909() instanceof ZekesGlassesItem) {
            cir.setReturnValue(true);
        }
    }
}
