/*
 * Wraps two getters of the human skill record, targeted by name. cooldownTicks passes through
 * CooldownPolicy212.ticks under the "human" category, and shifterDamage passes through
 * CooldownPolicy212.humanDamage. In both, the original value is always computed first and handed
 * to the policy with the skill's id().
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import calnonor.aot.settings.CooldownPolicy212;

@Mixin(targets = "calnonor.aot.humanskills.CalnoNorHumanSkillCatalog$Skill", remap = false, priority = 6000)
public abstract class HumanSkillBalance212Mixin {
    @Shadow public abstract String id();

    @WrapMethod(method = "cooldownTicks")
    private int calnonor$cooldown212(Operation<Integer> original) {
        return CooldownPolicy212.ticks("human", id(), original.call());
    }

    @WrapMethod(method = "shifterDamage")
    private float calnonor$damage212(Operation<Float> original) {
        return CooldownPolicy212.humanDamage(id(), original.call());
    }
}
