/*
 * Wraps FounderSkillCatalog.Ability.cooldown so that each call returns CooldownPolicy212.ticks for
 * the category "titan", the ability's id and the cooldown the original computed.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import calnonor.aot.settings.CooldownPolicy212;

/**
 * The string target reaches the nested Ability type. Priority 6000 is above Mixin's default of
 * 1000.
 */
@Mixin(targets = "calnonor.aot.founders.FounderSkillCatalog$Ability", remap = false, priority = 6000)
public abstract class FounderCooldown212Mixin {
    /**
     * Binds to Ability's own id() so the policy is keyed per ability.
     */
    @Shadow public abstract String id();
    @WrapMethod(method = "cooldown")
    private int cooldown212(Operation<Integer> original) {
        return CooldownPolicy212.ticks("titan", id(), original.call());
    }
}
