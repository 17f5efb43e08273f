/*
 * Gives the red dragon a flight attitude that the server computes and clients receive. A Vector3f
 * entry is added to the entity's data tracker when its tracked data is defined. At the end of each
 * tick the server advances the shared State from the entity and writes the result into that entry,
 * while the client reads the entry back into the same State. The State is created lazily on first
 * access and serves both roles. Step sounds are also skipped while the dragon is airborne.
 */
package calnonor.aot.mixin;

import daot.AttackTitanEntity;

import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.dragon.RedDragonAttitude;
import calnonor.aot.dragon.RedDragonEntity;

@Mixin(value = RedDragonEntity.class, remap = false)
public abstract class RedDragonAttitudeMixin extends AttackTitanEntity implements RedDragonAttitude.Access {
  /**
   * The key is registered against RedDragonEntity, so it takes the next id in that class's
   * tracker. Its Vector3f type must match the value added in calnonor$trackFlightAttitude.
   */
  @Unique private static final class_2940<Vector3f> CALNONOR_FLIGHT_ATTITUDE = class_2945.method_12791(RedDragonEntity.class, class_2943.field_42237);

  @Unique private RedDragonAttitude.State calnonor$attitude;

  protected RedDragonAttitudeMixin(class_1299<? extends AttackTitanEntity> entityType, class_1937 level) {
    super((class_1299) entityType, level);
  }

  @Override
  public RedDragonAttitude.State calnonor$flightAttitude() {
    // Lazy creation means the tick hook and any RedDragonAttitude.Access caller always get the
    // same non-null State, even before the first tick.
    if (calnonor$attitude == null) calnonor$attitude = new RedDragonAttitude.State();
    return calnonor$attitude;
  }

  @Inject(method = "method_5693", at = @At("TAIL"), require = 1)
  private void calnonor$trackFlightAttitude(class_2945.class_9222 data, CallbackInfo info) {
    // The tick hook reads and writes this key every tick, so it is added here, with a zero vector
    // as the value before the first update.
    data.method_56912(CALNONOR_FLIGHT_ATTITUDE, new Vector3f());
  }

  @Inject(method = "method_5773", at = @At("TAIL"), require = 1)
  private void calnonor$tickFlightAttitude(CallbackInfo info) {
    var state = calnonor$flightAttitude();
    // The client only copies the synced value into its State. The server alone advances the State
    // and publishes the result, so the server is the only writer of the entry.
    if (method_37908().field_9236) state.receive(field_6011.method_12789(CALNONOR_FLIGHT_ATTITUDE));
    else field_6011.method_12778(CALNONOR_FLIGHT_ATTITUDE, state.advance((RedDragonEntity) (Object) this));
  }

  // No step sounds while the dragon is airborne.
  @Override
  protected void method_5712(class_2338 pos, class_2680 state) {
    if (!((RedDragonEntity) (Object) this).airborne()) super.method_5712(pos, state);
  }
}
