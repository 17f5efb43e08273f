package calnonor.aot.mixin;

import daot.world.VillagePopulator;

import java.util.List;
import java.util.Random;

import net.minecraft.class_1646;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.OsseousShifterManager;

/**
 * Gives each populated village its chance at the Osseous carrier, with the same houses and random
 * the powered villager uses. The villager spawn itself still runs.
 */
@Mixin(value = VillagePopulator.class, remap = false)
public abstract class OsseousVillageMixin {
    @Inject(method = "spawnSinglePoweredVillager", at = @At("HEAD"))
    private static void calnonor$osseousCarrier(class_3218 world, int villageX, int villageZ, List<int[]> houses,
                                                Random random, CallbackInfoReturnable<class_1646> cir) {
        OsseousShifterManager.trySpawnForVillage(world, villageX, villageZ, houses, random);
    }
}
