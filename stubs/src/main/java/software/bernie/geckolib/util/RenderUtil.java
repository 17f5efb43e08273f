// Stand-in for GeckoLib's RenderUtil: moves a matrix stack to a bone's or cube's pivot, rotation and scale (model units are 1/16 block).
package software.bernie.geckolib.util;

import net.minecraft.class_4587;
import org.joml.Quaternionf;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;

public final class RenderUtil {
    private RenderUtil() {}

    public static void translateToPivotPoint(class_4587 poseStack, GeoCube cube) {
        poseStack.method_22904(cube.pivot().field_1352 / 16, cube.pivot().field_1351 / 16, cube.pivot().field_1350 / 16);
    }

    public static void translateAwayFromPivotPoint(class_4587 poseStack, GeoCube cube) {
        poseStack.method_22904(-cube.pivot().field_1352 / 16, -cube.pivot().field_1351 / 16, -cube.pivot().field_1350 / 16);
    }

    public static void rotateMatrixAroundCube(class_4587 poseStack, GeoCube cube) {
        poseStack.method_22907(new Quaternionf().rotationZ((float) cube.rotation().field_1350));
        poseStack.method_22907(new Quaternionf().rotationY((float) cube.rotation().field_1351));
        poseStack.method_22907(new Quaternionf().rotationX((float) cube.rotation().field_1352));
    }

    public static void translateToPivotPoint(class_4587 poseStack, GeoBone bone) {
        poseStack.method_22904(bone.getPivotX() / 16, bone.getPivotY() / 16, bone.getPivotZ() / 16);
    }

    /** Applies one bone's own transform: its offset, then rotation and scale about its pivot. */
    public static void prepMatrixForBone(class_4587 poseStack, GeoBone bone) {
        poseStack.method_22904(-bone.getPosX() / 16, bone.getPosY() / 16, bone.getPosZ() / 16);
        translateToPivotPoint(poseStack, bone);
        poseStack.method_22907(new Quaternionf().rotationZ(bone.getRotZ()));
        poseStack.method_22907(new Quaternionf().rotationY(bone.getRotY()));
        poseStack.method_22907(new Quaternionf().rotationX(bone.getRotX()));
        poseStack.method_22905(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ());
        poseStack.method_22904(-bone.getPivotX() / 16, -bone.getPivotY() / 16, -bone.getPivotZ() / 16);
    }
}
