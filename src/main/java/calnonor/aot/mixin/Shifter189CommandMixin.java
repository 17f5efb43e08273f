/*
 * Changes the command helper in three ways. Suggested shifter names are passed through
 * ShifterNames192.suggestions. The name argument of the grant and revoke commands is translated by
 * ShifterNames192.input before the original runs. After the original commands are registered, the
 * ShifterStatus189 command is registered with the same name list.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.brigadier.CommandDispatcher;

import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.CalnoNorCommands;
import calnonor.aot.commands.ShifterNames192;
import calnonor.aot.commands.ShifterStatus189;

@Mixin(value = CalnoNorCommands.class, remap = false)
public abstract class Shifter189CommandMixin {

  @Shadow
  private static List<String> shifterTitanNames() {
    // Shadow stub whose body never runs; calls to it are bound to the target class's own method.
    throw new AssertionError();
  }

  @Inject(method = "shifterTitanNames", at = @At("RETURN"), cancellable = true, require = 1)
  private static void friedaSuggestion(CallbackInfoReturnable<List<String>> cir) {
    // Every caller gets the adjusted list, including registerCheck below.
    cir.setReturnValue(ShifterNames192.suggestions(cir.getReturnValue()));
  }

  @WrapMethod(method = "grantTitanByCommand")
  private static boolean founderCommandGrant(
      class_3222 player, String value, Operation<Boolean> original) {
    var titan = ShifterNames192.input(value);
    // A null translation rejects the input: the original is not called and the command reports
    // false. Otherwise the original runs with the translated name, not the raw text.
    return titan != null && original.call(player, titan);
  }

  @WrapMethod(method = "revokeTitanByCommand")
  private static boolean founderCommandRevoke(
      class_3222 player, String value, Operation<Boolean> original) {
    var titan = ShifterNames192.input(value);
    // Same translation and null rejection as the grant wrapper, applied to revoking.
    return titan != null && original.call(player, titan);
  }

  @Inject(
      method = "register",
      at = @At("TAIL"),
      require = 1
  )
  private static void registerCheck(
      CommandDispatcher<class_2168> dispatcher,
      CallbackInfo cir
  ) {
    // Runs at TAIL, after the original commands exist. The shifterTitanNames call goes through the
    // RETURN hook above, so the status command gets the adjusted suggestions.
    ShifterStatus189.register(dispatcher, shifterTitanNames());
  }
}
