/*
 * In triggerBlindness of six shifter titan classes, the constant 120 becomes 80 when
 * HumanSkillExtensions.eyeStrike is true for this entity; otherwise it stays 120. At the game's 20
 * ticks per second, that is four seconds instead of six. With require = 0, a class lacking the
 * method or the constant is skipped without error.
 */
package calnonor.aot.mixin;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.WarhammerTitanEntity;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import calnonor.aot.humanskills.HumanSkillExtensions;

@Mixin(value = {
        AttackTitanEntity.class, ArmoredTitanEntity.class, BeastTitanEntity.class,
        FemaleTitanEntity.class, WarhammerTitanEntity.class, ColossalTitanEntity.class
}, remap = false)
public abstract class HumanShifterBlindDurationMixin {
    @ModifyConstant(method = "triggerBlindness", constant = @Constant(intValue = 120), require = 0)
    private int calnonor$fourSecondShifterEyes(int duration) {
        return HumanSkillExtensions.eyeStrike((class_1309) (Object) this) ? 80 : duration;
    }
}
