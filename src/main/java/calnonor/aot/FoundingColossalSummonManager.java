package calnonor.aot;

import daot.ColossalTitanEntity;
import daot.DannysAot;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3218;

/**
 * Colossi called by a Founding titan. They carry the summon tag, which keeps them out of the NPC
 * battle AI, the colossal steam and blast, and they vanish once their summoner is gone.
 */
public final class FoundingColossalSummonManager {
    public static final String TAG_SUMMON = "calnonor_founding_colossal_summon";
    private static final String SUMMONER = "calnonor_founding_summoner:";
    private static final int COUNT = 2;

    private FoundingColossalSummonManager() {
    }

    public static boolean isSummoned(class_1297 entity) {
        return entity != null && entity.method_5752().contains(TAG_SUMMON);
    }

    /** Spawns COUNT colossi 24 blocks to each side of the summoner. Returns how many joined. */
    public static int summon(class_3218 level, class_1309 summoner) {
        int joined = 0;
        for (int i = 0; i < COUNT; i++) {
            ColossalTitanEntity colossal = DannysAot.COLOSSAL_TITAN.method_5883(level);
            if (colossal == null) continue;
            double side = i == 0 ? -24.0D : 24.0D;
            colossal.method_5808(summoner.method_23317() + side, summoner.method_23318(), summoner.method_23321(), summoner.method_36454(), 0.0F);
            colossal.method_5780(TAG_SUMMON);
            colossal.method_5780(SUMMONER + summoner.method_5667());
            if (level.method_8649(colossal)) joined++;
        }
        return joined;
    }

    /** END_WORLD_TICK: discards summons whose summoner is dead or gone. */
    public static void tick(class_3218 level) {
        List<class_1297> entities = new ArrayList<>();
        level.method_27909().forEach(entities::add);
        for (class_1297 entity : entities) {
            if (!isSummoned(entity)) continue;
            UUID summoner = null;
            for (String tag : entity.method_5752()) {
                if (tag.startsWith(SUMMONER)) {
                    try { summoner = UUID.fromString(tag.substring(SUMMONER.length())); }
                    catch (IllegalArgumentException ignored) { }
                }
            }
            class_1297 owner = summoner == null ? null : level.method_14190(summoner);
            if (owner == null || !owner.method_5805()) entity.method_31472();
        }
    }
}
