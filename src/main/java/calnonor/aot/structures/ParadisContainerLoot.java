package calnonor.aot.structures;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_2246;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2621;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_2960;
import net.minecraft.class_3233;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/**
 * Replaces the loot of barrels and chests placed by the Paradis chunk generator
 * with this mod's loot tables (called by ParadisContainerLootMixin).
 */
public final class ParadisContainerLoot {
    private static final class_5321<class_52> CALNONOR_PARADIS_BARREL = lootKey("chests/paradis_barrel");

    private static final class_5321<class_52> CALNONOR_PARADIS_CHEST = lootKey("chests/paradis_chest");

    private static final class_5321<class_52> CALNONOR_PARADIS_DOUBLE_HALF = lootKey("chests/paradis_double_chest_half");

    private ParadisContainerLoot() {
    }

    private static class_5321<class_52> lootKey(String path) {
        return class_5321.method_29179(class_7924.field_50079, class_2960.method_60655("re-legal-aot", path));
    }

    /**
     * Gives the container at pos this mod's table and a seed. True when it did, so the caller
     * skips the generator's own assignment; false leaves the generator's loot.
     */
    public static boolean assign(class_3233 level, class_2338 pos) {
        class_2586 blockEntity = level.method_8321(pos);
        // Positions without a lootable container fall through without cancelling, so the
        // generator's own code still runs there.
        if (!(blockEntity instanceof class_2621 container)) {
            return false;
        }

        class_2680 state = level.method_8320(pos);
        class_5321<class_52> lootTable;
        if (state.method_27852(class_2246.field_16328)) {
            lootTable = CALNONOR_PARADIS_BARREL;
        } else if (state.method_27852(class_2246.field_10034)) {
            class_2745 chestType = state.method_11654(class_2281.field_10770);
            // Only the single type gets the chest table, so each half of a double chest rolls the
            // half table on its own.
            lootTable = chestType == class_2745.field_12569 ? CALNONOR_PARADIS_CHEST : CALNONOR_PARADIS_DOUBLE_HALF;
        } else {
            // Other blocks also return uncancelled, keeping the generator's loot.
            return false;
        }

        // A zero seed is avoided so the container always gets a fixed seed
        long seed = ThreadLocalRandom.current().nextLong();
        if (seed == 0L) seed = 1L;
        container.method_11285(lootTable);
        container.method_54866(seed);
        return true;
    }
}
