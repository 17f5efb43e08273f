// Stand-in for the ZekeScream mod's RoyalNpcEntity: a royal-family NPC that kneels to a founder's gesture.
package com.zekescream;

import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

public class RoyalNpcEntity extends class_1314 {
    private boolean kneeling;

    public RoyalNpcEntity(class_1299<? extends RoyalNpcEntity> type, class_1937 world) { super(type, world); }

    public boolean kneeling() { return kneeling; }

    /** A founder's gesture makes the NPC kneel; others are ignored. */
    public boolean onFounderGesture(class_3222 player) {
        if (!FounderOrders.FOUNDERS.contains(player.method_5667())) return false;
        kneeling = true;
        return true;
    }
}
