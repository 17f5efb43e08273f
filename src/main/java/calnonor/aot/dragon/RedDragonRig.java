/*
 * Loads the dragon's geometry and animation JSON once, in the static initializer, and uses them to
 * find where a bone, or a point in a bone's space, lies in the world. At load, bone pivots are
 * divided by 16 and mirrored on x, and rotations are mirrored on x and y. matrix walks up the
 * bone's parent chain, then composes each bone from the root down using the movement clip's
 * keyframes, an optional action clip's rotation and the flight attitude. point then rotates the
 * result by the dragon's method_36454 angle and offsets it by method_19538; joint does this for a
 * bone's own pivot.
 */
package calnonor.aot.dragon;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_243;

import org.joml.Matrix4d;
import org.joml.Vector3d;

/** Evaluates the red dragon Blockbench rig and animations to locate bones in the world. */
public final class RedDragonRig {
    /**
     * Pivot is stored divided by 16 with x negated, rotation in degrees with x and y negated; a
     * root bone has an empty parent.
     */
    private record Bone(String parent, double[] pivot, double[] rotation) {}
    private static final Map<String, Bone> BONES = new HashMap<>();
    /**
     * Clips are looked up here as "red_dragon." plus a clip name.
     */
    private static final JsonObject CLIPS;

    static {
        // Only the first geometry entry is read.
        for (JsonElement element : json("geo/red_dragon.geo.json").getAsJsonArray("minecraft:geometry").get(0)
                .getAsJsonObject().getAsJsonArray("bones")) {
            JsonObject object = element.getAsJsonObject();
            double[] pivot = vector(object.get("pivot"), 0.0);
            // Example: a pivot of [8, 24, -4] becomes [-0.5, 1.5, -0.25].
            pivot[0] *= -1.0;
            for (int i = 0; i < 3; i++) pivot[i] /= 16.0;
            double[] rotation = vector(object.get("rotation"), 0.0);
            rotation[0] *= -1.0;
            rotation[1] *= -1.0;
            BONES.put(object.get("name").getAsString(), new Bone(
                    object.has("parent") ? object.get("parent").getAsString() : "", pivot, rotation));
        }
        CLIPS = json("animations/red_dragon.animation.json").getAsJsonObject("animations");
    }

    private RedDragonRig() {}

    private static JsonObject json(String path) {
        // A missing resource or an IOException becomes IllegalStateException, which, thrown from
        // the static initializer, stops the class from initializing.
        try (InputStream input = RedDragonRig.class.getResourceAsStream("/assets/re-legal-aot/" + path)) {
            if (input == null) throw new FileNotFoundException(path);
            return JsonParser.parseReader(
                    new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException exception) { throw new IllegalStateException("Missing dragon rig resource", exception); }
    }

    /**
     * Returns a fresh array each call, which the static block relies on when it negates and scales
     * pivot and rotation in place.
     */
    private static double[] vector(JsonElement element, double fallback) {
        if (element == null) return new double[] {fallback, fallback, fallback};
        JsonArray array = element.getAsJsonArray();
        return new double[] {array.get(0).getAsDouble(), array.get(1).getAsDouble(), array.get(2).getAsDouble()};
    }

    /**
     * A plain array is a constant; an object maps time strings to values, and the nearest keys at
     * or before and at or after time are blended linearly, with the first or last key held outside
     * the keyed range. Example: keys 0 -> [0,0,0] and 1 -> [10,0,0] sampled at 0.25 give
     * [2.5,0,0].
     */
    private static double[] channel(JsonObject channels, String name, double time, double fallback) {
        if (channels == null || !channels.has(name)) return vector(null, fallback);
        JsonElement value = channels.get(name);
        if (value.isJsonArray()) return vector(value, fallback);
        JsonElement before = null, after = null;
        double beforeTime = -Double.MAX_VALUE, afterTime = Double.MAX_VALUE;
        for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
            double keyTime = Double.parseDouble(entry.getKey());
            if (keyTime <= time && keyTime > beforeTime) { beforeTime = keyTime; before = entry.getValue(); }
            if (keyTime >= time && keyTime < afterTime) { afterTime = keyTime; after = entry.getValue(); }
        }
        if (before == null) return vector(after, fallback);
        if (after == null) return vector(before, fallback);
        double[] left = vector(before, fallback), right = vector(after, fallback);
        // When time sits exactly on a key, before and after are the same key and the ratio is 0.
        double ratio = afterTime <= beforeTime ? 0.0 : (time - beforeTime) / (afterTime - beforeTime);
        return new double[] {
            left[0] + (right[0] - left[0]) * ratio,
            left[1] + (right[1] - left[1]) * ratio,
            left[2] + (right[2] - left[2]) * ratio
        };
    }

