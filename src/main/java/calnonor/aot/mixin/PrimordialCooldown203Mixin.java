/*
 * Answers cooldown queries for the primordial legion skill from the entity's own
 * PrimordialState203 instead of CalnoNorSkillCooldowns; other skills pass through.
 */
package calnonor.aot.mixin;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.founding.PrimordialState203;
import calnonor.aot.skill.CalnoNorSkillCooldowns;

@Mixin(value = CalnoNorSkillCooldowns.class, remap = false)
public abstract class PrimordialCooldown203Mixin {

    @Inject(method = "remainingTicks", at = @At("HEAD"), cancellable = true)
    private static void primordialRemaining(class_1297 entity, String entityType,
                                            String skill,
                                            CallbackInfoReturnable<Integer> callback) {
        if (!"founding.primordial_legion".equals(skill)) return;
        // Entities without PrimordialState203 report 0, so the skill shows as ready on anything
        // else.
        callback.setReturnValue(entity instanceof PrimordialState203 state
                ? state.calnonor$legionCooldown() : 0);
    }

    @Inject(method = "totalTicks", at = @At("HEAD"), cancellable = true)
    private static void primordialTotal(String entityType, String skill,
                                        CallbackInfoReturnable<Integer> callback) {
        if ("founding.primordial_legion".equals(skill)) {
            // The total stays a fixed 2400 here, while LegionTimer212Mixin lets CooldownPolicy212
            // change the 2400 in PrimordialLegion203, so the two differ whenever the policy
            // returns another value.
            callback.setReturnValue(2400);
        }
    }
}
