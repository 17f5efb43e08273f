/*
 * Overrides two CalnoNorSkillCooldowns lookups for skill ids that FounderSkillCatalog.find knows.
 * Remaining ticks come from the founder entity itself, and total ticks come from the catalog
 * ability's cooldown(). Any other skill, or a non-founder entity in remainingTicks, runs the
 * original method.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.founders.FounderEntity;
import calnonor.aot.founders.FounderSkillCatalog;
import calnonor.aot.skill.CalnoNorSkillCooldowns;

/** Reads founder skill cooldowns from the founder entity and the founder skill catalog. */
@Mixin(value = CalnoNorSkillCooldowns.class, remap = false)
public abstract class Founder187CooldownMixin {
    /**
     * Both conditions must hold. A founder using a non-catalog skill, or a catalog skill on
     * another entity, falls through to the original.
     */
    @Inject(method = "remainingTicks", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderRemaining(class_1297 player, String titan, String skill,
                                          CallbackInfoReturnable<Integer> cir) {
        if (player instanceof FounderEntity f
                && FounderSkillCatalog.find(skill) != null) {
            cir.setReturnValue(f.skillCooldown(skill));
        }
    }

    /**
     * The titan argument is ignored, so one skill id has the same total under every titan.
     * cooldown() passes through FounderCooldown212Mixin's wrap.
     */
    @Inject(method = "totalTicks", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderTotal(@SuppressWarnings("unused") String titan, String skill,
                                      CallbackInfoReturnable<Integer> cir) {
        var a = FounderSkillCatalog.find(skill);
        if (a != null) cir.setReturnValue(a.cooldown());
    }
}
