// Stand-in for the titan mod's BladeAnimationHandler (client): when each hand's blade swing started.
package daot;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.class_1268;

public final class BladeAnimationHandler {
    private static final Map<class_1268, Long> SWING_STARTS = new EnumMap<>(class_1268.class);

    private BladeAnimationHandler() {}

    public static void triggerSwing(class_1268 hand) { if (hand != null) SWING_STARTS.put(hand, System.currentTimeMillis()); }
}
