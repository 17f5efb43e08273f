package calnonor.aot.mixin;

import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.founders.FounderSkillCatalog;
import calnonor.aot.skill.CalnoNorSkillCatalog;

@Mixin(value = CalnoNorSkillCatalog.Skill.class, remap = false)
public abstract class Founder187NameMixin {
    /**
     * Only founder skill ids get a translated name, read from the key "skill.calnonor.<id>". All
     * other skills keep the original name().
     */
    @Inject(method = "name", at = @At("HEAD"), cancellable = true, require = 1)
    private void founderLocalizedName(CallbackInfoReturnable<String> cir) {
        var self = (CalnoNorSkillCatalog.Skill) (Object) this;
        if (FounderSkillCatalog.find(self.id()) != null) {
            cir.setReturnValue(class_2561.method_43471("skill.calnonor." + self.id()).getString());
        }
    }
}
