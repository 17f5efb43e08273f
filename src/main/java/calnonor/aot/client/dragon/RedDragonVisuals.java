/*
 * Builds and draws the red dragon's skill effects on the client. render interpolates the entity
 * position, wraps the GeckoLib model in an AnimatedPose, shortens beam reach with visibleRange for
 * skills 1 and 4, and passes a Scene to RedDragonSkillPalette.render. emit turns each quad
 * reported by RedDragonSkillMesh.draw into four vertices in one buffer built from the ENERGY
 * texture, using the current matrix-stack entry. render builds a new AnimatedPose on every call,
 * so that pose's bone caches last for only one call.
 */
package calnonor.aot.client.dragon;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3726;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;

import org.joml.Matrix4d;
import org.joml.Matrix4f;
import org.joml.Vector3d;
import org.joml.Vector3f;

import calnonor.aot.dragon.RedDragonEntity;
import calnonor.aot.dragon.RedDragonRig;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.util.RenderUtil;

@Environment(EnvType.CLIENT)
public final class RedDragonVisuals {
    /**
     * Energy texture used by emit to pick the render layer for every skill quad.
     */
    private static final class_2960 ENERGY = class_2960.method_60655("re-legal-aot", "textures/entity/red_dragon_energy.png");
    private RedDragonVisuals() {}

