/*
 * Routes two FounderSkillEngine hooks to WarhammerSkills201 when the entity is a
 * FoundingWarhammer195 and WarhammerSkills201.number gives a positive value for the ability id. In
 * that case impact runs the Warhammer version and the engine's impact is cancelled, while room
 * returns the Warhammer answer. Any other entity, or a number of zero or below, falls through to
 * the engine unchanged.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.founders.FounderEntity;
import calnonor.aot.founders.FounderSkillCatalog;
import calnonor.aot.founders.FounderSkillEngine;
import calnonor.aot.founders.FoundingWarhammer195;
import calnonor.aot.founders.WarhammerSkills201;

@Mixin(value = FounderSkillEngine.class, remap = false)
public abstract class WarhammerSkills201Mixin {
    @Inject(method = "impact", at = @At("HEAD"), cancellable = true, require = 1)
    private static void standardImpact(FounderEntity e, class_3222 p, FounderSkillCatalog.Ability a, CallbackInfo ci) {
        if (e instanceof FoundingWarhammer195 w && WarhammerSkills201.number(a.id()) > 0) {
            WarhammerSkills201.impact(w, p, a);
            // Cancelling keeps the engine's own impact from also running for the same ability.
            ci.cancel();
        }
    }

    @Inject(method = "room", at = @At("HEAD"), cancellable = true, require = 1)
    private static void standardRoom(FounderEntity e, FounderSkillCatalog.Ability a, CallbackInfoReturnable<Boolean> cir) {
        // Setting the return value replaces the engine's room check entirely for these abilities.
        if (e instanceof FoundingWarhammer195 w && WarhammerSkills201.number(a.id()) > 0)
            cir.setReturnValue(WarhammerSkills201.room(w, a));
    }
}
