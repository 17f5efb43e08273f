/*
 * GeckoLib model for summoned founder entities: it picks geometry by the summon's model name, uses
 * a fixed texture and animation file, and poses bones by hand each frame. Bone poses come from
 * FounderRig, which samples the summon's current clip at its pose time.
 */
package calnonor.aot.client.founders;

import net.minecraft.class_2960;

import calnonor.aot.founders.FounderEntities;
import calnonor.aot.founders.FounderRig;
import calnonor.aot.founders.FounderSummon;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.state.BoneSnapshot;
import software.bernie.geckolib.model.GeoModel;

public final class FounderSummonModel extends GeoModel<FounderSummon> {
	@Override
	public class_2960 getModelResource(FounderSummon animatable) {
		return FounderEntities.id("geo/founders/" + animatable.model() + ".geo.json");
	}

	@Override
	public class_2960 getTextureResource(FounderSummon animatable) {
		// The texture comes from a fixed path in the "dannys-aot" namespace, whatever the summon's
		// model.
		return class_2960.method_60655("dannys-aot", "textures/entity/colossal.png");
	}

	@Override
	public class_2960 getAnimationResource(FounderSummon animatable) {
		return FounderEntities.id("animations/founders/colossal.animation.json");
	}

	@Override
	public void setCustomAnimations(FounderSummon animatable, long instanceId,
			AnimationState<FounderSummon> animationState) {
		// The rig is always the colossal one, even when model() names different geometry, so the
		// bone names must match across those geometries.
		String model = "colossal";
		for (FounderRig.Bone definition : FounderRig.bones(model)) {
			// Rig bones that have no matching bone in the loaded geometry are skipped.
			this.getBone(definition.name()).ifPresent(geo -> {
				// A null animation state falls back to a partial tick of 1.0.
				FounderRig.Pose pose = FounderRig.pose(model, animatable.clip(),
						animatable.poseTicks(animationState == null ? 1.0F : animationState.getPartialTick()),
						definition.name());
				double[] rot = pose.rotation();
				double[] pos = pose.position();
				double[] scale = pose.scale();
				BoneSnapshot initial = geo.getInitialSnapshot();
				// Pose angles are in degrees and are applied relative to the bone's initial
				// rotation. X and Y are negated, while Z keeps its sign.
				geo.updateRotation(initial.getRotX() - (float) Math.toRadians(rot[0]),
						initial.getRotY() - (float) Math.toRadians(rot[1]),
						initial.getRotZ() + (float) Math.toRadians(rot[2]));
				// Position and scale replace the bone's values outright rather than offsetting its
				// initial snapshot.
				geo.updatePosition((float) pos[0], (float) pos[1], (float) pos[2]);
				geo.updateScale((float) scale[0], (float) scale[1], (float) scale[2]);
			});
		}
	}
}
