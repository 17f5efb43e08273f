/*
 * Computes Falco rig poses and world positions. pose picks an animation pose per bone, with
 * ground-attack, flight-root and winged-attack overrides. matrix composes those poses from the
 * root bone down to a named bone, and joint turns that bone's pivot into a world position using
 * the entity's blended body yaw.
 */
package calnonor.aot.falco;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_243;

import org.joml.Matrix4d;
import org.joml.Vector3d;

import calnonor.aot.founders.FounderRig;

public final class FalcoRig197 {

	public static FounderRig.Pose pose(FalcoEntity197 entity, String name, float tickDelta) {
		String clip = entity.winged() ? "flight" : entity.clip();
		double ticks = entity.poseTicks(tickDelta);
		// During ground attacks 1 to 3, the body and leg bones switch to run, walk or idle, timed
		// by world time plus tickDelta. Other bones keep the attack clip.
		if (!entity.winged() && entity.isTitanAttacking()
				&& entity.getAttackNumber() >= 1 && entity.getAttackNumber() <= 3
				&& (name.equals("body") || name.startsWith("leftleg") || name.startsWith("rightleg"))) {
			clip = entity.isMoving() ? (entity.method_5624() ? "run" : "walk") : "idle";
			ticks = entity.method_37908().method_8510() + tickDelta;
		}
		FounderRig.Pose base = FounderRig.pose(entity.kind(), clip, ticks, name);
		// flight_root197 ignores every clip and carries only the entity's pitch as X rotation and
		// bank as Z rotation.
		if (name.equals("flight_root197")) {
			return new FounderRig.Pose(new double[3], new double[]
					{entity.pitch(), 0.0, entity.bank()}, new double[]{1.0, 1.0, 1.0});
		}
		// While winged with an attack clip, the attack rotation is added on top of flight for the
		// head, group4, hand and leg bones. A bone ending in hand uses weight 0.18, other hand
		// bones 0.35, and the rest 1.0, so a 20-degree overlay on lefthand adds 3.6 degrees.
		if (entity.winged() && !entity.attackClip().isEmpty()
				&& (name.equals("head") || name.equals("group4") || name.contains("hand") || name.contains("leg"))) {
			FounderRig.Pose overlay = FounderRig.pose(
					entity.kind(), entity.attackClip(), entity.poseTicks(tickDelta), name
			);
			double influence = name.contains("hand")
					? name.endsWith("hand") ? 0.18 : 0.35 : 1.0;
			double[] rotation = base.rotation().clone();
			for (int index = 0; index < 3; index++) {
				rotation[index] += overlay.rotation()[index] * influence;
			}
			return new FounderRig.Pose(base.position(), rotation, base.scale());
		}
		return base;
	}

	public static Matrix4d matrix(FalcoEntity197 entity, String name, float tickDelta) {
		List<FounderRig.Bone> chain = new ArrayList<>();
		// Follows parent links until a bone has an empty parent, then reverses so the root's
		// transform applies first. An unknown name gives an empty chain and the identity matrix.
		for (FounderRig.Bone bone = FounderRig.bone(entity.kind(), name); bone != null;
			 bone = bone.parent().isEmpty() ? null : FounderRig.bone(entity.kind(), bone.parent())) {
			chain.add(bone);
		}
		Collections.reverse(chain);
		Matrix4d matrix = new Matrix4d();
		for (FounderRig.Bone bone : chain) {
			FounderRig.Pose animation = pose(entity, bone.name(), tickDelta);
			double[] translation = animation.position();
			double[] rotation = animation.rotation();
			double[] scale = animation.scale();
			double[] pivot = bone.pivot();
			// Animation positions are in sixteenths of a block, with X mirrored.
			matrix.translate(-translation[0] / 16.0, translation[1] / 16.0, translation[2] / 16.0)
					.translate(pivot[0], pivot[1], pivot[2])
					.rotateZ(Math.toRadians(bone.rotation()[2] + rotation[2]))
					.rotateY(Math.toRadians(bone.rotation()[1] - rotation[1]))
					.rotateX(Math.toRadians(bone.rotation()[0] - rotation[0]))
					.scale(scale[0], scale[1], scale[2])
					.translate(-pivot[0], -pivot[1], -pivot[2]);
		}
		return matrix;
	}

	public static class_243 joint(FalcoEntity197 entity, String name, float tickDelta) {
		FounderRig.Bone bone = FounderRig.bone(entity.kind(), name);
		if (bone == null) {
			return entity.method_19538();
		}
		Vector3d local = new Vector3d(bone.pivot()[0], bone.pivot()[1], bone.pivot()[2]);
		matrix(entity, name, tickDelta).transformPosition(local).mul(0.77f);
		// Body yaw is blended from field_6220 by tickDelta times the wrapped difference to
		// field_6283. The offset is then rotated about Y by 180 minus that yaw.
		float yaw = entity.field_6220
				+ (float) FalcoEntity197.wrapped(entity.field_6283 - entity.field_6220) * tickDelta;
		new Matrix4d().rotateY(Math.toRadians(180f - yaw)).transformPosition(local);
		class_243 base = entity.method_37908().field_9236
				? entity.method_30950(tickDelta)
				: entity.method_19538();
		return base.method_1031(local.x, local.y, local.z);
	}
}
