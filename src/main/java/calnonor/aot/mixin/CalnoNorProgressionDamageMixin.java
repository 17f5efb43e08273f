package calnonor.aot.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import calnonor.aot.progression.CalnoNorProgressionCombat;

/** Scales every hit on a living entity by the human progression (level, career, family, stance). */
@Mixin(class_1309.class)
public abstract class CalnoNorProgressionDamageMixin {
    @ModifyVariable(method = "method_5643", at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 0)
    private float calnonor$humanProgression(float amount, class_1282 source) {
        return CalnoNorProgressionCombat.modifyHurt((class_1309) (Object) this, source, amount);
    }
}