    private static RedDragonSkillMesh.P vec(class_243 v) { return new RedDragonSkillMesh.P(v.field_1352, v.field_1351, v.field_1350); }
    private static class_243 mc(RedDragonSkillMesh.P p) { return new class_243(p.x(), p.y(), p.z()); }
    /**
     * Turns yaw and pitch in degrees into a vector of length one: yaw 0 with pitch 0 gives (0, 0,
     * 1), and yaw 90 gives (-1, 0, 0). Positive pitch makes y negative.
     */
    public static RedDragonSkillMesh.P direction(float yaw, float pitch) {
        // Pitch is clamped to plus or minus 80 degrees, so the result never points straight up or
        // down.
        double y = Math.toRadians(yaw), p = Math.toRadians(Math.max(-80F, Math.min(80F, pitch)));
        return new RedDragonSkillMesh.P(-Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
    }

    /**
     * Answers bone-point queries in two ways: from the live GeckoLib bone transforms for the
     * present, and from RedDragonRig.matrix sampled at earlier times for delayed points.
     */
    public static final class AnimatedPose implements RedDragonSkillMesh.Pose {
        private final GeoModel<RedDragonEntity> model;
        private final Matrix4f root;
        private final Matrix4d facing;
        private final String clip, action; private final double tick, age; private final float bank, pitch;
        /**
         * Per-pose caches: current is keyed by bone name, and history is keyed by bone name plus
         * "/" plus the delay, for example "head/0.5".
         */
        private final Map<String, Matrix4f> current = new HashMap<>();
        private final Map<String, Matrix4d> history = new HashMap<>();

        public AnimatedPose(GeoModel<RedDragonEntity> model, Matrix4f root, String clip, double tick, String action, double age, float bank, float pitch, float yaw) {
            // root is copied, so later changes to the caller's matrix do not shift the cached
            // results.
            this.model = model; this.root = new Matrix4f(root); this.clip = clip; this.tick = tick;
            this.action = action; this.age = age; this.bank = bank; this.pitch = pitch;
            // Rig samples come without the body's yaw, so they are turned by 180 minus yaw about
            // Y. A yaw of 0 gives a 180 degree turn.
            this.facing = new Matrix4d().rotateY(Math.toRadians(180F - yaw));
        }

        /**
         * Computed once per bone name for each pose, so bone changes made later in the same frame
         * are not seen.
         */
        private Matrix4f current(String name) {
            return current.computeIfAbsent(name, ignored -> {
                ArrayDeque<GeoBone> chain = new ArrayDeque<>();
                GeoBone bone = model.getBone(name).orElseThrow();
                // addFirst orders the chain from the top parent down, so each parent's transform
                // is applied before its child's.
                while (bone != null) { chain.addFirst(bone); bone = bone.getParent(); }
                class_4587 stack = new class_4587();
                for (GeoBone b : chain) RenderUtil.prepMatrixForBone(stack, b);
                return new Matrix4f(root).mul(stack.method_23760().method_23761());
            });
        }

        private RedDragonSkillMesh.P actual(String name, double x, double y, double z) {
            Vector3f v = current(name).transformPosition(new Vector3f((float)x, (float)y, (float)z));
            return new RedDragonSkillMesh.P(v.x, v.y, v.z);
        }

        /**
         * Samples the rig at tick minus delay and age minus delay, both clamped at 0, then applies
         * facing.
         */
        private RedDragonSkillMesh.P predicted(String name, double x, double y, double z, double delay) {
            Matrix4d local = history.computeIfAbsent(name + "/" + delay, ignored -> RedDragonRig.matrix(name, clip,
                    Math.max(0D, tick - delay), action, Math.max(0D, age - delay), bank, pitch));
            Vector3d vec = facing.transformPosition(local.transformPosition(new Vector3d(x, y, z)));
            return new RedDragonSkillMesh.P(vec.x, vec.y, vec.z);
        }

        @Override
        public RedDragonSkillMesh.P point(String name, double x, double y, double z, double delay) {
            RedDragonSkillMesh.P now = actual(name, x, y, z);
            if (delay <= 0D) return now;
            // Delayed rig sample, shifted so that its present matches the rendered bone position
            return predicted(name, x, y, z, delay).add(now.sub(predicted(name, x, y, z, 0D)));
        }

        @Override
        public RedDragonSkillMesh.P joint(String name, double delay) {
            GeoBone bone = model.getBone(name).orElseThrow();
            // Pivot values are scaled by 1/16 before use, so a pivot of 32 becomes 2.
            return point(name, bone.getPivotX() / 16F, bone.getPivotY() / 16F, bone.getPivotZ() / 16F, delay);
        }
    }

    /**
     * Uses the default probe radius of 4.8.
     */
    public static double visibleRange(class_1937 world, RedDragonSkillMesh.P origin, RedDragonSkillMesh.P dir, double requested) { return visibleRange(world, origin, dir, requested, 4.8D); }

    /**
     * Casts five block rays: one along dir, and four ending at offsets of radius along two
     * perpendicular axes. It returns the shortest hit distance, or requested if no ray hits.
     */
    public static double visibleRange(class_1937 world, RedDragonSkillMesh.P origin, RedDragonSkillMesh.P dir, double requested, double radius) {
        // Crossing with Y would give a near-zero vector when dir is almost vertical, so X is used
        // when the absolute y is above 0.9.
        RedDragonSkillMesh.P aux = dir.cross(Math.abs(dir.y()) > 0.9D ? new RedDragonSkillMesh.P(1D, 0D, 0D) : new RedDragonSkillMesh.P(0D, 1D, 0D)).unit();
        RedDragonSkillMesh.P other = dir.cross(aux).unit();
        RedDragonSkillMesh.P[] probes = {new RedDragonSkillMesh.P(0D, 0D, 0D), aux.mul(radius), aux.mul(-radius), other.mul(radius), other.mul(-radius)};
        double best = requested;
        for (RedDragonSkillMesh.P probe : probes) {
            // Every ray starts at origin, and only its end is offset, so the side rays fan out
            // toward the edge of the beam.
            RedDragonSkillMesh.P end = origin.add(dir.mul(requested)).add(probe);
            class_3959 ray = new class_3959(mc(origin), mc(end), class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348, class_3726.method_16194());
            class_3965 hit = world.method_17742(ray);
            if (hit.method_17783() == class_239.class_240.field_1332)
                best = Math.min(best, Math.max(0D, vec(hit.method_17784()).sub(origin).dot(dir) - 0.14D));
        }
        return best;
    }

    public static void render(RedDragonEntity entity, float tick, GeoModel<RedDragonEntity> model, Matrix4f root, class_4587 stack, class_4597 consumers) {
        // Moves from the previous position toward the current one by the partial tick. With tick
        // 0.5, x lies halfway.
        double x = entity.field_6014 + (entity.method_23317() - entity.field_6014) * tick, y = entity.field_6036 + (entity.method_23318() - entity.field_6036) * tick, z = entity.field_5969 + (entity.method_23321() - entity.field_5969) * tick;
        RedDragonSkillMesh.P origin = new RedDragonSkillMesh.P(x, y, z);
        // Pose pitch is used only while airborne. It is clamped to plus or minus 35 and scaled by
        // 0.35, so it is at most 12.25 degrees.
        float pitch = entity.airborne() ? Math.max(-35F, Math.min(35F, entity.method_36455())) * 0.35F : 0F;
        AnimatedPose pose = new AnimatedPose(model, root, entity.movementClip(), entity.poseTicks() + tick,
                entity.actionClip(), entity.biteAge() + tick, entity.airborne() ? entity.bank() : 0F, pitch, entity.method_36454());
        RedDragonSkillMesh.P direction = direction(entity.method_36454(), entity.method_36455());
        double power = entity.skillRangeMultiplier();
        // Beam length grows with the skill multiplier: power 1.5 gives 33. Skills 1 and 4 replace
        // it with the measured visible range, which uses their own length, radius and start bone.
        double range = 22D * power;
        if (entity.activeSkill() == 1) range = visibleRange(entity.method_37908(), origin.add(pose.point("cabeca_wyvern", 0, 10.1D, -8D, 0D)), direction, 22D * power, 4.8D * power);
        if (entity.activeSkill() == 4) range = visibleRange(entity.method_37908(), origin.add(pose.point("corpo_alongado", 0D, 5.7D, -1D, 0D)), direction, 20D * power, 7.2D * power);
        Vector3f normal = entity.impactNormal();
        var camera = class_310.method_1551().field_1773.method_19418().method_19326();
        // highDetail is true only when the camera is less than 96 units from the dragon's
        // interpolated position.
        boolean highDetail = vec(camera).sub(origin).length() < 96D;
        // The impact position is passed relative to the interpolated origin.
        RedDragonSkillMesh.Scene scene = new RedDragonSkillMesh.Scene(entity.activeSkill(), entity.biteAge() + tick, entity.method_37908().method_8510() + tick,
                entity.heat(), entity.breathPower(), pose, direction, range, entity.impactAge() + tick,
                vec(entity.impactPosition()).sub(origin), new RedDragonSkillMesh.P(normal.x, normal.y, normal.z), highDetail, power,
                entity.impactScale());
        RedDragonSkillPalette.render(scene, stack, consumers, entity);
    }

    public static void emit(RedDragonSkillMesh.Scene scene, class_4587 stack, class_4597 consumers) {
        // The buffer is fetched once and shared by every quad of the scene.
        class_4588 surface = consumers.getBuffer(class_1921.method_42600(ENERGY));
        class_4587.class_4665 transform = stack.method_23760();
        RedDragonSkillMesh.draw(scene, (a, b, c, d, variant) -> {
            // Each quad takes one normal from the cross product (b minus a) × (c minus a), shared
            // by its four vertices. UVs run around the corners from (0,0) to (0,1).
            RedDragonSkillMesh.P normal = b.sub(a).cross(c.sub(a)).unit();
            vertex(surface, transform, a, 0F, 0F, variant, normal); vertex(surface, transform, b, 1F, 0F, variant, normal);
            vertex(surface, transform, c, 1F, 1F, variant, normal); vertex(surface, transform, d, 0F, 1F, variant, normal);
        });
    }

    /**
     * The color comes from RedDragonSkillPalette.recolor for the quad's variant, with a fixed
     * overlay and a fixed light value.
     */
    private static void vertex(class_4588 surface, class_4587.class_4665 transform, RedDragonSkillMesh.P point, float u, float v, int variant, RedDragonSkillMesh.P normal) {
        surface.method_22918(transform.method_23761(), (float)point.x(), (float)point.y(), (float)point.z())
                .method_39415(RedDragonSkillPalette.recolor(variant)).method_22913(u, v)
                .method_22922(class_4608.field_21444).method_60803(0xF000F0).method_60831(transform, (float)normal.x(), (float)normal.y(), (float)normal.z());
    }
}
