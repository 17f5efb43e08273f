/*
 * Replaces both 160 constants in Suppression.apply with the duration scaled under the royal_decree
 * key. With require = 2, loading fails if fewer than two are found.
 */
package calnonor.aot.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import calnonor.aot.settings.FamilySkillBuffs213;

@Mixin(targets = "calnonor.aot.family.Suppression", remap = false)
public abstract class FamilySuppression213Mixin {
    @ModifyConstant(method = "apply", constant = @Constant(intValue = 160), require = 2) private static int duration213(int value) { return FamilySkillBuffs213.duration("royal_decree", value); }
}
