/*
 * Filters the inheritance screen's titan list once the constructor has finished. Keys that
 * InheritanceSkinFilter.powerChoice rejects are dropped, so only those it accepts are offered.
 */
package calnonor.aot.client.mixin;

import java.util.List;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.gui.CalnoNorTitanInheritanceScreen;
import calnonor.aot.inheritance.InheritanceSkinFilter;

@Mixin(value = CalnoNorTitanInheritanceScreen.class, remap = false)
public abstract class InheritanceSkinScreenMixin {

    /**
     * This shadows the screen's own list. It is changed in place, so it must be a modifiable list.
     */
    @Shadow @Final private List<String> titans;

    @Inject(
            method = "<init>",
            at = @At("TAIL"),
            require = 1
    )
    private void calnonor$hideCosmeticChoices(String prompt,
                                              String warningText,
                                              List<String> definitions,
                                              CallbackInfo ci) {
        // This runs at TAIL, after the constructor has filled titans. On an empty list, removeIf
        // does nothing.
        titans.removeIf(key -> !InheritanceSkinFilter.powerChoice(key));
    }
}
