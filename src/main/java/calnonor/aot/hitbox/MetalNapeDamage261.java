/*
 * Turns a hit on the metal Warhammer's nape into a fixed fraction of the parent titan's
 * method_6063 value, throttled per nape entity. handle returns false only for null input or a
 * non-metal titan. Every other path returns true, including those that deal no damage: the
 * method_8608 side, transformation, a source with no entity, a hit from the titan itself, or a bad
 * amount.
 */
package calnonor.aot.hitbox;

import daot.ModConfig;
import daot.WarhammerTitanEntity;
import daot.WarhammerTitanNapeEntity;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1282;
import net.minecraft.class_1297;

/** Dano e ordem de combate da nuca metálica NPC. */
public final class MetalNapeDamage261 {
    /**
     * Holds the last accepted field_6012 tick for each nape; weak keys let an entry go once the
     * nape is otherwise unreachable.
     */
    private static final Map<WarhammerTitanNapeEntity, Integer> LAST_HIT = new WeakHashMap<>();

    private MetalNapeDamage261() {}

    public static boolean handle(WarhammerTitanNapeEntity nape, class_1282 source, float amount) {
        if (nape == null || source == null) return false;
        WarhammerTitanEntity titan = nape.getParentTitan();
        if (!MetalHitbox249.isMetal(titan)) return false;
        if (nape.method_37908().method_8608()) return true;
        if (titan.isTransforming() || !titan.method_5805() || titan.method_31481()) return true;
        class_1297 immediate = source.method_5529();
        class_1297 cause = source.method_5526();
        if (immediate == null && cause == null) return true;
        if (immediate == titan || cause == titan) return true;
        if (!Float.isFinite(amount) || amount <= 0.0f) return true;

        int now = nape.field_6012;
        Integer last = LAST_HIT.get(nape);
        if (last != null && now - last < 6) return true; // Intervalo mínimo de 6 ticks entre golpes.
        LAST_HIT.put(nape, now);

        int hits = Math.max(1, ModConfig.get().warhammerTitanNapeHits);
        // Example: a method_6063 value of 100 with 4 hits gives 25 per hit. From 30 the titan
        // drops to 5; from 20 it clamps to 1 and is incapacitated.
        float oneHit = Math.max(1.0f, titan.method_6063() / hits);
        float next = Math.max(1.0f, titan.method_6032() - oneHit);
        titan.method_6033(next);
        // Ao chegar ao mínimo de vida, o titã é incapacitado.
        if (next <= 1.01f) titan.incapacitate();
        return true;
    }
}
