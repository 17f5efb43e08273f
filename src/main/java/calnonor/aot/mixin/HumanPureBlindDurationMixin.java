/*
 * In triggerEyeHurt of seven pure titan classes, the constant 100 becomes 80 when
 * HumanSkillExtensions.eyeStrike is true for this entity; otherwise it stays 100. At the game's 20
 * ticks per second, that is four seconds instead of five. With require = 0, a class lacking the
 * method or the constant is skipped without error.
 */
package calnonor.aot.mixin;

import daot.ConnieFatherEntity;
import daot.FritzTitanEntity;
import daot.SadTitanEntity;
import daot.SmallTitan2Entity;
import daot.SmallTitanEntity;
import daot.TitanEntity;
import daot.YellowTitanEntity;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import calnonor.aot.humanskills.HumanSkillExtensions;

@Mixin(value = {
        TitanEntity.class, SmallTitanEntity.class, SmallTitan2Entity.class, FritzTitanEntity.class,
        YellowTitanEntity.class, SadTitanEntity.class, ConnieFatherEntity.class
}, remap = false)
public abstract class HumanPureBlindDurationMixin {
    @ModifyConstant(method = "triggerEyeHurt", constant = @Constant(intValue = 100), require = 0)
    private int calnonor$fourSecondPureEyes(int duration) {
        return HumanSkillExtensions.eyeStrike((class_1309) (Object) this) ? 80 : duration;
    }
}
