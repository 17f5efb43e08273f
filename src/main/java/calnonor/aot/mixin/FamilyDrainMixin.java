/*
 * Reduces shifter stamina drain by 5% for TYBUR players riding a ShifterTitan. drainStamina
 * receives only a UUID, so the server from the surrounding tickShifterStamina call is kept in a
 * static field. The HEAD injection sets that field and the RETURN injection clears it, and the
 * player is looked up through it.
 */
package calnonor.aot.mixin;

import daot.ShifterTitan;
import daot.network.ModNetworking;

import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.family.CalnoNorFamilySystem;

@Mixin(value = ModNetworking.class, remap = false, priority = 2600)
public abstract class FamilyDrainMixin {
    /**
     * Set only for the length of a tickShifterStamina call. Outside that call,
     * calnonor$tyburStamina returns its input unchanged.
     */
    @Unique private static MinecraftServer calnonor$familyServer;
    @Inject(method = "tickShifterStamina", at = @At("HEAD"), require = 1) private static void calnonor$familyServer(MinecraftServer server, CallbackInfo ci) { calnonor$familyServer = server; }
    @Inject(method = "tickShifterStamina", at = @At("RETURN"), require = 1) private static void calnonor$familyServerEnd(MinecraftServer server, CallbackInfo ci) { calnonor$familyServer = null; }
    /**
     * The original value is kept for zero or negative drains, a null id, calls made outside
     * tickShifterStamina, and players not found. For example, a TYBUR drain of 2.0 becomes 1.9.
     */
    @ModifyVariable(method = "drainStamina", at = @At("HEAD"), argsOnly = true) private static float calnonor$tyburStamina(float value, UUID id) { if (value <= 0.0F || id == null || calnonor$familyServer == null) return value; class_3222 player = calnonor$familyServer.method_3760().method_14602(id); return player != null && player.method_5854() instanceof ShifterTitan && CalnoNorFamilySystem.family(player) == CalnoNorFamilySystem.Family.TYBUR ? value * 0.95F : value; }
}
