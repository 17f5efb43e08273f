/*
 * Routes the grant, revoke and summon commands for Falco ids away from the generic titan handlers.
 * Each hook runs at the head of its CalnoNorCommands method. For ids that FalcoCatalog197.valid
 * accepts, it returns the Falco result and skips the original body. require = 1 makes mixin
 * application fail if a target method is absent.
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
import calnonor.aot.falco.FalcoCatalog197;
import calnonor.aot.falco.FalcoProgress197;
import calnonor.aot.falco.FalcoTransformation197;

@Mixin(value = CalnoNorCommands.class, remap = false)
public abstract class FalcoCommand197Mixin {
    @Inject(method = "grantTitanByCommand", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderGrant(class_3222 player, String id, CallbackInfoReturnable<Boolean> info) {
        // The grant result from FalcoProgress197 becomes the command's boolean return.
        if (FalcoCatalog197.valid(id)) info.setReturnValue(FalcoProgress197.grant(player, id));
    }
    @Inject(method = "revokeTitanByCommand", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderRevoke(class_3222 player, String id, CallbackInfoReturnable<Boolean> info) {
        if (FalcoCatalog197.valid(id)) info.setReturnValue(FalcoProgress197.revoke(player, id));
    }
    @Inject(method = "summonTitan", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderSummon(class_2168 source, String id, CallbackInfoReturnable<Integer> info)
            throws CommandSyntaxException {
        if (FalcoCatalog197.valid(id)) {
            // Spawns a Falco for the source's method_9207 value in its method_9225 value, with
            // false as the last flag. A null spawn reports 0, otherwise 1. The declared
            // CommandSyntaxException lets a failure here reach the command.
            info.setReturnValue(FalcoTransformation197.spawn(source.method_9207(), source.method_9225(), id, false) == null ? 0 : 1);
        }
    }
}
