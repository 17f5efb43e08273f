/*
 * Redirects three static lookups in CalnoNorSkillCatalog to FounderSkillCatalog for founder titans
 * and founder skill ids; otherwise the original lookups run. skillsFor maps each founder Ability
 * to its skill, and find wraps a founder ability's skill. allowedForTarget defers to
 * FounderSkillCatalog.allowed under the same condition FounderProgressionMixin uses for kill
 * requirements.
 */
package calnonor.aot.mixin;

import java.util.List;
import java.util.Optional;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.founders.FounderCatalog;
import calnonor.aot.founders.FounderSkillCatalog;
import calnonor.aot.skill.CalnoNorSkillCatalog;

@Mixin(value = CalnoNorSkillCatalog.class, remap = false)
public abstract class FounderSkillsMixin {
    @Inject(method = "skillsFor", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderActives(String titanId, CallbackInfoReturnable<List<CalnoNorSkillCatalog.Skill>> cir) {
        if (FounderCatalog.valid(titanId)) {
            // Stream.toList yields an unmodifiable list in the order forTitan returns the
            // abilities.
            cir.setReturnValue(FounderSkillCatalog.forTitan(titanId).stream().map(FounderSkillCatalog.Ability::skill).toList());
        }
    }

    @Inject(method = "find", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderFind(String skillId, CallbackInfoReturnable<Optional<CalnoNorSkillCatalog.Skill>> cir) {
        FounderSkillCatalog.Ability ability = FounderSkillCatalog.find(skillId);
        // An id with no founder ability falls through to the original find rather than returning
        // an empty Optional.
        if (ability != null) cir.setReturnValue(Optional.of(ability.skill()));
    }

    @Inject(method = "allowedForTarget", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderOwnActives(String titanId, String skillId, CallbackInfoReturnable<Boolean> cir) {
        // A founder skill checked against a non-founder titan is also decided by
        // FounderSkillCatalog.allowed, not by the original rule.
        if (FounderCatalog.valid(titanId) || FounderSkillCatalog.find(skillId) != null) {
            cir.setReturnValue(FounderSkillCatalog.allowed(titanId, skillId));
        }
    }
}
