package calnonor.aot.mixin;

import daot.world.VillagePopulator;

import java.util.List;
import java.util.Random;

import net.minecraft.class_1646;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Spawns one of the titan mod's powered villagers (a titan carrier) at a village.
 */
@Mixin(value = VillagePopulator.class, remap = false)
public interface VillagePopulatorInvoker {
    @Invoker("spawnSinglePoweredVillager")
    static class_1646 calnoNorAot$spawnSinglePoweredVillager(class_3218 world, int villageX, int villageZ,
                                                             List<int[]> houses, Random random) {
        throw new AssertionError();
    }
}
