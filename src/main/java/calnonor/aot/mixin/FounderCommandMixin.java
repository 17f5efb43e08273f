/*
 * Sends three CalnoNorCommands paths to founder code when the titan id passes
 * FounderCatalog.valid. Grant and revoke go to FounderProgress, and summon goes to
 * FounderTransformation.spawn. Any other id leaves the original methods to run.
 */
package calnonor.aot.mixin;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_2168;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.CalnoNorCommands;
import calnonor.aot.founders.FounderCatalog;
import calnonor.aot.founders.FounderProgress;
import calnonor.aot.founders.FounderTransformation;

@Mixin(value = CalnoNorCommands.class, remap = false)
public abstract class FounderCommandMixin {
    @Inject(method = "grantTitanByCommand", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderGrant(class_3222 target, String titan,
                                     CallbackInfoReturnable<Boolean> cir) {
        // FounderProgress.grant's boolean becomes the method's return value directly.
        if (FounderCatalog.valid(titan)) cir.setReturnValue(FounderProgress.grant(target, titan));
    }

    @Inject(method = "revokeTitanByCommand", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderRevoke(class_3222 target, String titan,
                                      CallbackInfoReturnable<Boolean> cir) {
        if (FounderCatalog.valid(titan)) cir.setReturnValue(FounderProgress.revoke(target, titan));
    }

    /**
     * The throws clause lets a CommandSyntaxException from the calls below reach the command
     * caller instead of being handled here.
     */
    @Inject(method = "summonTitan", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderSummon(class_2168 source, String titan,
                                      CallbackInfoReturnable<Integer> cir)
            throws CommandSyntaxException {
        if (FounderCatalog.valid(titan)) {
            // Spawns using the source's method_9207 and method_9225. A null result maps to 0 and
            // any spawned entity maps to 1, so the command reports a count of zero or one.
            cir.setReturnValue(FounderTransformation.spawn(
                    source.method_9207(), source.method_9225(), titan, false) == null ? 0 : 1);
        }
    }
}
