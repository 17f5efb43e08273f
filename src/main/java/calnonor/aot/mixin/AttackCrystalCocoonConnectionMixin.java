/*
 * While a player carries an active cocoon tag from AttackCrystalCocoonAbility, this intercepts two
 * kinds of incoming packets at the player's network handler. A held-slot change is dropped, and
 * the player is sent its current selected slot back. The packet handled by method_12063 is dropped
 * outright. Both hooks act only when running on the server thread, and do nothing while the tag is
 * absent.
 */
package calnonor.aot.mixin;

import net.minecraft.class_2735;
import net.minecraft.class_2828;
import net.minecraft.class_2868;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.skill.AttackCrystalCocoonAbility;

@Mixin(class_3244.class)
public abstract class AttackCrystalCocoonConnectionMixin {

    @Shadow public class_3222 field_14140;

    @Inject(
        method = "method_12056",
        at = @At("HEAD"),
        cancellable = true,
        require = 0
    )
    private void calnonor$lockHeldSlot(class_2868 packet, CallbackInfo ci) {
        // Off the server thread the handler hands the packet to the server thread first; act
        // only on that second call.
        if (!field_14140.method_5682().method_18854()) {
            return;
        }

        if (!AttackCrystalCocoonAbility.hasActiveCocoonTag(field_14140)) {
            return;
        }

        // The server's own selected slot is sent back, so the client is told which slot the server
        // still holds after the change is refused.
        field_14140.field_13987.method_14364(
            new class_2735(
                field_14140.method_31548().field_7545
            )
        );
        ci.cancel();
    }

    @Inject(
        method = "method_12063",
        at = @At("HEAD"),
        cancellable = true,
        require = 0
    )
    private void calnonor$lockStandingPosition(class_2828 packet, CallbackInfo ci) {
        // Same thread rule as the held-slot hook, so the packet is cancelled only on the
        // server-thread call.
        if (!field_14140.method_5682().method_18854()) {
            return;
        }

        if (!AttackCrystalCocoonAbility.hasActiveCocoonTag(field_14140)) {
            return;
        }

        ci.cancel();
    }
}
