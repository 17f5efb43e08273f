/*
 * Extends CalnoNorTitanSkillsScreen with FalcoCatalog197 entries. The static TITANS list is
 * replaced as soon as the class has initialised, and titanName asks FalcoCatalog197.displayName
 * first.
 */
package calnonor.aot.client.mixin;

import java.util.List;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.gui.CalnoNorTitanSkillsScreen;
import calnonor.aot.falco.FalcoCatalog197;

@Mixin(value = CalnoNorTitanSkillsScreen.class, remap = false)
public abstract class FalcoSkills197Mixin {
    @Shadow
    @Final
    @Mutable
    private static List<String> TITANS;

    @Inject(method = "<clinit>", at = @At("TAIL"), require = 1)
    private static void founderSkillsMenu(CallbackInfo ci) {
        TITANS = FalcoCatalog197.append(TITANS);
    }

    /**
     * Only ids accepted by valid get a name from the "titan.calnonor.<id>" key. Any other id
     * reaches the original method.
     */
    @Inject(method = "titanName", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderName(String id, CallbackInfoReturnable<String> result) {
        // A non-null name replaces the result and cancels titanName, and null lets the screen's
        // own method produce the name.
        String name = FalcoCatalog197.displayName(id);
        if (name != null) result.setReturnValue(name);
    }
}
