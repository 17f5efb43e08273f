/*
 * Makes CalnoNorSkillCatalog report the primordial legion skill from PrimordialLegion203 rather
 * than from its own data. skillsFor lists the skill only for titans passing
 * PrimordialLegion203.base. find returns PrimordialLegion203.ABILITY for its id. allowedForTarget
 * answers for that id with the same base check.
 */
package calnonor.aot.mixin;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.founding.PrimordialLegion203;
import calnonor.aot.skill.CalnoNorSkillCatalog;

@Mixin(value = CalnoNorSkillCatalog.class, remap = false, priority = 4000)
public abstract class PrimordialCatalog203Mixin {

    @Inject(method = "skillsFor", at = @At("RETURN"), cancellable = true)
    private static void primordialList(String titan,
                                       CallbackInfoReturnable<List<CalnoNorSkillCatalog.Skill>> callback) {
        // Copied into an ArrayList so entries can be removed and added without touching the list
        // the original method returned.
        List<CalnoNorSkillCatalog.Skill> skills = new ArrayList<>(callback.getReturnValue());
        // Removing any existing entry first means a base titan whose list already held the skill
        // ends with exactly one copy.
        skills.removeIf(skill -> "founding.primordial_legion".equals(skill.id()));
        if (PrimordialLegion203.base(titan)) skills.add(PrimordialLegion203.ABILITY);
        // List.copyOf returns an unmodifiable list and throws if any entry is null.
        callback.setReturnValue(List.copyOf(skills));
    }

    @Inject(method = "find", at = @At("HEAD"), cancellable = true)
    private static void primordialFind(String id,
                                       CallbackInfoReturnable<Optional<CalnoNorSkillCatalog.Skill>> callback) {
        // This runs at HEAD, so the catalog's own lookup is skipped for this id.
        if ("founding.primordial_legion".equals(id)) {
            callback.setReturnValue(Optional.of(PrimordialLegion203.ABILITY));
        }
    }

    @Inject(method = "allowedForTarget", at = @At("HEAD"), cancellable = true)
    private static void primordialAllowed(String titan, String id,
                                          CallbackInfoReturnable<Boolean> callback) {
        if ("founding.primordial_legion".equals(id)) {
            callback.setReturnValue(PrimordialLegion203.base(titan));
        }
    }
}
