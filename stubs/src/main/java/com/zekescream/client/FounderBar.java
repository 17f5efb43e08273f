// Stand-in for the ZekeScream mod's FounderBar: the client's founder command bar, shown while riding a Founding Titan.
package com.zekescream.client;

import com.zekescream.FoundingTitanEntity;

import net.minecraft.class_310;

public final class FounderBar {
    private static boolean enabled = true;

    private FounderBar() {}

    public static void setEnabled(boolean value) { enabled = value; }

    public static boolean usable(class_310 client) {
        return client != null && client.field_1724 != null && client.field_1724.method_5854() instanceof FoundingTitanEntity;
    }

    /** While enabled and in a Founding Titan, this bar takes the place of the titan bar. */
    public static boolean replacesTitanBar() {
        class_310 client = class_310.method_1551();
        return enabled && client != null && client.field_1724 != null
                && client.field_1724.method_5854() instanceof FoundingTitanEntity;
    }
}
