package calnonor.aot.client.ymir;

import net.minecraft.class_4587;
import net.minecraft.class_4588;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;

/**
 * The cubes of one bone baked once: each cube's pivot rotation is applied to its vertices and
 * normals up front, so a frame only multiplies them by the bone's current pose.
 */
public final class YmirBodyMesh {
    /** x, y, z, u, v per vertex; four vertices per quad. */
    private final float[] vertices;
    /** x, y, z per quad. */
    private final float[] normals;

    private YmirBodyMesh(float[] vertices, float[] normals) {
        this.vertices = vertices;
        this.normals = normals;
    }

    public static YmirBodyMesh bake(GeoBone bone) {
        int quads = 0;
        for (GeoCube cube : bone.getCubes()) for (GeoQuad quad : cube.quads()) if (quad != null) quads++;
        float[] vertices = new float[quads * 4 * 5];
        float[] normals = new float[quads * 3];
        int v = 0, n = 0;
        for (GeoCube cube : bone.getCubes()) {
            // The same transform GeckoLib applies per cube: about its pivot (in sixteenths), Z, Y then X.
            float px = (float) cube.pivot().field_1352 / 16.0F, py = (float) cube.pivot().field_1351 / 16.0F,
                    pz = (float) cube.pivot().field_1350 / 16.0F;
            Matrix4f matrix = new Matrix4f().translate(px, py, pz)
                    .rotateZ((float) cube.rotation().field_1350).rotateY((float) cube.rotation().field_1351)
                    .rotateX((float) cube.rotation().field_1352).translate(-px, -py, -pz);
            for (GeoQuad quad : cube.quads()) {
                if (quad == null) continue;
                Vector3f normal = matrix.transformDirection(new Vector3f(quad.normal())).normalize();
                normals[n++] = normal.x; normals[n++] = normal.y; normals[n++] = normal.z;
                for (GeoVertex vertex : quad.vertices()) {
                    Vector3f position = matrix.transformPosition(new Vector3f(vertex.position()));
                    vertices[v++] = position.x; vertices[v++] = position.y; vertices[v++] = position.z;
                    vertices[v++] = vertex.texU(); vertices[v++] = vertex.texV();
                }
            }
        }
        return new YmirBodyMesh(vertices, normals);
    }

    /** Draws every baked quad with the pose's current matrix. */
    public void draw(class_4587 pose, class_4588 buffer, int light, int overlay, int color) {
        class_4587.class_4665 entry = pose.method_23760();
        Matrix4f matrix = entry.method_23761();
        for (int quad = 0; quad < normals.length / 3; quad++) {
            Vector3f normal = entry.method_56821(new Vector3f(normals[quad * 3], normals[quad * 3 + 1], normals[quad * 3 + 2]), new Vector3f());
            for (int corner = 0; corner < 4; corner++) {
                int i = (quad * 4 + corner) * 5;
                buffer.method_22918(matrix, vertices[i], vertices[i + 1], vertices[i + 2])
                        .method_39415(color).method_22913(vertices[i + 3], vertices[i + 4])
                        .method_22922(overlay).method_60803(light).method_22914(normal.x, normal.y, normal.z);
            }
        }
    }
}
