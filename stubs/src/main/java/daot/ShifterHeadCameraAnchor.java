// Stand-in for the titan mod's ShifterHeadCameraAnchor (client): per-entity head positions the camera anchors to.
package daot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_243;

public class ShifterHeadCameraAnchor {
    private static final Map<Integer, class_243> ANCHORS = new HashMap<>();

    public static void set(int entityId, class_243 head) { ANCHORS.put(entityId, head); }
    public static void clear(int entityId) { ANCHORS.remove(entityId); }
    public static class_243 get(int entityId) { return ANCHORS.get(entityId); }
}
