/*
 * Loads model geometry and animation JSON from mod resources for each model base and caches them.
 * It evaluates keyframed bone transforms at a given tick to locate joints in the world. rig()
 * parses the bones once and keeps the raw clip JSON. compiled() turns each requested clip into
 * sampled channels on first use and caches it per rig. pose() samples one bone, matrix() chains
 * poses from root to leaf, and joint() adds entity scale, interpolated yaw and base position. The
 * rig cache is guarded by the synchronized rig(), and each clip cache by a lock on its own map.
 */
package calnonor.aot.founders;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_243;
import net.minecraft.class_3532;

import org.joml.Matrix4d;
import org.joml.Vector3d;

public final class FounderRig {
    /**
     * pivot is stored with X negated and divided by 16. rotation is in degrees with X and Y
     * negated. parent is the empty string for a root bone.
     */
    public record Bone(String name, String parent, double[] pivot, double[] rotation) {}
    public record Pose(double[] position, double[] rotation, double[] scale) {}
    /**
     * t uses the same unit as the time pose() computes, which is ticks divided by 20. catmull
     * controls the segment that ends at this key.
     */
    private record Key(double t, double[] v, boolean catmull) {}
    /**
     * fallback is used only when there are no keys. A present value always comes from the keys.
     */
    private record Channel(Key[] keys, double fallback) {
        double[] sample(double time) {
            if (keys.length == 0) return new double[]{fallback, fallback, fallback};
            // i becomes the index of the first key with t >= time. Before the first key or past
            // the last one, the nearest end key's value is held.
            int i = 0; while (i < keys.length && keys[i].t < time) i++;
            if (i == 0) return keys[0].v; if (i == keys.length) return keys[keys.length - 1].v;
            Key a = keys[i - 1], b = keys[i];
            // a.t < time <= b.t here, so the divisor is positive and t lies in (0, 1].
            double t = (time - a.t) / (b.t - a.t);
            // Neighbours are clamped at the ends. For i == 1, p0 is a itself, and for the last
            // segment p3 is b itself.
            double[] p0 = keys[Math.max(0, i - 2)].v, p1 = a.v, p2 = b.v, p3 = keys[Math.min(keys.length - 1, i + 1)].v;
            double[] out = new double[3];
            // The flag of the destination key b chooses the curve. Both forms pass through p1 at
            // t=0 and p2 at t=1. Linear example: p1=0, p2=10, t=0.25 gives 2.5.
            for (int axis = 0; axis < 3; axis++) out[axis] = b.catmull
                    ? 0.5 * (2 * p1[axis] + (-p0[axis] + p2[axis]) * t + (2 * p0[axis] - 5 * p1[axis] + 4 * p2[axis] - p3[axis]) * t * t
                    + (-p0[axis] + 3 * p1[axis] - 3 * p2[axis] + p3[axis]) * t * t * t)
                    : p1[axis] + (p2[axis] - p1[axis]) * t;
            return out;
        }
    }
    private record Motion(Channel position, Channel rotation, Channel scale) {}
    /**
     * length is at least 0.001, so pose() never takes a modulo by zero.
     */
    private record Clip(double length, boolean loop, Map<String, Motion> motions) {}
    /**
     * bones keeps file order. clips is the raw "animations" object. compiled fills lazily per clip
     * name.
     */
    private record Rig(Map<String, Bone> bones, JsonObject clips, Map<String, Clip> compiled) {}
    /**
     * Entries are only ever added, and only inside the synchronized rig().
     */
    private static final Map<String, Rig> RIGS = new HashMap<>();
    private static JsonObject json(String id) {
        // Paths are relative to /assets/re-legal-aot/. A missing resource and any other
        // IOException both surface as IllegalStateException.
        try (InputStream stream = FounderRig.class.getResourceAsStream("/assets/re-legal-aot/" + id)) {
            if (stream == null) throw new FileNotFoundException(id);
            return JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException exception) { throw new IllegalStateException(exception); }
    }
    /**
     * Accepts null, a plain three-element array, or an object holding "post" or "pre", which may
     * itself be an array or wrap one under "vector". The result is always a fresh array.
     */
    private static double[] vec(JsonElement element, double defaultValue) {
        if (element == null) return new double[]{defaultValue, defaultValue, defaultValue};
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            // "post" wins over "pre". Example: {"pre":[1,2,3],"post":{"vector":[4,5,6]}} yields
            // [4,5,6].
            element = object.has("post") ? object.get("post") : object.get("pre");
            if (element != null && element.isJsonObject()) element = element.getAsJsonObject().get("vector");
        }
        if (element == null) return new double[]{defaultValue, defaultValue, defaultValue};
        JsonArray array = element.getAsJsonArray();
        return new double[]{array.get(0).getAsDouble(), array.get(1).getAsDouble(), array.get(2).getAsDouble()};
    }
    /**
     * The first call for a base reads both files. If parsing throws, computeIfAbsent stores
     * nothing, so a later call retries.
     */
    private static synchronized Rig rig(String base) {
        return RIGS.computeIfAbsent(base, key -> {
            Map<String, Bone> bones = new LinkedHashMap<>();
            // Only the first geometry entry is read.
            JsonObject geometry = json("geo/founders/" + key + ".geo.json").getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
            for (JsonElement element : geometry.getAsJsonArray("bones")) {
                JsonObject object = element.getAsJsonObject();
                double[] pivot = vec(object.get("pivot"), 0);
                // Example: pivot [8, 24, -4] becomes [-0.5, 1.5, -0.25].
                pivot[0] = -pivot[0];
                for (int i = 0; i < 3; i++) pivot[i] /= 16;
                double[] rotation = vec(object.get("rotation"), 0);
                // Z keeps its sign. matrix() then adds animated Z but subtracts animated Y and X,
                // consistent with these flips.
                rotation[0] = -rotation[0];
                rotation[1] = -rotation[1];
                String name = object.get("name").getAsString();
                // A repeated name replaces the earlier Bone but keeps the first position in
                // iteration order.
                bones.put(name, new Bone(name, object.has("parent") ? object.get("parent").getAsString() : "", pivot, rotation));
            }
            // compiled is a plain HashMap, so compiled() locks on it.
            return new Rig(Collections.unmodifiableMap(bones), json("animations/founders/" + key + ".animation.json").getAsJsonObject("animations"), new HashMap<>());
        });
    }
    public static Collection<Bone> bones(String base) { return rig(base).bones.values(); }
    /**
     * Returns null for an unknown name. matrix() uses that to stop its walk, and joint() uses it
     * to fall back.
     */
    public static Bone bone(String base, String name) { return rig(base).bones.get(name); }
    /**
     * A missing channel gives no keys, so it samples as the constant fallback. A bare array
     * becomes one linear key at time 0.
     */
    private static Channel channel(JsonObject bone, String name, double fallback) {
        if (bone == null || !bone.has(name)) return new Channel(new Key[0], fallback);
        JsonElement value = bone.get(name);
        if (value.isJsonArray()) return new Channel(new Key[]{new Key(0, vec(value, fallback), false)}, fallback);
        List<Key> keys = new ArrayList<>();
        // Key strings are times, such as "0.5" becoming 0.5. A non-numeric key throws
        // NumberFormatException.
        for (var entry : value.getAsJsonObject().entrySet()) {
            JsonElement raw = entry.getValue();
            // Only object-form keyframes can request catmullrom. Bare arrays always interpolate
            // linearly.
            boolean catmull = raw.isJsonObject() && raw.getAsJsonObject().has("lerp_mode") && raw.getAsJsonObject().get("lerp_mode").getAsString().equals("catmullrom");
            keys.add(new Key(Double.parseDouble(entry.getKey()), vec(raw, fallback), catmull));
        }
        // Sorting is needed because Channel.sample scans keys in ascending time.
        keys.sort(Comparator.comparingDouble(Key::t));
        return new Channel(keys.toArray(Key[]::new), fallback);
    }
    private static Clip compiled(Rig data, String clip) {
        synchronized (data.compiled) { return data.compiled.computeIfAbsent(clip, name -> {
            // An unknown clip name falls back to "idle" and is cached under the requested name.
            JsonObject source = data.clips.has(name) ? data.clips.getAsJsonObject(name) : data.clips.getAsJsonObject("idle");
            Map<String, Motion> motions = new HashMap<>();
            for (var bone : source.getAsJsonObject("bones").entrySet()) {
                JsonObject transform = bone.getValue().getAsJsonObject();
                motions.put(bone.getKey(), new Motion(channel(transform, "position", 0), channel(transform, "rotation", 0), channel(transform, "scale", 1)));
            }
            JsonElement loop = source.get("loop");
            // loop is true only for a boolean true. Any other value means the clip clamps at its
            // end.
            return new Clip(Math.max(0.001, source.get("animation_length").getAsDouble()), loop != null && loop.isJsonPrimitive() && loop.getAsJsonPrimitive().isBoolean() && loop.getAsBoolean(), Map.copyOf(motions));
        }); }
    }
    public static Pose pose(String base, String clip, double tick, String bone) {
        Rig data = rig(base); Clip compiled = compiled(data, clip);
        Motion motion = compiled.motions.get(bone);
        // A bone that the clip does not animate gets the identity pose.
        if (motion == null) return new Pose(new double[3], new double[3], new double[]{1, 1, 1});
        // Example: a looping clip of length 2.0 at tick 50 gives time 2.5 and samples at 0.5.
        // Without looping it samples at 2.0. Negative ticks count as 0.
        double time = Math.max(0, tick) / 20, at = compiled.loop ? time % compiled.length : Math.min(time, compiled.length);
        return new Pose(motion.position.sample(at), motion.rotation.sample(at), motion.scale.sample(at));
    }
    public static Matrix4d matrix(String base, String clip, double tick, String leaf) {
        List<Bone> chain = new ArrayList<>();
        // Walks from leaf to parent by name and stops at an empty or unknown parent. An unknown
        // leaf leaves the chain empty and returns the identity matrix.
        for (Bone bone = bone(base, leaf); bone != null; bone = bone.parent.isEmpty() ? null : bone(base, bone.parent)) chain.add(bone);
        // Root comes first, so each child's transform is right-multiplied inside its parent's.
        Collections.reverse(chain);
        Matrix4d matrix = new Matrix4d();
        for (Bone bone : chain) {
            Pose pose = pose(base, clip, tick, bone.name);
            double[] p = pose.position, r = pose.rotation, s = pose.scale, pivot = bone.pivot;
            // Per bone: animated offset (divided by 16, X negated like the pivot), then rotation
            // about the pivot in Z, Y, X order with rest plus animated angles, then scale, applied
            // around the pivot.
            matrix.translate(-p[0] / 16, p[1] / 16, p[2] / 16).translate(pivot[0], pivot[1], pivot[2])
                    .rotateZ(Math.toRadians(bone.rotation[2] + r[2])).rotateY(Math.toRadians(bone.rotation[1] - r[1])).rotateX(Math.toRadians(bone.rotation[0] - r[0]))
                    .scale(s[0], s[1], s[2]).translate(-pivot[0], -pivot[1], -pivot[2]);
        }
        return matrix;
    }
    public static class_243 joint(FounderEntity entity, String name, float partial) {
        // With no such bone, entity.method_19538() is returned unchanged.
        String profile = entity.profile().model(); Bone bone = bone(profile, name); if (bone == null) return entity.method_19538();
        Matrix4d transform = matrix(profile, entity.clip(), entity.poseTicks(partial), name);
        // The bone's own pivot is carried through the chain. The result is then multiplied by the
        // profile's scale.
        Vector3d local = transform.transformPosition(new Vector3d(bone.pivot[0], bone.pivot[1], bone.pivot[2])).mul(entity.profile().scale());
        // Interpolates from field_6220 toward field_6283 by partial, passing the difference
        // through class_3532.method_15393.
        float yaw = entity.field_6220 + class_3532.method_15393(entity.field_6283 - entity.field_6220) * partial;
        // transformPosition rewrites local in place. The temporary matrix is discarded.
        new Matrix4d().rotateY(Math.toRadians(180 - yaw)).transformPosition(local);
        // Uses method_30950(partial) when the world's field_9236 is set, otherwise method_19538().
        class_243 base = entity.method_37908().field_9236 ? entity.method_30950(partial) : entity.method_19538();
        return base.method_1031(local.x, local.y, local.z);
    }
    private FounderRig() {}
}
