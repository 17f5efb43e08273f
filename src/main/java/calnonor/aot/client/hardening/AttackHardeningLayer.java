/*
 * Adds a render layer that redraws each cube of a hardened bone with the hardening texture, taking
 * the per-bone opacity from AttackHardeningAppearance. For each cube it pushes the pose stack and
 * applies the cube's pivot rotation. It then emits every quad vertex offset by SURFACE_OFFSET
 * along the quad normal and pops the stack in a finally block, so an exception mid-cube cannot
 * leave the stack unbalanced. Bones that are hidden, or that sit under a hidden or child-hiding
 * ancestor, are skipped.
 */
package calnonor.aot.client.hardening;

import daot.AttackTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;
import software.bernie.geckolib.util.RenderUtil;

/** Draws the hardened material over hardened bones, pushed slightly out along each face normal; native textures stay untouched. */
@Environment(EnvType.CLIENT)
public final class AttackHardeningLayer extends GeoRenderLayer<AttackTitanEntity> {
    /**
     * Moves each overlay vertex off the base surface so the overlay quad does not lie exactly on
     * the native quad.
     */
    public static final float SURFACE_OFFSET = 0.0005f;
    /**
     * The whole texture is mapped onto each face corner by corner in this order, ignoring the
     * model's own UVs; the lookup by vertex index assumes at most four vertices per quad.
     */
    private static final float[][] UV = {{0f,0f},{1f,0f},{1f,1f},{0f,1f}};
    public AttackHardeningLayer(GeoRenderer<AttackTitanEntity> renderer) { super(renderer); }
    @Override
    public void renderForBone(class_4587 stack, AttackTitanEntity entity, GeoBone bone, class_1921 type, class_4597 buffers, class_4588 vanilla, float pt, int light, int overlay) {
        if (entity.method_5767() || hidden(bone) || !AttackHardeningAppearance.nativeModel(getGeoModel(), entity)) return;
        // Opacity becomes an 8-bit alpha; for example 0.5 gives 127.5, which rounds to 128, and
        // anything under about 0.002 rounds to 0, so the bone is skipped.
        int alpha = Math.round(255f * AttackHardeningAppearance.opacity(entity, bone.getName(), pt));
        if (alpha <= 0 || bone.getCubes().isEmpty()) return;
        class_4588 consumer = buffers.getBuffer(class_1921.method_23580(AttackHardeningAppearance.MATERIAL));
        for (GeoCube cube : bone.getCubes()) {
            stack.method_22903();
            try {
                RenderUtil.translateToPivotPoint(stack, cube); RenderUtil.rotateMatrixAroundCube(stack, cube); RenderUtil.translateAwayFromPivotPoint(stack, cube);
                class_4587.class_4665 entry = stack.method_23760();
                for (GeoQuad quad : cube.quads()) {
                    if (quad == null) continue;
                    // The normal for lighting goes through the entry's normal matrix, while the
                    // offset below uses the untransformed normal because vertex positions are
                    // still in cube space at that point.
                    Vector3f normal = entry.method_56821(quad.normal(), new Vector3f());
                    GeoVertex[] vertices = quad.vertices();
                    for (int i = 0; i < vertices.length; i++) {
                        Vector3f p = new Vector3f(vertices[i].position()).fma(SURFACE_OFFSET, quad.normal());
                        entry.method_23761().transformPosition(p);
                        // Overlay and light arrive as packed ints and are split into their low and
                        // high 16-bit halves for the vertex.
                        consumer.method_22912(p.x(), p.y(), p.z()).method_1336(255,255,255,alpha).method_22913(UV[i][0], UV[i][1]).method_60796(overlay & 65535, overlay >>> 16 & 65535).method_22921(light & 65535, light >>> 16 & 65535).method_22914(normal.x(), normal.y(), normal.z());
                    }
                }
            } finally { stack.method_22909(); }
        }
    }
    /**
     * Walks the parent chain: a bone counts as hidden if it or any ancestor is hidden, or if any
     * ancestor hides its children.
     */
    private static boolean hidden(GeoBone bone) { if (bone.isHidden()) return true; for (GeoBone n = bone.getParent(); n != null; n = n.getParent()) if (n.isHidden() || n.isHidingChildren()) return true; return false; }
}
