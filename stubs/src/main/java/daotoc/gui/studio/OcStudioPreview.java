// Stand-in for the content studio's OcStudioPreview: the 3D preview of a model (its cubes, texture and bounds).
package daotoc.gui.studio;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.class_2960;

public final class OcStudioPreview {
    float texW = 64F;
    float texH = 64F;
    class_2960 modelTexture;
    List<Cube> cubes = new ArrayList<>();
    float minX, minY, minZ, maxX, maxY, maxZ;

    public void clear() {
        texW = 64F;
        texH = 64F;
        modelTexture = null;
        cubes = new ArrayList<>();
        minX = minY = minZ = maxX = maxY = maxZ = 0F;
    }

    public boolean has3d() { return !cubes.isEmpty(); }

    public List<Cube> cubes() { return cubes; }

    public class_2960 modelTexture() { return modelTexture; }

    /** Loads the first geometry of a Bedrock geo JSON; false when it has no cubes. */
    public boolean load(JsonObject json, class_2960 texture) {
        clear();
        if (json == null || !json.has("minecraft:geometry")) return false;
        JsonArray geometries = json.getAsJsonArray("minecraft:geometry");
        if (geometries.isEmpty()) return false;
        JsonObject geo = geometries.get(0).getAsJsonObject();
        if (geo.has("description")) {
            JsonObject description = geo.getAsJsonObject("description");
            if (description.has("texture_width")) texW = description.get("texture_width").getAsFloat();
            if (description.has("texture_height")) texH = description.get("texture_height").getAsFloat();
        }
        if (!geo.has("bones")) return false;
        minX = minY = minZ = Float.MAX_VALUE;
        maxX = maxY = maxZ = -Float.MAX_VALUE;
        for (var bone : geo.getAsJsonArray("bones")) {
            JsonObject b = bone.getAsJsonObject();
            if (!b.has("cubes")) continue;
            for (var element : b.getAsJsonArray("cubes")) {
                Cube cube = Cube.parse(element.getAsJsonObject(), texW, texH);
                if (cube == null) continue;
                cubes.add(cube);
                minX = Math.min(minX, cube.x0); minY = Math.min(minY, cube.y0); minZ = Math.min(minZ, cube.z0);
                maxX = Math.max(maxX, cube.x1); maxY = Math.max(maxY, cube.y1); maxZ = Math.max(maxZ, cube.z1);
            }
        }
        if (cubes.isEmpty()) {
            clear();
            return false;
        }
        modelTexture = texture;
        return true;
    }

    /** One box of a model: its corners and its texture offset (as a fraction of the texture size). */
    public static final class Cube {
        public final float x0, y0, z0, x1, y1, z1;
        public final float u, v;

        public Cube(float x0, float y0, float z0, float x1, float y1, float z1, float u, float v) {
            this.x0 = x0; this.y0 = y0; this.z0 = z0;
            this.x1 = x1; this.y1 = y1; this.z1 = z1;
            this.u = u; this.v = v;
        }

        /** A cube from its "origin" and "size" (and box "uv"); null without origin or size. */
        public static Cube parse(JsonObject json, float texW, float texH) {
            if (json == null || !json.has("origin") || !json.has("size")) return null;
            JsonArray origin = json.getAsJsonArray("origin");
            JsonArray size = json.getAsJsonArray("size");
            if (origin.size() < 3 || size.size() < 3) return null;
            float x = origin.get(0).getAsFloat(), y = origin.get(1).getAsFloat(), z = origin.get(2).getAsFloat();
            float u = 0F, v = 0F;
            if (json.has("uv") && json.get("uv").isJsonArray() && json.getAsJsonArray("uv").size() >= 2) {
                u = json.getAsJsonArray("uv").get(0).getAsFloat() / texW;
                v = json.getAsJsonArray("uv").get(1).getAsFloat() / texH;
            }
            return new Cube(x, y, z, x + size.get(0).getAsFloat(), y + size.get(1).getAsFloat(), z + size.get(2).getAsFloat(), u, v);
        }
    }
}
