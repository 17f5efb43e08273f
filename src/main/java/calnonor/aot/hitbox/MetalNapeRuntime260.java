/*
 * Keeps the metal Warhammer's nape and eye hitbox entities in order. It runs only on every 20th
 * titan tick, outside transformation, and not on the method_8608 side. It spawns the pair only
 * when both are missing. When both exist and are live, it discards any other nape or eye within 32
 * of the titan's box that names the same parent.
 */
package calnonor.aot.hitbox;

import daot.WarhammerTitanEntity;
import daot.WarhammerTitanEyeEntity;
import daot.WarhammerTitanNapeEntity;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1937;

/** Lifecycle defensivo da nuca metálica NPC. */
public final class MetalNapeRuntime260 {
    private MetalNapeRuntime260() {}

    public static void ensure(WarhammerTitanEntity titan) {
        if (titan == null || !MetalHitbox249.isMetal(titan) || titan.isTransforming()) return;
        if (titan.field_6012 % 20 != 0) return;
        class_1937 world = titan.method_37908();
        if (world.method_8608()) return;

        // If only one of the pair is null, nothing is spawned and the liveness checks below end
        // the pass.
        if (titan.getNapeEntity() == null && titan.getEyeEntity() == null) titan.spawnHitboxes();
        WarhammerTitanNapeEntity nape = titan.getNapeEntity();
        WarhammerTitanEyeEntity eye = titan.getEyeEntity();
        if (nape == null || !nape.method_5805() || nape.method_31481()) return;
        if (eye == null || !eye.method_5805() || eye.method_31481()) return;

        // Remove nucas e olhos duplicados do mesmo titã.
        List<class_1297> nearby = world.method_8335(titan, titan.method_5829().method_1014(32.0));
        for (class_1297 entity : nearby) {
            if (entity instanceof WarhammerTitanNapeEntity other
                    && other != nape && other.getParentTitan() == titan) other.method_31472();
            else if (entity instanceof WarhammerTitanEyeEntity otherEye
                    && otherEye != eye && otherEye.getParentTitan() == titan) otherEye.method_31472();
        }
    }
}
