/*
 * Overrides three static lookups of CalnoNorSkillCatalog at their start so that Falco ids are
 * served from FalcoCatalog197. Every other id falls through to the original method. Priority 2200
 * sets where these hooks sit among other mixins on the same methods.
 */
package calnonor.aot.mixin;

import java.util.List;
import java.util.Optional;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.falco.FalcoCatalog197;
import calnonor.aot.skill.CalnoNorSkillCatalog;

@Mixin(value = CalnoNorSkillCatalog.class, remap = false, priority = 2200)
public abstract class FalcoCatalog197Mixin {
    @Inject(method = "skillsFor", at = @At("HEAD"), cancellable = true)
    private static void falcoSkills(String id, CallbackInfoReturnable<List<CalnoNorSkillCatalog.Skill>> info) {
        if (FalcoCatalog197.valid(id)) info.setReturnValue(FalcoCatalog197.skills());
    }
    @Inject(method = "find", at = @At("HEAD"), cancellable = true)
    private static void falcoFind(String id, CallbackInfoReturnable<Optional<CalnoNorSkillCatalog.Skill>> info) {
        // Winged form resolves to index 5 of FalcoCatalog197.skills(), so that list must keep at
        // least six entries in that order, or get(5) throws.
        if ("falco_jaw.winged_form".equals(id)) info.setReturnValue(Optional.of(FalcoCatalog197.skills().get(5)));
    }
    @Inject(method = "allowedForTarget", at = @At("HEAD"), cancellable = true)
    private static void falcoAllowed(String target, String id, CallbackInfoReturnable<Boolean> info) {
        // Intercepts when either the target is a Falco id or the skill is winged form, so
        // FalcoCatalog197.allowed also judges winged form for non-Falco targets.
        if (FalcoCatalog197.valid(target) || "falco_jaw.winged_form".equals(id)) info.setReturnValue(FalcoCatalog197.allowed(target, id));
    }
}
