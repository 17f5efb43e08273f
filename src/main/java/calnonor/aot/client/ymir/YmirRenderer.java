/*
 * Renders a Ymir through Geckolib, drawing each visible bone from a mesh that is baked on the
 * bone's first draw and then cached. While a skill is active, rotation uses the aim yaw, or the
 * rider's yaw when the rider passes pilot. Culling also accepts a box inflated by 110, 15 and 110
 * when method_5727 holds at the camera. After the normal pass, a local matrix locates the head
 * joint for the camera anchor and drives the skill visuals.
 */
package calnonor.aot.client.ymir;

import daot.ShifterHeadCameraAnchor;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_5617;

import org.joml.Matrix4f;

import calnonor.aot.client.dragon.RedDragonSkillMesh;
import calnonor.aot.ymir.YmirEntity;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Geckolib renderer for Ymir. */
public final class YmirRenderer extends GeoEntityRenderer<YmirEntity> {
	/**
	 * Keys are weak, so a mesh goes away once nothing else holds its bone, and a new bone object
	 * gets baked again.
	 */
	private final Map<GeoBone, YmirBodyMesh> meshes = new WeakHashMap<>();
	public YmirRenderer(class_5617.class_5618 context) {
		super(context, new YmirModel());
		field_4673 = 10.0F;
	}
	public void renderCubesOfBone(class_4587 pose, GeoBone bone, class_4588 consumer,
			int light, int overlay, int color) {
		if (bone.isHidden()) return;
		meshes.computeIfAbsent(bone, YmirBodyMesh::bake).draw(pose, consumer, light, overlay, color);
	}
	@Override protected void applyRotations(YmirEntity ymir, class_4587 pose, float age, float bodyYaw,
			float headYaw, float scale) {
		// An active skill swaps bodyYaw for aimYaw; a piloting rider with a finite yaw then
		// overrides that, so a NaN rider yaw falls back to aimYaw.
		float yaw = ymir.activeSkill() != 0 ? ymir.aimYaw() : bodyYaw;
		if (ymir.activeSkill() != 0 && ymir.method_5642() instanceof class_1657 rider
				&& ymir.pilot(rider) && Float.isFinite(rider.method_36454())) yaw = rider.method_36454();
		super.applyRotations(ymir, pose, age, yaw, headYaw, scale);
	}
	@Override public boolean method_3933(YmirEntity ymir, class_4604 frustum,
			double camX, double camY, double camZ) {
		return super.method_3933(ymir, frustum, camX, camY, camZ) || ymir.method_5727(camX, camY, camZ)
				&& frustum.method_23093(ymir.method_5829().method_1009(110.0D, 15.0D, 110.0D));
	}
	@Override public void method_3936(YmirEntity ymir, float bodyYaw, float tick,
			class_4587 pose, class_4597 buffers, int light) {
		super.method_3936(ymir, bodyYaw, tick, pose, buffers, light);
		// Built after the super call so it uses the translations left by that pass; the joint
		// lookup and the attached visuals both take it.
		Matrix4f local = new Matrix4f(entityRenderTranslations).invert().mul(modelRenderTranslations);
		if (ymir.operational() && class_310.method_1551().field_1724 != null
				&& class_310.method_1551().field_1724.method_5854() == ymir) {
			RedDragonSkillMesh.P head = new YmirVisuals.Pose(ymir, getGeoModel(), local, tick).joint("head", 0D);
			ShifterHeadCameraAnchor.set(ymir.method_5628(), new class_243(head.x(), head.y(), head.z()));
		} else ShifterHeadCameraAnchor.clear(ymir.method_5628());
		if (ymir.activeSkill() != 0 && ymir.operational() && !ymir.method_5767())
			YmirVisuals.attached(ymir, tick, getGeoModel(), local, pose, buffers);
	}
}
