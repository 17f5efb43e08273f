/*
 * Wraps the skill cooldown total so its raw value is passed through CooldownPolicy212 under the
 * "titan" category before any caller sees it.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.settings.CooldownPolicy212;

@Mixin(targets = "calnonor.aot.skill.CalnoNorSkillCooldowns", remap = false, priority = 7000)
public abstract class CooldownHud212Mixin {
    @WrapMethod(method = "totalTicks")
    private static int total212(String titanKey, String skillId, Operation<Integer> original) {
        CooldownPolicy212.rawEnter();
        int base;
        // rawEnter and rawExit bracket the original lookup, and the finally keeps them paired even
        // if the lookup throws.
        try { base = original.call(titanKey, skillId); } finally { CooldownPolicy212.rawExit(); }
        return CooldownPolicy212.ticks("titan", skillId, base);
    }
}
