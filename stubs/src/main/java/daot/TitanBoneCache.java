// Stand-in for the titan mod's TitanBoneCache (client): where an animated titan bone is in the world.
package daot;

import net.minecraft.class_243;
import software.bernie.geckolib.cache.object.GeoBone;

public final class TitanBoneCache {
    private TitanBoneCache() {}

    /** The bone's pivot plus its animated offset (model pixels, 16 to a block), turned by the entity's yaw and placed at its position. */
    public static class_243 getAnimatedBoneWorldPos(GeoBone bone, class_243 entityPos, float yaw) {
        if (bone == null || entityPos == null) return entityPos;
        double x = (bone.getPivotX() + bone.getPosX()) / 16.0;
        double y = (bone.getPivotY() + bone.getPosY()) / 16.0;
        double z = (bone.getPivotZ() + bone.getPosZ()) / 16.0;
        double rad = Math.toRadians(-yaw);
        double cos = Math.cos(rad), sin = Math.sin(rad);
        return new class_243(entityPos.field_1352 + x * cos + z * sin, entityPos.field_1351 + y, entityPos.field_1350 - x * sin + z * cos);
    }
}
