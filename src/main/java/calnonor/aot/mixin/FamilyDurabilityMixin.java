/*
 * Cuts item wear for EISEN players to 80% on average, except for BladeItem stacks. The whole part
 * of value times 0.8 always applies, and the fraction becomes one extra point with matching
 * probability. For example, 3 gives 2.4, so 2 wear, or 3 when the random double is below 0.4.
 */
package calnonor.aot.mixin;

import daot.BladeItem;

import java.util.function.Consumer;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import calnonor.aot.family.CalnoNorFamilySystem;

@Mixin(class_1799.class)
public abstract class FamilyDurabilityMixin {
    @ModifyVariable(method = "method_7970", at = @At("HEAD"), argsOnly = true, ordinal = 0) private int calnonor$eisenWear(int value, int amount, class_3218 level, class_3222 player, Consumer<class_1792> onBreak) { if (value <= 0 || player == null || CalnoNorFamilySystem.family(player) != CalnoNorFamilySystem.Family.EISEN) return value; if (((class_1799)(Object)this).method_7909() instanceof BladeItem) return value; double expected = value * 0.8D; int base = (int)expected; if (player.method_59922().method_43058() < expected - base) base++; return base; }
}
