package calnonor.aot.mixin;

import daot.world.ParadisChunkGenerator;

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

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces the loot of barrels and chests placed by the Paradis chunk generator
 * with this mod's loot tables.
 */
@Mixin(value = ParadisChunkGenerator.class, priority = 2000)
public abstract class ParadisContainerLootMixin {
    private static final class_5321<class_52> CALNONOR_PARADIS_BARREL = calnonor$lootKey("chests/paradis_barrel");

    private static final class_5321<class_52> CALNONOR_PARADIS_CHEST = calnonor$lootKey("chests/paradis_chest");

    private static final class_5321<class_52> CALNONOR_PARADIS_DOUBLE_HALF = calnonor$lootKey("chests/paradis_double_chest_half");

    private static class_5321<class_52> calnonor$lootKey(String path) {
        return class_5321.method_29179(class_7924.field_50079, class_2960.method_60655("re-legal-aot", path));
    }

    /**
     * The target name is not remapped because it is the mod generator's method.
     */
    @Inject(method = "assignContainerLoot", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$replaceParadisContainerLoot(class_3233 level, class_2338 pos, int structureX, int structureZ,
            CallbackInfo ci) {
        class_2586 blockEntity = level.method_8321(pos);
        // Positions without a lootable container fall through without cancelling, so the
        // generator's own code still runs there.
        if (!(blockEntity instanceof class_2621 container)) {
            return;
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
            return;
        }

        // A zero seed is avoided so the container always gets a fixed seed
        long seed = ThreadLocalRandom.current().nextLong();
        if (seed == 0L) seed = 1L;
        container.method_11285(lootTable);
        container.method_54866(seed);
        // Cancelling at HEAD skips the generator's own assignment, which is why structureX and
        // structureZ go unused.
        ci.cancel();
    }
}
