/*
 * Reads the animated nape_hitbox bone position through the renderer. It accepts that position only
 * when it is valid and within 4 on every axis of MetalNape254's fixed center; otherwise it returns
 * that fixed center.
 */
package calnonor.aot.hitbox;

import daot.TitanBoneCache;
import daot.WarhammerTitanEntity;
import daot.WarhammerTitanRenderer;

import net.minecraft.class_243;

import software.bernie.geckolib.cache.object.GeoBone;

/** Marcador de nuca sólido do mesmo modo de pose usado pela renderização. */
public final class MetalNapePosition262 {
    private MetalNapePosition262() {}

    public static class_243 fromRenderer(WarhammerTitanRenderer renderer, WarhammerTitanEntity entity, float partialTicks) {
        class_243 fallback = MetalNape254.fallbackCenter(entity);
        GeoBone bone = renderer.getGeoModel().getAnimationProcessor().getBone("nape_hitbox");
        if (bone == null) return fallback;
        class_243 animated = TitanBoneCache.getAnimatedBoneWorldPos(bone, entity.method_30950(partialTicks), entity.method_36454());
        // Example: a titan at y 80 gives a fallback y of 93.171875, so an animated y of 98 is
        // about 4.83 away and is rejected.
        if (MetalNape254.valid(animated)
                && Math.abs(animated.field_1352 - fallback.field_1352) <= 4.0
                && Math.abs(animated.field_1351 - fallback.field_1351) <= 4.0
                && Math.abs(animated.field_1350 - fallback.field_1350) <= 4.0) return animated;
        return fallback;
    }
}
