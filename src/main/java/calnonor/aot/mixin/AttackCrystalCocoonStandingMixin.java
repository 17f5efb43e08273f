package calnonor.aot.mixin;

import daot.FemaleCrystalShellEntity;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.AttackCrystalCocoonEntity;

/**
 * Skips the shell's tick-time mounting of the player when the shell is an
 * Attack crystal cocoon, so the player stays standing; other shells mount
 * the player as before.
 */
@Mixin(FemaleCrystalShellEntity.class)
public abstract class AttackCrystalCocoonStandingMixin {

    /**
     * With require = 0, loading still succeeds if the tick method no longer makes this call. The
     * redirect is then simply not applied.
     */
    @Redirect(
            method = "method_5773",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_3222;method_5873(Lnet/minecraft/class_1297;Z)Z"
            ),
            require = 0
    )
    private boolean calnonor$keepRealPlayerStanding(
            class_3222 player,
            class_1297 vehicle,
            boolean keepPassengers
    ) {
        // The cast through Object lets the mixin test the runtime type of the shell it is applied
        // to.
        if (((Object) this) instanceof AttackCrystalCocoonEntity) {
            // Reports the mount as not having happened, without calling it.
            return false;
        }
        return player.method_5873(vehicle, keepPassengers);
    }
}
