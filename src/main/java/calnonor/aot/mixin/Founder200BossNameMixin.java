package calnonor.aot.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.CalnoNorTargetBossBarManager;
import calnonor.aot.founders.FounderEntity;

@Mixin(value = CalnoNorTargetBossBarManager.class, remap = false)
public abstract class Founder200BossNameMixin {
    /**
     * Founders are named by the key "titan.calnonor.<profile id>" instead of the usual type name.
     * For any other entity the original method runs.
     */
    @Inject(method = "typeName", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderName(class_1309 e, CallbackInfoReturnable<class_2561> cir) {
        if (e instanceof FounderEntity f)
            cir.setReturnValue(class_2561.method_43471("titan.calnonor." + f.profile().id()));
    }
}
