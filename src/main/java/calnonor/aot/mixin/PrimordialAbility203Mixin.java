/*
 * Intercepts titan ability presses at the head of ModNetworking's handler. RoyalInputs gets the
 * first claim on any slot. Otherwise, a press is routed to PrimordialLegion203.activate when the
 * player rides a founding titan, passes the base check and holds the legion skill in that slot.
 * Every other press falls through unchanged.
 */
package calnonor.aot.mixin;

import daot.network.ModNetworking;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.founding.PrimordialLegion203;
import calnonor.aot.royalcompat.RoyalInputs;
import calnonor.aot.skill.CalnoNorTitanLoadout;

@Mixin(value = ModNetworking.class, remap = false, priority = 700)
public abstract class PrimordialAbility203Mixin {

    @Inject(method = "handleTitanAbility", at = @At("HEAD"),
            cancellable = true, require = 1)
    private static void primordialCast(class_3222 player, int slot,
                                       CallbackInfo callback) {
        // RoyalInputs runs before the null and range guard, so it sees the raw player and slot.
        if (RoyalInputs.consumes(player, slot)) {
            callback.cancel();
            return;
        }
        // Only slots 1 to 9 go on; slot 0 or 10, for example, reaches the normal handler.
        if (player == null || slot < 1 || slot > 9) return;
        String titan = CalnoNorTitanSelection.getSelected(player);
        if (!PrimordialLegion203.base(titan)) return;
        if (!(player.method_5854() instanceof CalnoNorFoundingTitanEntity founding)) {
            return;
        }

        // Initializing first lets PrimordialLoadout203Mixin's migrate run before the slot is read.
        CalnoNorTitanLoadout.ensureInitialized(player, "founding");
        // Slots arrive 1-based, the loadout is indexed from 0
        int index = slot - 1;
        if (!"founding.primordial_legion".equals(
                CalnoNorTitanLoadout.getSlot(player, "founding", index))) {
            return;
        }
        callback.cancel();
        PrimordialLegion203.activate(player, founding, index);
    }
}
