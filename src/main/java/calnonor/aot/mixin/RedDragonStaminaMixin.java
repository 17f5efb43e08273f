/*
 * Hooks the shifter stamina tick in ModNetworking. At its head, RedDragonStamina.start receives
 * the server and a shared UUID set. At each return, end receives the same set. In between, every
 * method_5643 damage call the tick makes goes through dragonLanding. The set is the only state
 * passed from start to end, so the two hooks work as a pair around each tick.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import daot.network.ModNetworking;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.dragon.RedDragonStamina;

@Mixin(value = ModNetworking.class, remap = false, priority = 2700)
public abstract class RedDragonStaminaMixin {
  /**
   * Static, so it lives across ticks. In this class only RedDragonStamina reads or changes it.
   */
  @Unique private static final Set<UUID> CALNONOR_TEMP_DRAGON_TAGS = new HashSet<>();

  // Dragon holders and dragon riders get the attack tag for the duration of
  // the stamina tick; tags added here are removed again when it returns.
  @Inject(method = "tickShifterStamina", at = @At("HEAD"), require = 1)
  private static void dragonStaminaStart(MinecraftServer server, CallbackInfo info) {
    RedDragonStamina.start(server, CALNONOR_TEMP_DRAGON_TAGS);
  }

  /**
   * A RETURN injection runs before every return statement, so end runs on every normal exit. A
   * tick that throws skips it.
   */
  @Inject(method = "tickShifterStamina", at = @At("RETURN"), require = 1)
  private static void dragonStaminaEnd(MinecraftServer server, CallbackInfo info) {
    RedDragonStamina.end(server, CALNONOR_TEMP_DRAGON_TAGS);
  }

  @WrapOperation(method = "tickShifterStamina", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1309;method_5643(Lnet/minecraft/class_1282;F)Z"), require = 1)
  private static boolean dragonLanding(class_1309 target, class_1282 source, float amount, Operation<Boolean> operation) {
    // Airborne dragons skip the method_5643 call entirely and report false.
    if (RedDragonStamina.skipsDamage(target)) return false;
    // For targets that don't skip damage, the original call goes ahead with the same target,
    // source and amount, and its result is returned.
    return operation.call(target, source, amount);
  }
}
