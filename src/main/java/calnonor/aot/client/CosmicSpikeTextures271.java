/*
 * Gives Warhammer spikes that belong to a cosmic titan a galaxy texture, and returns null so the
 * default texture is used otherwise. Ownership is resolved by the spike's stored owner UUID when
 * it has one, else by the nearest Warhammer Titan within 48 blocks. The answer is cached per spike
 * for 0.4 seconds and only for the client world it was computed in. Spikes are held as weak keys,
 * so removed spikes can drop out without explicit cleanup.
 */
package calnonor.aot.client;

import daot.WarhammerSpikeEntity;
import daot.WarhammerTitanEntity;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_638;

import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.mixin.CalnoNorSpikeOwnerAccessor;
import calnonor.aot.perf330.SpikeCandidateCache330;

public final class CosmicSpikeTextures271 {
    /**
     * Cache entry holding the result, the world it was computed in (held weakly) and its expiry in
     * System.nanoTime units.
     */
    private static final class Cached {
        final boolean cosmic;
        final java.lang.ref.WeakReference<class_638> world;
        final long expires;

        Cached(boolean cosmic, class_638 world, long expires) {
            this.cosmic = cosmic;
            this.world = new WeakReference<class_638>(world);
            this.expires = expires;
        }
    }

    private static final WeakHashMap<WarhammerSpikeEntity, Cached> CACHE = new WeakHashMap<WarhammerSpikeEntity, Cached>();

    private CosmicSpikeTextures271() {
    }

    public static class_2960 texture(WarhammerSpikeEntity spike) {
        if (spike == null) return null;
        // Field spikes with these tilt values always keep the default texture.
        if (spike.isSpikeField()) {
            float roll = spike.getTiltX();
            // Matches within 0.005 of either tilt value, so small float error still counts.
            if (Math.abs(roll - 0.117F) < 0.005F || Math.abs(roll - 0.2222F) < 0.005F) return null;
        }
        class_310 client = class_310.method_1551();
        class_638 world = client == null ? null : client.field_1687;
        if (world == null) return null;
        long now = System.nanoTime();
        Cached cached = CACHE.get(spike);
        boolean cosmic;
        // Recomputes when there is no entry, when the world changed or its reference was cleared,
        // or when 400,000,000 ns (0.4 s) have passed.
        if (cached == null || cached.world.get() != world || cached.expires <= now) {
            cosmic = belongsToCosmic(spike, world);
            CACHE.put(spike, new Cached(cosmic, world, now + 400000000L));
        } else {
            cosmic = cached.cosmic;
        }
        if (!cosmic) return null;
        // Impale spikes map to bigspike, other field spikes to smallspike, and the rest to spike.
        String model = spike.isImpaleSpike() ? "bigspike" : spike.isSpikeField() ? "smallspike" : "spike";
        return class_2960.method_60655("re-legal-aot", "textures/entity/cosmic/warhammer/native_" + model + "_galaxy.png");
    }

    private static boolean belongsToCosmic(WarhammerSpikeEntity spike, class_638 world) {
        // Spikes without the accessor, or with no stored owner, fall back to the distance search.
        UUID owner = spike instanceof CalnoNorSpikeOwnerAccessor accessor ? accessor.calnonor$getOwnerUuid() : null;
        Boolean nearestCosmic = null;
        // The 48-block limit is kept squared and compared with squared distances, so no square
        // root is needed.
        double best = 48.0 * 48.0;
        for (Object candidate : SpikeCandidateCache330.candidates(world)) {
            if (!(candidate instanceof WarhammerTitanEntity titan)) continue;
            UUID shifter = titan.getShifterUUID();
            if (owner != null) {
                // With an owner, only the titan whose shifter UUID matches decides, and distance
                // is ignored. If no titan matches, the result is false.
                if (owner.equals(shifter)) return CosmicProgress.clientIsCosmic(titan);
                continue;
            }
            double dx = titan.method_23317() - spike.method_23317();
            double dy = titan.method_23318() - spike.method_23318();
            double dz = titan.method_23321() - spike.method_23321();
            double d = dx * dx + dy * dy + dz * dz;
            if (d < best) {
                best = d;
                nearestCosmic = CosmicProgress.clientIsCosmic(titan);
            }
        }
        // No titan in range gives false.
        return Boolean.TRUE.equals(nearestCosmic);
    }
}
