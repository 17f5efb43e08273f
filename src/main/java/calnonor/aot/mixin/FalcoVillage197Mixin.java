/*
 * Runs Falco city setup at the start of every VillagePopulator.trySpawnPoweredVillagerForVillage
 * call. It passes the world and the x and z coordinates to FalcoNpc197.city, leaves the
 * TitanPowerData argument unused, and does not cancel, so the powered-villager spawn still runs.
 */
package calnonor.aot.mixin;

import daot.TitanPowerData;
import daot.world.VillagePopulator;

import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.falco.FalcoNpc197;

@Mixin(value = VillagePopulator.class, remap = false, priority = 600)
public abstract class FalcoVillage197Mixin
{
    @Inject(method = "trySpawnPoweredVillagerForVillage", at = @At("HEAD"))
    private static void falcoCity(class_3218 world, int x, int z, TitanPowerData data, CallbackInfo ci)
    {
        FalcoNpc197.city(world, x, z);
    }
}
