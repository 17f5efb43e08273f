/*
 * Adjusts incoming damage on class_1309 entities and notifies family abilities of hits on server
 * players. At the start of method_5643 the amount is scaled by FamilyAbilities.commandDefense
 * unless the target is a ShifterTitan. The amount is then raised by 10% when a BRAUS server player
 * hits a class_1429 with a class_1667 or class_1668. After the method returns true for a positive
 * amount on a server player, FamilyAbilities.hurt runs.
 */
package calnonor.aot.mixin;

import daot.ShifterTitan;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1429;
import net.minecraft.class_1667;
import net.minecraft.class_1668;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.family.FamilyAbilities;
import calnonor.aot.family.CalnoNorFamilySystem;

@Mixin(value = class_1309.class, priority = 1800)
public abstract class FamilyDamageMixin {
    /**
     * The test !(value > 0) also passes NaN through untouched. For example, 10 damage with a
     * defense of 0.9 becomes 9, and a qualifying BRAUS projectile then makes it 9.9.
     */
    @ModifyVariable(method = "method_5643", at = @At("HEAD"), argsOnly = true) private float calnonor$familyDefense(float value, class_1282 source, float amount) { class_1309 target = (class_1309)(Object)this; if (!(value > 0.0F)) return value; float result = value; if (!(target instanceof ShifterTitan)) result *= FamilyAbilities.commandDefense(target); if (source != null && source.method_5529() instanceof class_3222 attacker && CalnoNorFamilySystem.family(attacker) == CalnoNorFamilySystem.Family.BRAUS) { class_1297 direct = source.method_5526(); if ((direct instanceof class_1667 || direct instanceof class_1668) && target instanceof class_1429) result *= 1.10F; } return result; }
    @Inject(method = "method_5643", at = @At("RETURN"), require = 1) private void calnonor$treatmentDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) { if (Boolean.TRUE.equals(cir.getReturnValue()) && amount > 0.0F && (Object)this instanceof class_3222 player) FamilyAbilities.hurt(player); }
}
