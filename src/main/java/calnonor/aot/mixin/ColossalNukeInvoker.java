/*
 * Exposes four of ColossalTitanEntity's own blast steps by their names as written, so code holding
 * the entity can cast it to this interface and call each step alone, with a phase number or a
 * start and end band.
 */
package calnonor.aot.mixin;

import daot.ColossalTitanEntity;

import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * The Colossal's own transformation-blast steps, so ColossalSpawnPerformanceMixin can run them one
 * phase at a time.
 */
@Mixin(value = ColossalTitanEntity.class, remap = false)
public interface ColossalNukeInvoker {
    @Invoker("emitNukeCloud")
    void calnonor$emitNukeCloud(class_3218 level, double x, double y, double z, int phase);

    /**
     * The band runs from start to end, both passed straight through to the entity's own method.
     */
    @Invoker("blastClearBand")
    void calnonor$blastClearBand(class_3218 level, double x, double y, double z, int start, int end);

    @Invoker("convertSurfaceBand")
    void calnonor$convertSurfaceBand(double x, double y, double z, int start, int end);

    @Invoker("breakBlocksInPath")
    void calnonor$breakBlocksInPath();
}
