/*
 * Runs PrimordialLegion203.migrate with the same player and entity type once
 * CalnoNorTitanLoadout.ensureInitialized reaches its end.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.founding.PrimordialLegion203;
import calnonor.aot.skill.CalnoNorTitanLoadout;

@Mixin(value = CalnoNorTitanLoadout.class, remap = false)
public abstract class PrimordialLoadout203Mixin {

    @Inject(method = "ensureInitialized", at = @At("TAIL"))
    private static void primordialDefault(class_3222 player, String entityType,
                                          CallbackInfo callback) {
        // At TAIL, migrate sees the loadout after the original initialization;
        // PrimordialAbility203Mixin relies on this by calling ensureInitialized before reading
        // slots.
        PrimordialLegion203.migrate(player, entityType);
    }
}
