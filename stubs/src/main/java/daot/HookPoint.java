// Stand-in for the titan mod's HookPoint: an ODM hook anchored at a point, extending (150 ms) then retracting (200 ms).
package daot;

import net.minecraft.class_243;

public class HookPoint {
    private final class_243 position;
    private final long firedAt;
    private long retractedAt = -1L;

    public HookPoint(class_243 position) { this.position = position; this.firedAt = System.currentTimeMillis(); }
    public class_243 getPosition() { return position; }
    public void retract() { if (retractedAt < 0L) retractedAt = System.currentTimeMillis(); }
    public boolean isRetracting() { return retractedAt >= 0L; }

    public float getExtensionProgress() { return Math.min(1.0F, (System.currentTimeMillis() - firedAt) / 150.0F); }
    public float getRetractionProgress() { return retractedAt < 0L ? 0.0F : Math.min(1.0F, (System.currentTimeMillis() - retractedAt) / 200.0F); }
}
