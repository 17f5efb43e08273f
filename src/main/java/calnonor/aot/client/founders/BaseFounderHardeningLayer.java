/*
 * Draws a hardened-stone texture over the founding titan's hand bones when the entity reports
 * hardened hands. renderForBone runs per bone and returns early for hidden or cosmic cases and for
 * every bone but hand_l and hand_r. It then re-emits each cube's quads into a separate buffer,
 * pushed slightly outward over the base skin. hidden walks the bone's parent chain.
 */
package calnonor.aot.client.founders;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Vector3f;

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.client.CosmicFoundingAppearance;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;
import software.bernie.geckolib.util.RenderUtil;

@Environment(EnvType.CLIENT)
public final class BaseFounderHardeningLayer extends GeoRenderLayer<CalnoNorFoundingTitanEntity> {
    /**
     * Distance each vertex moves along its quad normal; a vertex at (1, 2, 3) on a face with
     * normal (0, 1, 0) ends at (1, 2.0005, 3), so the overlay sits just above the base surface.
     */
    public static final float SURFACE_OFFSET = 0.0005F;
    /**
     * Texture corners given to a quad's vertices in order, so the whole texture spans each face.
     */
    private static final float[][] UV = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};

    public BaseFounderHardeningLayer(GeoRenderer<CalnoNorFoundingTitanEntity> renderer) { super(renderer); }

    @Override
    public void renderForBone(class_4587 pose, CalnoNorFoundingTitanEntity entity, GeoBone bone, class_1921 type, class_4597 source, class_4588 buffer, float partial, int light, int overlay) {
        if (entity.method_5767() || hidden(bone) || CosmicFoundingAppearance.cosmic(entity)) return;
        // Only the two hand bones while hardened get 255; every other case gives 0, and the next
        // check returns.
        int alpha = entity.hasHardenedHands() && (bone.getName().equals("hand_l") || bone.getName().equals("hand_r")) ? 255 : 0;
        if (alpha <= 0 || bone.getCubes().isEmpty()) return;
        class_4588 visible = source.getBuffer(class_1921.method_23580(class_2960.method_60655("dannys-aot", "textures/block/hardened_block.png")));
        for (GeoCube cube : bone.getCubes()) {
            // Opened per cube and closed in finally, so one cube's pivot rotation never carries
            // into the next cube.
            pose.method_22903();
            try {
                RenderUtil.translateToPivotPoint(pose, cube); RenderUtil.rotateMatrixAroundCube(pose, cube); RenderUtil.translateAwayFromPivotPoint(pose, cube);
                class_4587.class_4665 last = pose.method_23760();
                for (GeoQuad quad : cube.quads()) {
                    if (quad == null) continue;
                    Vector3f normal = last.method_56821(quad.normal(), new Vector3f());
                    GeoVertex[] vertices = quad.vertices();
                    for (int i = 0; i < vertices.length; i++) {
                        // The push uses the untransformed model-space normal, before the pose
                        // matrix moves the position.
                        Vector3f offset = new Vector3f(vertices[i].position()).fma(SURFACE_OFFSET, quad.normal());
                        last.method_23761().transformPosition(offset);
                        // Light and overlay are packed ints split into low and high 16-bit halves;
                        // 0x00F000F0 gives 240 and 240.
                        visible.method_22912(offset.x(), offset.y(), offset.z()).method_1336(255, 255, 255, alpha).method_22913(UV[i][0], UV[i][1]).method_60796(overlay & 65535, overlay >>> 16 & 65535).method_22921(light & 65535, light >>> 16 & 65535).method_22914(normal.x(), normal.y(), normal.z());
                    }
                }
            } finally { pose.method_22909(); }
        }
    }
    /**
     * True when the bone is hidden or any ancestor is hidden or hides its children.
     */
    private static boolean hidden(GeoBone bone) { if (bone.isHidden()) return true; for (GeoBone cursor = bone.getParent(); cursor != null; cursor = cursor.getParent()) if (cursor.isHidden() || cursor.isHidingChildren()) return true; return false; }
}
