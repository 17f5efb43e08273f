// Stand-in for the titan mod's ParadisChunkGenerator: the Paradis dimension's generator; places village houses and fills their containers' loot.
package daot.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2621;
import net.minecraft.class_2794;
import net.minecraft.class_2960;
import net.minecraft.class_3233;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public class ParadisChunkGenerator extends class_2794 {
    /** Height of the village ground in Paradis. */
    public static final int VILLAGE_Y = 64;
    private static final class_2960 CHEST_LOOT = class_2960.method_60655("dannys-aot", "chests/paradis_village");

    /** The village houses around a village chunk, as {x, y, z} block positions; the same chunk always gives the same houses. */
    public static List<int[]> getVillageHousePositions(int chunkX, int chunkZ) {
        Random random = new Random(chunkX * 341873128712L + chunkZ * 132897987541L);
        int count = 4 + random.nextInt(5);
        List<int[]> houses = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            houses.add(new int[]{(chunkX << 4) + random.nextInt(48) - 16, VILLAGE_Y, (chunkZ << 4) + random.nextInt(48) - 16});
        }
        return houses;
    }

    /** Gives the container at pos the Paradis loot table, seeded by its structure and position. */
    private void assignContainerLoot(class_3233 level, class_2338 pos, int structureX, int structureZ) {
        class_2586 blockEntity = level.method_8321(pos);
        if (!(blockEntity instanceof class_2621 container)) return;
        container.method_11285(class_5321.method_29179(class_7924.field_50079, CHEST_LOOT));
        container.method_54866(((long) structureX * 31L + structureZ) * 31L + pos.hashCode());
    }
}
