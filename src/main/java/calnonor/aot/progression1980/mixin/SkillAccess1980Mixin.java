/*
 * Overrides skill unlock checks under free access. A skill counts as unlocked exactly when its id
 * appears in the catalog list for its group, so unknown ids stay locked. Skills the catalog marks
 * as attack-warhammer borrowed are left to the original method, as is every skill while the rule
 * is on.
 */
package calnonor.aot.progression1980.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.progression1980.ProgressionRule1980;
import calnonor.aot.skill.CalnoNorSkillCatalog;
import calnonor.aot.skill.CalnoNorSkillUnlocks;

@Mixin(value = CalnoNorSkillUnlocks.class, remap = false)
public abstract class SkillAccess1980Mixin {
    @Inject(method = "isUnlocked", at = @At("HEAD"), cancellable = true, require = 1)
    private static void access(final class_3222 player, final String group, final String skillId,
            final CallbackInfoReturnable<Boolean> returnable) {
        if (ProgressionRule1980.free(player) && !CalnoNorSkillCatalog.isAttackWarhammerBorrowed(group, skillId)) {
            returnable.setReturnValue(CalnoNorSkillCatalog.skillsFor(group).stream().anyMatch(definition ->
                    definition.id().equals(skillId)));
        }
    }
}
