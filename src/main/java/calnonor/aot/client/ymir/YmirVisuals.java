package calnonor.aot.client.ymir;

import java.util.ArrayDeque;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import calnonor.aot.client.dragon.RedDragonSkillMesh;
import calnonor.aot.client.founders.FounderSkillMesh;
import calnonor.aot.ymir.YmirEntity;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.util.RenderUtil;

/** Ymir's skill effects, drawn with the shared skill mesh in the energy texture. */
public final class YmirVisuals {
    public static final class_2960 TEXTURE = class_2960.method_60655("re-legal-aot", "textures/entity/ymir_energy.png");
    private static final int GOLD = 0xFFE8C46A;
    private static final int BONE = 0xFFF2E9D8;
    private static final int ROOT = 0xFF8FD3FF;

    private YmirVisuals() {}

    /**
     * A sink drawing full-bright translucent quads into the pose's current matrix; after budget
     * quads it drops the rest, so one effect cannot flood the buffer.
     */
    public static RedDragonSkillMesh.Sink sink(class_4587 pose, class_4597 buffers, int budget) {
        class_4588 buffer = buffers.getBuffer(class_1921.method_42600(TEXTURE));
        class_4587.class_4665 entry = pose.method_23760();
        int[] left = {budget};
        return (a, b, c, d, argb) -> {
            if (left[0]-- <= 0) return;
            RedDragonSkillMesh.P normal = b.sub(a).cross(c.sub(a)).unit();
            vertex(buffer, entry, a, 0.0F, 0.0F, argb, normal);
            vertex(buffer, entry, b, 1.0F, 0.0F, argb, normal);
            vertex(buffer, entry, c, 1.0F, 1.0F, argb, normal);
            vertex(buffer, entry, d, 0.0F, 1.0F, argb, normal);
        };
    }

    private static void vertex(class_4588 buffer, class_4587.class_4665 entry, RedDragonSkillMesh.P p, float u, float v,
                               int argb, RedDragonSkillMesh.P normal) {
        buffer.method_22918(entry.method_23761(), (float) p.x(), (float) p.y(), (float) p.z()).method_39415(argb)
                .method_22913(u, v).method_22922(class_4608.field_21444).method_60803(0xF000F0)
                .method_60831(entry, (float) normal.x(), (float) normal.y(), (float) normal.z());
    }

    /** Bone positions of one frame, relative to the entity origin; build a new one per frame. */
    public static final class Pose implements RedDragonSkillMesh.Pose {
        private final GeoModel<YmirEntity> model;
        private final Matrix4f root;

        public Pose(YmirEntity ymir, GeoModel<YmirEntity> model, Matrix4f root, float partialTick) {
            this.model = model;
            this.root = new Matrix4f(root);
        }

        /** Ymir has no rig evaluator, so delay is ignored and the bone's current pose is used. */
        @Override
        public RedDragonSkillMesh.P point(String name, double x, double y, double z, double delay) {
            ArrayDeque<GeoBone> chain = new ArrayDeque<>();
            for (GeoBone bone = model.getBone(name).orElseThrow(); bone != null; bone = bone.getParent()) chain.addFirst(bone);
            class_4587 stack = new class_4587();
            for (GeoBone bone : chain) RenderUtil.prepMatrixForBone(stack, bone);
            Vector3f v = new Matrix4f(root).mul(stack.method_23760().method_23761())
                    .transformPosition(new Vector3f((float) x, (float) y, (float) z));
            return new RedDragonSkillMesh.P(v.x, v.y, v.z);
        }

        @Override
        public RedDragonSkillMesh.P joint(String name, double delay) {
            GeoBone bone = model.getBone(name).orElseThrow();
            return point(name, bone.getPivotX() / 16.0, bone.getPivotY() / 16.0, bone.getPivotZ() / 16.0, delay);
        }
    }

    /** The running skill's effect, around the body or the head. */
    public static void attached(YmirEntity ymir, float tick, GeoModel<YmirEntity> model, Matrix4f root,
                                class_4587 pose, class_4597 buffers) {
        double age = ymir.skillTicks() + tick;
        RedDragonSkillMesh.Sink sink = sink(pose, buffers, 800);
        RedDragonSkillMesh.P head = new Pose(ymir, model, root, tick).joint("head", 0.0);
        double yaw = Math.toRadians(ymir.aimYaw());
        double fx = -Math.sin(yaw), fz = Math.cos(yaw);
        switch (ymir.activeSkill()) {
            // Advance: a streak of rings trailing behind.
            case 1 -> { for (int i = 0; i < 4; i++) FounderSkillMesh.ring(sink, -fx * i * 2.0, 1.0 + i, -fz * i * 2.0, 3.0 - i * 0.5, 0.3, 16, GOLD); }
            // Sweep: an arc of spikes in front, half a circle of radius 10.
            case 2 -> { for (int i = -4; i <= 4; i++) { double a = yaw + i * Math.PI / 8.0;
                    FounderSkillMesh.cone(sink, -Math.sin(a) * 10.0, 0.0, Math.cos(a) * 10.0, 0.5, 3.0 * Math.min(1.0, age / 6.0), 4, BONE); } }
            // Living Ribs: a cage of bone bars around her.
            case 3 -> { for (int i = 0; i < 10; i++) { double a = i * Math.PI / 5.0;
                    FounderSkillMesh.box(sink, Math.cos(a) * 3.0, 0.0, Math.sin(a) * 3.0, 0.4, head.y() * 0.8, 0.4, BONE); } }
            // Origin Jaw: a ring of teeth at the head.
            case 4 -> { for (int i = 0; i < 8; i++) { double a = i * Math.PI / 4.0;
                    FounderSkillMesh.cone(sink, head.x() + fx * 2.0 + Math.cos(a) * 1.5, head.y() - 0.5, head.z() + fz * 2.0 + Math.sin(a) * 1.5, 0.3, 1.2, 4, BONE); } }
            // Paths Roots: roots spreading on the ground out to 16 blocks.
            case 5 -> { double r = 16.0 * Math.min(1.0, age / 10.0);
                    FounderSkillMesh.ring(sink, 0.0, 0.1, 0.0, r, 0.4, 32, ROOT);
                    for (int i = 0; i < 12; i++) { double a = i * Math.PI / 6.0;
                        FounderSkillMesh.box(sink, Math.cos(a) * r * 0.5, 0.0, Math.sin(a) * r * 0.5, 0.3, 0.3, r, ROOT); } }
            // Founder Roar: rings widening from the head.
            case 6 -> { for (int i = 0; i < 3; i++) { double r = ((age + i * 6.0) % 18.0) / 18.0 * 20.0;
                    FounderSkillMesh.ring(sink, head.x(), head.y(), head.z(), r, 0.5, 24, GOLD); } }
            // Cradle of Titans: the arena's edge, a wall of light.
            case 7 -> { FounderSkillMesh.ring(sink, 0.0, 0.1, 0.0, YmirEntity.ARENA_RADIUS, 0.6, 48, GOLD);
                    FounderSkillMesh.halo(sink, 0.0, head.y() + 2.0, 0.0, 3.0, age, GOLD); }
            // Primordial Creation: a halo above the head.
            case 8 -> FounderSkillMesh.halo(sink, head.x(), head.y() + 1.5, head.z(), 2.0, age, GOLD);
            default -> {}
        }
    }
}
