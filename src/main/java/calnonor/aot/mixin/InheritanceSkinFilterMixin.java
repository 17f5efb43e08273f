/*
 * Limits titan inheritance in MultiplayerTitanInheritanceManager to entries accepted by
 * InheritanceSkinFilter. The transferable list is filtered on return. A session's list is filtered
 * before the session starts. A single transfer runs only if its entry passes powerChoice. When
 * filtering leaves nothing, session start and transfer report false without calling the wrapped
 * method.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.List;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.MultiplayerTitanInheritanceManager;
import calnonor.aot.inheritance.InheritanceSkinFilter;

@Mixin(value = MultiplayerTitanInheritanceManager.class, remap = false,
        priority = 3000)
public abstract class InheritanceSkinFilterMixin {

    @ModifyReturnValue(method = "transferableTitans", at = @At("RETURN"),
            require = 1)
    private static List<String> calnonor$inheritablePowers(List<String> titans) {
        return InheritanceSkinFilter.powersOnly(titans);
    }

    @WrapMethod(method = "startSession")
    private static boolean calnonor$powerChoicesSession(class_3222 immortal,
                                                       class_3222 successor,
                                                       List<String> powers,
                                                       Operation<Boolean> call) {
        List<String> filtered = InheritanceSkinFilter.powersOnly(powers);
        // An empty filtered list short-circuits to false, so the original startSession never runs
        // with no choices.
        return !filtered.isEmpty() && call.call(immortal, successor, filtered);
    }

    @WrapMethod(method = "transfer")
    private static boolean calnonor$noCosmeticTransfer(MinecraftServer server,
                                                      class_3222 immortal,
                                                      class_3222 successor,
                                                      String power,
                                                      Operation<Boolean> call) {
        // A rejected entry yields false before the wrapped transfer runs, so nothing is moved.
        return InheritanceSkinFilter.powerChoice(power)
                && call.call(server, immortal, successor, power);
    }
}
