package calnonor.aot.client.mixin;

import daot.BladeEjectAnimationHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import calnonor.aot.client.progression.CalnoNorClientProgression;

@Environment(EnvType.CLIENT)
@Mixin(value = BladeEjectAnimationHandler.class, remap = false, priority = 1950)
public abstract class CalnoNorBladeQuickSwapMixin {
    /**
     * The literal 18 becomes 10 only when field_1724 exists, method_7325 is false, progression
     * is synced and passive_quick_swap is owned. Otherwise 18 stays. require = 1 fails loading if
     * the literal disappears.
     */
    @ModifyConstant(method = "checkAndTrackEjectingBlade", constant = @Constant(intValue = 18), require = 1)
    private static int calnonor$quickBladeSwap(int original) {
        class_310 mc = class_310.method_1551();
        return mc.field_1724 != null && !mc.field_1724.method_7325() && CalnoNorClientProgression.isSynced()
                && CalnoNorClientProgression.hasSkill("passive_quick_swap") ? 10 : original;
    }
}
