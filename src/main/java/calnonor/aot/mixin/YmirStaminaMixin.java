/*
 * Brackets the shifter stamina tick with Ymir handling: YmirStamina.start runs before the original
 * body and YmirStamina.end after it. Both calls share one static set of player UUIDs, so whatever
 * start records can be found and undone by end.
 */
package calnonor.aot.mixin;

import daot.network.ModNetworking;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.ymir.YmirStamina;

@Mixin(value = ModNetworking.class, remap = false, priority = 2700)
public abstract class YmirStaminaMixin {
    // Players given the attack tag only for the duration of the stamina tick.
    @Unique private static final Set<UUID> CALNONOR_TEMP_YMIR_TAGS = new HashSet<>();

    @Inject(method = "tickShifterStamina", at = @At("HEAD"), require = 1)
    private static void ymirStaminaStart(MinecraftServer server, CallbackInfo ci) {
        YmirStamina.start(server, CALNONOR_TEMP_YMIR_TAGS);
    }

    /**
     * RETURN matches every return in the target method, so end runs on each normal exit, keeping
     * the temporary tags from outlasting the tick.
     */
    @Inject(method = "tickShifterStamina", at = @At("RETURN"), require = 1)
    private static void ymirStaminaEnd(MinecraftServer server, CallbackInfo ci) {
        YmirStamina.end(server, CALNONOR_TEMP_YMIR_TAGS);
    }
}
