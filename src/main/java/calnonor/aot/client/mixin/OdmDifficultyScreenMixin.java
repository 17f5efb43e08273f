/*
 * Makes the progression screen show each skill's level requirement adjusted for the client's
 * current ODM difficulty mode, instead of the skill's base minLevel.
 */
package calnonor.aot.client.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.client.gui.CalnoNorProgressionScreen;
import calnonor.aot.odm.OdmDifficultyBalance;
import calnonor.aot.odm.OdmDifficultyClientState;
import calnonor.aot.progression.CalnoNorProgressionCatalog;

@Mixin(value = CalnoNorProgressionScreen.class, remap = false)
public abstract class OdmDifficultyScreenMixin {

    /**
     * With require = 2, both minLevel() reads in renderNode must be redirected. Each then uses
     * OdmDifficultyBalance.requiredLevel for the current client mode.
     */
    @Redirect(
            method = "renderNode",
            at = @At(
                    value = "INVOKE",
                    target = "Lcalnonor/aot/progression/CalnoNorProgressionCatalog$Skill;minLevel()I"
            ),
            require = 2
    )
    private int calnonor$odmDisplayedLevel(
            CalnoNorProgressionCatalog.Skill skill
    ) {
        return OdmDifficultyBalance.requiredLevel(
                skill,
                OdmDifficultyClientState.mode()
        );
    }
}
