/*
 * Wraps FourArmsSkills.cooldown, targeted by class name, so its result passes through
 * CooldownPolicy212.ticks under the "titan" category. The skill id and the original cooldown are
 * passed along, and the original is always computed first.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.settings.CooldownPolicy212;

@Mixin(targets = "calnonor.aot.skill.FourArmsSkills", remap = false, priority = 6000)
public abstract class FourArmsCooldown212Mixin {
    @WrapMethod(method = "cooldown")
    private static int calnonor$cooldown212(String skillId, Operation<Integer> original) {
        return CooldownPolicy212.ticks("titan", skillId, original.call(skillId));
    }
}
