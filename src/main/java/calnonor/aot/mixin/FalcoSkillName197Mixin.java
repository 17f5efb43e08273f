/*
 * Hooks the Skill record's name accessor at its head and reads id() through a shadow so that the
 * check runs on the record instance itself.
 */
package calnonor.aot.mixin;

import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.skill.CalnoNorSkillCatalog;

@Mixin(value = CalnoNorSkillCatalog.Skill.class, remap = false)
public abstract class FalcoSkillName197Mixin {
    @Shadow public abstract String id();

    @Inject(method = "name", at = @At("HEAD"), cancellable = true)
    private void falcoName(CallbackInfoReturnable<String> info) {
        // Only winged form's name comes from the key "skill.calnonor.falco.winged_form". Other
        // skills keep their original name().
        if ("falco_jaw.winged_form".equals(id())) info.setReturnValue(class_2561.method_43471("skill.calnonor.falco.winged_form").getString());
    }
}
