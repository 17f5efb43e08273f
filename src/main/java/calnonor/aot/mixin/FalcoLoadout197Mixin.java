/*
 * Gives Falco ids a default skill loadout. supports accepts them, and ensureInitialized fills
 * their slots from FalcoCatalog197.skills() unless isInitialized already reports the player and id
 * as set up.
 */
package calnonor.aot.mixin;

import java.util.List;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.falco.FalcoCatalog197;
import calnonor.aot.skill.CalnoNorSkillCatalog;
import calnonor.aot.skill.CalnoNorTitanLoadout;

@Mixin(value = CalnoNorTitanLoadout.class, remap = false)
public abstract class FalcoLoadout197Mixin {
    @Inject(method = "supports", at = @At("HEAD"), cancellable = true)
    private static void falcoSupports(String id, CallbackInfoReturnable<Boolean> info) {
        if (FalcoCatalog197.valid(id)) info.setReturnValue(true);
    }
    @Inject(method = "ensureInitialized", at = @At("HEAD"), cancellable = true)
    private static void falcoDefaults(class_3222 player, String id, CallbackInfo info) {
        if (!FalcoCatalog197.valid(id)) return;
        // Cancels the original for every Falco id, including when player is null or already
        // initialized.
        info.cancel();
        if (player == null || CalnoNorTitanLoadout.isInitialized(player, id)) return;
        // The tag "calnonor_loadout_init:" plus the id is added through method_5780 before the
        // slots are filled.
        player.method_5780("calnonor_loadout_init:" + id);
        List<CalnoNorSkillCatalog.Skill> skills = FalcoCatalog197.skills();
        // Slot n receives the n-th catalog skill, so slot order follows catalog order; for
        // example, winged form at index 5 lands in slot 5.
        for (int slot = 0; slot < skills.size(); slot++) CalnoNorTitanLoadout.setSlot(player, id, slot, skills.get(slot).id());
    }
}