    /**
     * Gson returns null when the clip has no entry for this bone, which channel and the action
     * check treat as no animation.
     */
    private static JsonObject channels(String clip, String bone) {
        return CLIPS.getAsJsonObject("red_dragon." + clip).getAsJsonObject("bones").getAsJsonObject(bone);
    }

    /**
     * Ticks become seconds at 20 per second, negative ticks count as 0, looping clips wrap by
     * animation_length and others stop at the end: tick 50 in a 2 second clip is 0.5 s looping or
     * 2 s otherwise.
     */
    private static double seconds(String clip, double tick) {
        JsonObject animation = CLIPS.getAsJsonObject("red_dragon." + clip);
        double length = animation.get("animation_length").getAsDouble();
        double time = Math.max(0.0, tick) / 20.0;
        return animation.get("loop").getAsBoolean() ? time % length : Math.min(length, time);
    }

    /**
     * True selects the "bite" action clip; false means none.
     */
    public static Matrix4d matrix(String boneName, String clip, double tick, boolean bite,
            double biteTick, float bank, float pitch) {
        return matrix(boneName, clip, tick, bite ? "bite" : "", biteTick, bank, pitch);
    }

    /** Matrix where the action clip's rotations replace those of the movement clip. */
    public static Matrix4d matrix(String boneName, String clip, double tick, String actionClip,
            double actionTick, float bank, float pitch) {
        return matrix(boneName, clip, tick, actionClip, actionTick,
                new RedDragonAttitude.Pose(bank, pitch, 0.0F));
    }

    /**
     * Each level translates by its animated position, then rotates about its pivot in Z, Y, X
     * order and scales. Animated x position and x and y rotation get the same sign flips the
     * geometry got at load. A bone name missing from BONES throws a NullPointerException during
     * the parent walk.
     */
    public static Matrix4d matrix(String boneName, String clip, double tick, String actionClip,
            double actionTick, RedDragonAttitude.Pose attitude) {
        ArrayList<String> chain = new ArrayList<>();
        // The walk ends at a root's empty parent; reversing puts the root first so parents are
        // applied before children.
        for (String name = boneName; !name.isEmpty(); name = BONES.get(name).parent) chain.add(name);
        Collections.reverse(chain);
        Matrix4d matrix = new Matrix4d();
        double time = seconds(clip, tick);
        for (String name : chain) {
            Bone bone = BONES.get(name);
            JsonObject animation = channels(clip, name);
            double[] r = channel(animation, "rotation", time, 0.0);
            double[] p = channel(animation, "position", time, 0.0);
            double[] s = channel(animation, "scale", time, 1.0);
            // Only rotation comes from the action clip; position and scale stay with the movement
            // clip, and bones the action clip leaves without rotation keep the movement rotation.
            if (!actionClip.isEmpty()) {
                JsonObject action = channels(actionClip, name);
                if (action != null && action.has("rotation")) {
                    r = channel(action, "rotation", seconds(actionClip, actionTick), 0.0);
                }
            }
            // Attitude angles are already radians and are added after the keyframe degrees are
            // converted.
            double rx = Math.toRadians(bone.rotation[0] - r[0]) + attitude.x(name);
            double ry = Math.toRadians(bone.rotation[1] - r[1]) + attitude.y(name);
            double rz = Math.toRadians(bone.rotation[2] + r[2]) + attitude.z(name);
            matrix.translate(-p[0] / 16.0, p[1] / 16.0, p[2] / 16.0)
                    .translate(bone.pivot[0], bone.pivot[1], bone.pivot[2])
                    .rotateZ(rz).rotateY(ry).rotateX(rx).scale(s[0], s[1], s[2])
                    .translate(-bone.pivot[0], -bone.pivot[1], -bone.pivot[2]);
        }
        return matrix;
    }

    /**
     * x, y and z are in the bone's model space in the same units as the stored pivots; the
     * attitude is sampled at partial tick 1.
     */
    public static class_243 point(RedDragonEntity dragon, String boneName, double x, double y, double z) {
        RedDragonAttitude.Pose attitude = RedDragonAttitude.pose(dragon, 1.0F);
        Vector3d point = matrix(boneName, dragon.movementClip(), dragon.poseTicks(),
                dragon.actionClip(), dragon.biteAge(), attitude).transformPosition(new Vector3d(x, y, z));
        // transformPosition writes the result back into point, so the new Matrix4d itself is
        // discarded.
        new Matrix4d().rotateY(Math.toRadians(180.0F - dragon.method_36454())).transformPosition(point);
        return dragon.method_19538().method_1031(point.x, point.y, point.z);
    }

    public static class_243 joint(RedDragonEntity dragon, String boneName) {
        double[] pivot = BONES.get(boneName).pivot;
        return point(dragon, boneName, pivot[0], pivot[1], pivot[2]);
    }
}
