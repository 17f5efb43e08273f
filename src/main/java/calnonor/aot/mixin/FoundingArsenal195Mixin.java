/*
 * Intercepts FounderSkillEngine.impact for a single ability. When the founder is a
 * FoundingWarhammer195 and the ability id is exactly "founding_warhammer.founding_arsenal", the
 * titan's weapon is cycled for the player and the original impact handling is cancelled. Any other
 * founder or ability passes through unchanged.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.founders.FounderEntity;
import calnonor.aot.founders.FounderSkillCatalog;
import calnonor.aot.founders.FounderSkillEngine;
import calnonor.aot.founders.FoundingWarhammer195;

@Mixin(value = FounderSkillEngine.class, remap = false)
public abstract class FoundingArsenal195Mixin {
    @Inject(method = "impact", at = @At("HEAD"), cancellable = true)
    private static void calnonor$arsenal195(FounderEntity founder, class_3222 player, FounderSkillCatalog.Ability ability, CallbackInfo ci) {
        // The id comparison is an exact, case-sensitive string match.
        if (founder instanceof FoundingWarhammer195 titan && ability.id().equals("founding_warhammer.founding_arsenal")) {
            titan.cycleWeapon(player); ci.cancel();
        }
    }
}
