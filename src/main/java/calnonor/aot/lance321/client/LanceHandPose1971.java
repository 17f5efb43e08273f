/*
 * Drives the Osseous right hand's lance finger bones toward fixed curled angles, scaled by one
 * weight taken from the lance's formation, release and retract timing. apply is called with the
 * model, titan and held lance. When there is no lance, when method_5805 is false, or when the
 * titan is transforming or dismounting, the weight is 0 and every listed bone is set to zero
 * rotation.
 */
package calnonor.aot.lance321.client;

import calnonor.aot.OsseousTitanEntity;
import calnonor.aot.lance321.BoneLance321;
import calnonor.aot.lance321.LanceSequence1967;
import calnonor.aot.lance321.LanceTuning327;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

/** Closes the Osseous right hand's lance fingers around the grip as the lance forms. */
public final class LanceHandPose1971 {
    public static final String GRIP_BONE = "osseous_lance_grip_r";
    private static final String[] FINGERS = {"index", "middle", "ring", "little"};
    /**
     * Converts degrees to radians.
     */
    private static final float RAD = 0.017453292F;
    private LanceHandPose1971() {}

    /**
     * The result is the product of three eased terms: closing as (rawTick - 0.5) / 8 goes from 0
     * to 1, that is from tick 0.5 to 8.5, opening as release passes ticks 6 to 8, and opening with
     * retract progress. Any non-finite input returns 0.
     */
    public static float closure(float rawTick, float rawRelease, float retractProgress) {
        if (!Float.isFinite(rawTick) || !Float.isFinite(rawRelease) || !Float.isFinite(retractProgress)) return 0f;
        return LanceSequence1967.smooth((rawTick - 0.5f) / 8f)
                * (1f - LanceSequence1967.smooth((rawRelease - 6f) / 2f))
                * (1f - LanceSequence1967.smooth(retractProgress));
    }

    public static void apply(GeoModel<?> model, OsseousTitanEntity titan, BoneLance321 lance, float partialTick) {
        float weight = 0f;
        if (lance != null && titan.method_5805() && !titan.isTransforming() && !titan.isDismounting()) {
            // A retracting lance uses its raw formation tick instead of the partial-tick value.
            float raw = LanceTuning327.normalizePoseTick(lance.retracting()
                    ? lance.rawFormationTick() : lance.formationTick(partialTick));
            float release = lance.releasing() ? lance.releaseTick() + partialTick : 0f;
            float retract = lance.retracting() ? lance.retractProgress(partialTick) : 0f;
            weight = closure(raw, release, retract);
        }
        for (String finger : FINGERS) {
            rotate(model, "lance_" + finger + "_base_r", 0f, 0f, 0f, weight);
            rotate(model, "lance_" + finger + "_middle_r", 65f, 0f, 0f, weight);
            rotate(model, "lance_" + finger + "_tip_r", 100f, 0f, 0f, weight);
            rotate(model, "lance_" + finger + "_claw_r", 150f, 0f, 0f, weight);
        }
        rotate(model, "lance_thumb_base_r", 5f, 26f, 24f, weight);
        rotate(model, "lance_thumb_tip_r", 27f, -89f, 26f, weight);
    }

    private static void rotate(GeoModel<?> model, String name, float x, float y, float z, float weight) {
        GeoBone bone = model.getBone(name).orElse(null);
        // Missing bones are skipped. Each angle is weight times the listed degrees, so a weight of
        // 0.5 bends a middle joint 32.5 degrees.
        if (bone != null) bone.updateRotation(x * RAD * weight, y * RAD * weight, z * RAD * weight);
    }
}
