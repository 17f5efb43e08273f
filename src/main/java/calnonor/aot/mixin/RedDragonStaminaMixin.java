package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import daot.TitanPowerType;
import daot.network.ModNetworking;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.dragon.RedDragonEntity;
import calnonor.aot.progression1980.ProgressionAccess1980;

@Mixin(value = ModNetworking.class, remap = false, priority = 2700)
public abstract class RedDragonStaminaMixin {
  @Unique private static final Set<UUID> CALNONOR_TEMP_DRAGON_TAGS = new HashSet<>();

  // Dragon holders and dragon riders get the attack tag for the duration of
  // the stamina tick; tags added here are removed again when it returns.
  @Inject(method = "tickShifterStamina", at = @At("HEAD"), require = 1)
  private static void dragonStaminaStart(MinecraftServer server, CallbackInfo info) {
    // Cleared first so that only players tagged during this tick are tracked.
    CALNONOR_TEMP_DRAGON_TAGS.clear();
    if (server == null) return;
    var tag = TitanPowerType.ATTACK.getTagName();
    // The raw cast is needed to iterate the player list as class_3222.
    for (class_3222 player : (List<class_3222>) (List) server.method_3760().method_14571()) {
      var entityRide = player.method_5854();
      // Players who already carry the tag are not recorded, so the end hook never strips a tag it
      // did not add.
      if ((ProgressionAccess1980.dragon(player) || entityRide instanceof RedDragonEntity) && !player.method_5752().contains(tag)) {
        player.method_5780(tag);
        CALNONOR_TEMP_DRAGON_TAGS.add(player.method_5667());
      }
    }
  }

  @Inject(method = "tickShifterStamina", at = @At("RETURN"), require = 1)
  private static void dragonStaminaEnd(MinecraftServer server, CallbackInfo info) {
    if (server != null)
      for (var uuid : CALNONOR_TEMP_DRAGON_TAGS) {
        // Players who left during the tick come back null and are skipped.
        var player = server.method_3760().method_14602(uuid);
        if (player != null) player.method_5738(TitanPowerType.ATTACK.getTagName());
      }
    CALNONOR_TEMP_DRAGON_TAGS.clear();
  }

  @WrapOperation(method = "tickShifterStamina", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1309;method_5643(Lnet/minecraft/class_1282;F)Z"), require = 1)
  private static boolean dragonLanding(class_1309 target, class_1282 source, float amount, Operation<Boolean> operation) {
    // Airborne dragons, and dragons in flight mode 4, skip the method_5643 call entirely and
    // report false.
    if (target instanceof RedDragonEntity dragon && (dragon.airborne() || dragon.flightMode() == 4)) return false;
    return operation.call(target, source, amount);
  }
}
