// Stand-in for the titan mod's VillagePopulator: puts villagers holding titan powers into Paradis villages.
package daot.world;

import daot.DannysAot;
import daot.TitanPowerData;
import daot.TitanPowerType;
import java.util.List;
import java.util.Random;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_3218;

public final class VillagePopulator {
    private static final class_1299<class_1646> VILLAGER = new class_1299<>(class_1646::new, 0.6F, 1.95F);

    private VillagePopulator() {}

    /** When the game rule allows it, spawns one villager holding a random titan power at a house of the village at (x, z). */
    public static void trySpawnPoweredVillagerForVillage(class_3218 world, int x, int z, TitanPowerData data) {
        if (world == null || data == null || !DannysAot.doVillagersSpawnWithPowers(world)) return;
        Random random = new Random(x * 341873128712L ^ z * 132897987541L);
        spawnSinglePoweredVillager(world, x, z, ParadisChunkGenerator.getVillageHousePositions(x, z), random);
    }

    /** Spawns one villager at a random house of the village; null when there is no house or the world refuses it. */
    private static class_1646 spawnSinglePoweredVillager(class_3218 world, int villageX, int villageZ, List<int[]> houses, Random random) {
        if (world == null || houses == null || houses.isEmpty()) return null;
        int[] house = houses.get(random.nextInt(houses.size()));
        class_1646 villager = VILLAGER.method_5883(world);
        if (villager == null) return null;
        villager.method_5808(house[0] + 0.5, house[1], house[2] + 0.5, random.nextFloat() * 360.0F, 0.0F);
        if (!world.method_8649(villager)) return null;
        TitanPowerType[] powers = TitanPowerType.values();
        TitanPowerData.get(world).setPower(villager.method_5667(), powers[random.nextInt(powers.length)]);
        return villager;
    }
}
