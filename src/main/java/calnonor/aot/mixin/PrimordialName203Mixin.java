/*
 * Replaces the display name of the catalog skill whose id is founding.primordial_legion with a
 * translated string; other skills keep their own name.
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
public abstract class PrimordialName203Mixin {

    /**
     * Shadowed accessor so the injected code can read the record's id.
     */
    @Shadow public abstract String id();

    @Inject(method = "name", at = @At("HEAD"), cancellable = true)
    private void primordialName(CallbackInfoReturnable<String> callback) {
        // For this id the name comes from the key skill.calnonor.primordial_legion, and the
        // original name() is skipped.
        if ("founding.primordial_legion".equals(id())) {
            // The text is flattened with getString because name() returns a String.
            callback.setReturnValue(class_2561
                    .method_43471("skill.calnonor.primordial_legion")
                    .getString());
        }
    }
}
