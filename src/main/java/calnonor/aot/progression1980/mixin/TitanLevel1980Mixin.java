/*
 * Lets free-access players pass the titan level and mastery checks. While the rule is on, both
 * methods run unchanged.
 */
package calnonor.aot.progression1980.mixin;

import java.util.List;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.progression1980.ProgressionRule1980;

@Mixin(value = CalnoNorTitanProgression.class, remap = false)
public abstract class TitanLevel1980Mixin {
    @Inject(method = "meetsLevel", at = @At("HEAD"), cancellable = true, require = 1)
    private static void level(final class_1657 player, final String titan, final CallbackInfoReturnable<Boolean> returnable) {
        if (!ProgressionRule1980.free(player)) return;
        // A null titan always fails. Admin ids and the four listed ids must match exactly, while
        // the supported-titan check compares the normalized form.
        returnable.setReturnValue(titan != null && (CalnoNorTitanMenuServer.adminTitanIds().contains(titan)
                || List.of("attack_primordial", "attack_grisha", "four_arms_ben10", "warhammer_spear").contains(titan)
                || CalnoNorTitanProgression.SUPPORTED_TITANS.contains(CalnoNorTitanProgression.normalize(titan))));
    }

    /**
     * A skill passes when its kill requirement is zero or more. For example, a requirement of 0
     * unlocks and -1 yields false.
     */
    @Inject(method = "masteryUnlocksSkill", at = @At("HEAD"), cancellable = true, require = 1)
    private static void mastery(final class_1657 player, final String titan, final String skill,
            final CallbackInfoReturnable<Boolean> returnable) {
        if (ProgressionRule1980.free(player)) returnable.setReturnValue(CalnoNorTitanProgression.skillKillRequirement(titan, skill) >= 0);
    }
}
