// Stand-in for the ZekeScream mod's FounderSkins: whether a player is inside a Founding Titan body.
package com.zekescream;

import net.minecraft.class_3222;

public final class FounderSkins {
    private FounderSkins() {}

    public static boolean inFoundingTitan(class_3222 player) {
        return player != null && (player.method_5854() instanceof FoundingTitanEntity
                || player.method_5854() instanceof daot.FoundingTitanEntity);
    }
}
