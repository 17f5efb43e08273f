/*
 * Poses a GeckoLib model for one founder kind from FounderRig's code-defined poses. The
 * constructor marks every bone under a leg. setCustomAnimations can then give those bones a walk
 * cycle while the others follow the entity's current clip. Each frame, every rig bone found in the
 * loaded model gets its rotation, position and scale from FounderRig.pose.
 */
package calnonor.aot.client.founders;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.founders.FounderEntities;
import calnonor.aot.founders.FounderEntity;
import calnonor.aot.founders.FounderRig;
import calnonor.aot.founders.FoundingWarhammer195;
import calnonor.aot.founders.WarhammerSkills201;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.state.BoneSnapshot;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class FounderModel extends GeoModel<FounderEntity> {
    private final String kind;
    private final Set<String> legs205;
    /**
     * A bone counts as a leg if it or any ancestor, followed by parent name through the map, is
     * leg_l, leg_r, leftleg or rightleg; a foot under leg_l is included.
     */
    public FounderModel(String kind) { this.kind = kind; Map<String, FounderRig.Bone> bones = new HashMap<>(); for (FounderRig.Bone bone : FounderRig.bones(kind)) bones.put(bone.name(), bone); Set<String> legs = new HashSet<>(); for (FounderRig.Bone bone : bones.values()) for (FounderRig.Bone cursor = bone; cursor != null; cursor = bones.get(cursor.parent())) if (Set.of("leg_l", "leg_r", "leftleg", "rightleg").contains(cursor.name())) { legs.add(bone.name()); break; } this.legs205 = Set.copyOf(legs); }
    @Override public class_2960 getModelResource(FounderEntity animatable) { return FounderEntities.id("geo/founders/" + kind + ".geo.json"); }
    @Override public class_2960 getTextureResource(FounderEntity animatable) { return FounderEntities.id("textures/entity/founders/" + kind + ".png"); }
    @Override public class_2960 getAnimationResource(FounderEntity animatable) { return FounderEntities.id("animations/founders/" + kind + ".animation.json"); }

    @Override
    public void setCustomAnimations(FounderEntity entity, long instance, AnimationState<FounderEntity> state) {
        // With no animation state, the partial tick is 1.
        float partial = state == null ? 1 : state.getPartialTick();
        int actual = entity.getAttackNumber();
        boolean attacking205 = entity.hasGuard205() && entity.isTitanAttacking() && (actual == 1 || actual == 2 || actual == 10 || actual == 11);
        boolean guarding205 = entity.hasGuard205() && entity.activeSkill() == null && entity.clip().startsWith("guard_");
        boolean warhammer201 = entity instanceof FoundingWarhammer195 && (entity.isTitanAttacking() || WarhammerSkills201.spin(entity.activeSkill()));
        // Leg blending needs movement plus one of three cases: a guard-capable attack numbered 1,
        // 2, 10 or 11, a guard_ clip with no active skill, or a warhammer attack or spin.
        boolean blend205 = entity.isMoving() && (attacking205 || guarding205 || warhammer201);
        String walk205 = entity.method_18276() ? "crouch_walk" : entity.method_5624() && !entity.isArmed() ? "run" : "walk";
        for (FounderRig.Bone definition : FounderRig.bones(kind)) getBone(definition.name()).ifPresent(bone -> {
            FounderRig.Pose pose = FounderRig.pose(kind, entity.clip(), entity.poseTicks(partial), definition.name());
            // Blended legs are timed by world time plus partial instead of the clip's pose ticks,
            // so steps continue whatever the clip is doing.
            if (blend205 && legs205.contains(definition.name())) pose = FounderRig.pose(kind, walk205, entity.method_37908().method_8510() + partial, definition.name());
            BoneSnapshot initial = bone.getInitialSnapshot();
            double[] rotation = pose.rotation(), position = pose.position(), scale = pose.scale();
            // Pose angles are degrees applied to the bone's initial rotation, with X and Y
            // negated; rotation[0] of 90 on an initial 0 gives -π/2.
            bone.updateRotation(initial.getRotX() - (float) Math.toRadians(rotation[0]), initial.getRotY() - (float) Math.toRadians(rotation[1]), initial.getRotZ() + (float) Math.toRadians(rotation[2]));
            // Position and scale are set outright, not offset from the initial snapshot.
            bone.updatePosition((float) position[0], (float) position[1], (float) position[2]);
            bone.updateScale((float) scale[0], (float) scale[1], (float) scale[2]);
        });
    }
}
