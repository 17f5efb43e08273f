/*
 * Adds scripted rotation offsets to up to fourteen named bone roles of a GeckoLib model and can
 * take them back off again. rig resolves each row of ROLES to one bone of the model and caches the
 * result in RIGS. apply reads one pose row per role, adds that row's degree offsets, scaled by the
 * weight, to the bone's base rotation, and records both the base and the written rotation in
 * APPLIED. clearFor and clear put back the base rotation only where a bone still holds the value
 * written last, so a rotation set by something else in between is kept. Both maps are static and
 * weak-keyed, so their entries can drop out once a bone or model is no longer referenced.
 */
package calnonor.aot.cinematic;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public final class TitanIntroPoses332 {

    /**
     * Converts degrees to radians, because pose values are added to rotations that the bones hold
     * in radians.
     */
    private static final float RAD = 0.017453292F;
    /**
     * Row i is the role for pose row i; the names are tried in order and the first one that
     * resolves wins. The name neck appears in both the head row and the last row. The unique check
     * in rig stops one bone from filling both: a model with neck but no head names gives neck to
     * the head slot and leaves the last slot empty.
     */
    private static final String[][] ROLES = {
            {"upper_up", "upperbody", "upbody", "torax_frontal", "peito", "up_up", "up", "body"},
            {"head", "cabeca_wyvern", "cabeca", "neck"},
            {"arm_r", "rightupperarm", "righthand", "braco_direito", "asa_direita"},
            {"arm_l", "leftupperarm", "lefthand", "braco_esquerdo", "asa_esquerda"},
            {"forearm_r", "lowerrighthand", "righthand_2", "righthand2", "antebraco_direito", "antebraco_asa_direita"},
            {"forearm_l", "lowerlefthand", "lefthand_2", "lefthand2", "antebraco_esquerdo", "antebraco_asa_esquerda"},
            {"hand_r", "rightwrist", "rightfist", "righthand3"},
            {"hand_l", "leftwrist", "leftfist", "lefthand3"},
            {"arm_r2"},
            {"arm_l2"},
            {"forearm_r2"},
            {"forearm_l2"},
            {"mouth", "jaw", "mandibula", "chin", "inner_jaw"},
            {"neck", "pescoco_2", "pescoco_3"}
    };
    /**
     * Stores, per bone, the base rotation (bx, by, bz) and the rotation written over it (x, y, z),
     * so the base can be put back later.
     */
    private static final Map<GeoBone, Applied> APPLIED = new WeakHashMap<>();
    private static final Map<GeoModel<?>, GeoBone[]> RIGS = new WeakHashMap<>();

    private TitanIntroPoses332() {
    }

    /**
     * Restores every recorded bone that still holds its written rotation, then empties both
     * caches, so the next apply resolves the rig again.
     */
    public static void clear() {
        for (Map.Entry<GeoBone, Applied> entry : APPLIED.entrySet()) {
            GeoBone bone = entry.getKey();
            Applied applied = entry.getValue();
            if (matches(bone, applied)) {
                bone.updateRotation(applied.bx, applied.by, applied.bz);
            }
        }
        APPLIED.clear();
        RIGS.clear();
    }

    /**
     * Removes the script offsets held for one model's rig, restoring the base
     * rotation of every bone that still carries the rotation written last.
     */
    public static void clearFor(GeoModel<?> model) {
        // A model that rig has never seen has no cached array, so there is nothing to undo. The
        // RIGS entry itself is kept for the next apply.
        GeoBone[] bones = RIGS.get(model);
        if (bones == null) return;
        for (GeoBone bone : bones) {
            if (bone == null) continue;
            Applied applied = APPLIED.remove(bone);
            if (applied != null && matches(bone, applied)) {
                bone.updateRotation(applied.bx, applied.by, applied.bz);
            }
        }
    }

    /**
     * Reuses the cached array only while every cached bone is still the bone the model returns
     * under that name; one mismatch rebuilds the whole array.
     */
    private static GeoBone[] rig(GeoModel<?> model) {
        GeoBone[] cached = RIGS.get(model);
        if (cached != null) {
            boolean valid = true;
            for (GeoBone bone : cached) {
                if (bone != null && model.getBone(bone.getName()).orElse(null) != bone) {
                    valid = false;
                    break;
                }
            }
            if (valid) return cached;
        }
        GeoBone[] found = new GeoBone[ROLES.length];
        Set<GeoBone> unique = new HashSet<>();
        for (int i = 0; i < ROLES.length; i++) {
            for (String name : ROLES[i]) {
                GeoBone bone = model.getBone(name).orElse(null);
                // The unique set makes a bone taken by an earlier role get skipped here, and the
                // next name in the row is tried instead.
                if (bone != null && unique.add(bone)) {
                    found[i] = bone;
                    break;
                }
            }
        }
        RIGS.put(model, found);
        return found;
    }

    public static void apply(GeoModel<?> model, String profile, float progress, float weight) {
        if (model == null || profile == null || !Float.isFinite(progress) || !Float.isFinite(weight)) {
            return;
        }
        double[][] pose = CinematicClient331.poseTrack(profile, progress);
        // The weight is clamped to the range 0 to 1, so an out-of-range strength neither
        // overshoots nor reverses the pose.
        float scale = Math.max(0.0F, Math.min(1.0F, weight));
        GeoBone[] bones = rig(model);
        for (int i = 0; i < ROLES.length; i++) {
            GeoBone bone = bones[i];
            if (bone == null) continue;
            Applied record = APPLIED.get(bone);
            float baseX = bone.getRotX();
            float baseY = bone.getRotY();
            float baseZ = bone.getRotZ();
            // If the bone still holds the rotation written last, the stored base is used instead
            // of the current value. Repeated calls without clearFor therefore do not stack
            // offsets.
            if (record != null && matches(bone, record)) {
                baseX = record.bx;
                baseY = record.by;
                baseZ = record.bz;
            }
            // For example, with a base of 0.1, a pose value of 10 and a weight of 0.5, the result
            // is 0.1 + 10 × 0.017453 × 0.5 ≈ 0.1873 rad. Each of the 14 roles reads pose[i][0..2],
            // so the track must supply that many rows of at least three values.
            float x = baseX + (float) pose[i][0] * RAD * scale;
            float y = baseY + (float) pose[i][1] * RAD * scale;
            float z = baseZ + (float) pose[i][2] * RAD * scale;
            bone.updateRotation(x, y, z);
            // An all-zero row writes the base back unchanged, so there is nothing to restore and
            // the record is dropped.
            if (pose[i][0] == 0.0 && pose[i][1] == 0.0 && pose[i][2] == 0.0) {
                APPLIED.remove(bone);
            } else {
                APPLIED.put(bone, new Applied(baseX, baseY, baseZ, x, y, z));
            }
        }
    }

    /**
     * Compares with a tolerance of 1e-5 rad on each axis, so a bone counts as untouched only while
     * all three axes still match the written values.
     */
    private static boolean matches(GeoBone bone, Applied record) {
        return Math.abs(bone.getRotX() - record.x) < 1.0E-5F
                && Math.abs(bone.getRotY() - record.y) < 1.0E-5F
                && Math.abs(bone.getRotZ() - record.z) < 1.0E-5F;
    }

    private record Applied(float bx, float by, float bz, float x, float y, float z) {
    }
}
