/*
 * Plugs Falco into titan progression. Its ids are appended to SUPPORTED_TITANS after static
 * initialization and need level 3. Falco entities map to the key falco_jaw, and skill mastery
 * requirements are borrowed from Jaw.
 */
package calnonor.aot.mixin;

import java.util.List;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.falco.FalcoCatalog197;
import calnonor.aot.falco.FalcoEntity197;
import calnonor.aot.progression.CalnoNorTitanProgression;

@Mixin(value = CalnoNorTitanProgression.class, remap = false)
public abstract class FalcoProgression197Mixin {
    @Shadow @Mutable @Final public static List<String> SUPPORTED_TITANS;

    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void falcoList(CallbackInfo info) {
        SUPPORTED_TITANS = FalcoCatalog197.append(SUPPORTED_TITANS);
    }
    @Inject(method = "requiredLevel", at = @At("HEAD"), cancellable = true)
    private static void falcoLevel(String id, CallbackInfoReturnable<Integer> info) {
        // Every Falco id requires level 3.
        if (FalcoCatalog197.valid(id)) info.setReturnValue(3);
    }
    @Inject(method = "titanKeyFromEntity", at = @At("HEAD"), cancellable = true)
    private static void falcoKey(class_1297 entity, CallbackInfoReturnable<String> info) {
        // Any FalcoEntity197 maps to falco_jaw, whichever Falco id it carries.
        if (entity instanceof FalcoEntity197) info.setReturnValue("falco_jaw");
    }
    @Inject(method = "skillKillRequirement", at = @At("HEAD"), cancellable = true)
    private static void falcoMastery(String target, String skill, CallbackInfoReturnable<Integer> info) {
        // Winged form needs 0 kills, and a disallowed skill gets -1. An allowed skill borrows
        // Jaw's count by calling this same method with "jaw", which falls through to the original
        // because valid("jaw") is false.
        if (FalcoCatalog197.valid(target)) info.setReturnValue("falco_jaw.winged_form".equals(skill) ? 0
            : FalcoCatalog197.allowed(target, skill) ? CalnoNorTitanProgression.skillKillRequirement("jaw", skill) : -1);
    }
}
