// Stand-in for the titan mod's ThunderSpearAttachmentTracker (client): which hands have fired the thunder spear mounted on their blade.
package daot;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.class_1268;

public final class ThunderSpearAttachmentTracker {
    /** When each hand last fired its spear, in milliseconds. */
    private static final Map<class_1268, Long> FIRED_AT = new EnumMap<>(class_1268.class);

    private ThunderSpearAttachmentTracker() {}

    /** Fires the spear on that hand at once, skipping the aim animation. */
    public static void instantFire(class_1268 hand) { if (hand != null) FIRED_AT.put(hand, System.currentTimeMillis()); }
}
