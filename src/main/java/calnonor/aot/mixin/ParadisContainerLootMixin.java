package calnonor.aot.mixin;

import daot.world.ParadisChunkGenerator;

import net.minecraft.class_2338;
import net.minecraft.class_3233;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.structures.ParadisContainerLoot;

/**
 * Replaces the loot of barrels and chests placed by the Paradis chunk generator
 * with this mod's loot tables (ParadisContainerLoot).
 */
@Mixin(value = ParadisChunkGenerator.class, priority = 2000)
public abstract class ParadisContainerLootMixin {
    /**
     * The target name is not remapped because it is the mod generator's method.
     */
    @Inject(method = "assignContainerLoot", at = @At("HEAD"), cancellable = true, remap = false)
    private void calnonor$replaceParadisContainerLoot(class_3233 level, class_2338 pos, int structureX, int structureZ,
            CallbackInfo ci) {
        // Cancelling at HEAD skips the generator's own assignment, which is why structureX and
        // structureZ go unused.
        if (ParadisContainerLoot.assign(level, pos)) {
            ci.cancel();
        }
    }
}
