/*
 * Makes skill unlocking read each skill's required level from OdmDifficultyBalance, based on the
 * player's ODM difficulty mode, instead of from the catalog's fixed minLevel.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.odm.OdmDifficultyBalance;
import calnonor.aot.odm.OdmDifficultyRule;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import calnonor.aot.progression.CalnoNorProgressionCatalog;

@Mixin(value = CalnoNorPlayerProgression.class, remap = false)
public abstract class OdmDifficultyProgressionMixin {
    /**
     * require = 2 means at least two minLevel calls in unlock must be redirected. Each one gets
     * the same difficulty-adjusted value. The handler also receives unlock's player and string
     * arguments, and the string is unused.
     */
    @Redirect(method = "unlock", at = @At(value = "INVOKE", target = "Lcalnonor/aot/progression/CalnoNorProgressionCatalog$Skill;minLevel()I"), require = 2)
    private static int calnonor$odmRequiredLevel(CalnoNorProgressionCatalog.Skill skill, class_3222 player, String ignored) {
        return OdmDifficultyBalance.requiredLevel(skill, OdmDifficultyRule.mode(player));
    }
}
