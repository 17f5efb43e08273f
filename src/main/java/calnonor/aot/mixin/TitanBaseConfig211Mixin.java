package calnonor.aot.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.rules.NativeTitanBase211;
import calnonor.aot.rules.TitanPointRule211;

@Mixin(value = CalnoNorTitanBalance.class, remap = false, priority = 4000)
public abstract class TitanBaseConfig211Mixin {
  // Captures the native base values; without the point rule they are restored
  // and the balance is not applied.
  @Inject(method = "applyToDannyConfig", at = @At("HEAD"), cancellable = true, require = 1)
  private static void nativeConfig(CallbackInfo info) {
    // Capture runs on every call, before the rule check, so the native values are taken even when
    // the balance is then skipped.
    NativeTitanBase211.capture();
    if (!TitanPointRule211.current()) {
      NativeTitanBase211.restore();
      info.cancel();
    }
  }
}
