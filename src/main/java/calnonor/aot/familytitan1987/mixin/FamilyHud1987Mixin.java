/*
 * Routes the HUD's slot lookup through FamilyTitanClient1987.displayedSlot, passing the client
 * from class_310.method_1551.
 */
package calnonor.aot.familytitan1987.mixin;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.client.humanskills.CalnoNorHumanSkillHud;
import calnonor.aot.familytitan1987.FamilyTitanClient1987;

/// Hides non-titan slot names while the player rides a titan.
@Mixin(value = CalnoNorHumanSkillHud.class, remap = false)
public abstract class FamilyHud1987Mixin {
    /**
     * require = 0 lets the mixin skip silently if the call is absent, leaving slot ids unfiltered.
     */
    @Redirect(method = "slot", at = @At(value = "INVOKE", target = "Lcalnonor/aot/client/humanskills/CalnoNorClientHumanSkills;getSlot(I)Ljava/lang/String;"), require = 0)
    private static String slot(int index) {
        return FamilyTitanClient1987.displayedSlot(class_310.method_1551(), index);
    }
}
