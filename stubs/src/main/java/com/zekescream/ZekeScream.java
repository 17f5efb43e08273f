// Stand-in for the ZekeScream mod's ZekeScream: the founder's call heard by every Subject of Ymir.
package com.zekescream;

import net.minecraft.class_3222;

public final class ZekeScream {
    private ZekeScream() {}

    /** The line a founder's call broadcasts, or null when the player holds no Founder's command. */
    public static String hearMe(class_3222 player, String message) {
        if (!FounderOrders.FOUNDERS.contains(player.method_5667())) return null;
        return "<" + player.method_5477().getString() + "> " + message;
    }
}
