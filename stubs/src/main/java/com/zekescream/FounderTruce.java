// Stand-in for the ZekeScream mod's FounderTruce: founders in truce whom pure titans leave alone.
package com.zekescream;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1657;

public final class FounderTruce {
    static final Set<UUID> TRUCE = ConcurrentHashMap.newKeySet();

    private FounderTruce() {}

    public static void declare(UUID player) { TRUCE.add(player); }

    public static void end(UUID player) { TRUCE.remove(player); }

    public static boolean isShiftedFounder(class_1657 human) {
        return TRUCE.contains(human.method_5667()) && human.method_5854() instanceof FoundingTitanEntity;
    }

    /** A founder in truce, or the Founding Titan they ride, is not attacked by pure titans. */
    public static boolean protectedFromPureTitans(class_1297 entity) {
        class_1297 pilot = entity instanceof FoundingTitanEntity ? entity.method_31483() : entity;
        if (!(pilot instanceof class_1657)) return false;
        class_1657 human = (class_1657) pilot;
        return TRUCE.contains(human.method_5667());
    }
}
