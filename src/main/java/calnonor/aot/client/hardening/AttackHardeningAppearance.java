/*
 * Decides, on the client, whether the hardening material applies and how opaque it is for a given
 * bone. nativeModel limits the overlay to entities whose model resource is MODEL. opacity maps a
 * bone name and the entity's current and previous hardening modes to a value from 0 to 1, blending
 * linearly between the two over 20 ticks from the recorded transition start tick.
 */
package calnonor.aot.client.hardening;

import daot.AttackTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

/** Checks for the native Attack Titan model and computes per-bone hardening opacity with a timed fade. */
@Environment(EnvType.CLIENT)
public final class AttackHardeningAppearance {
    public static final class_2960 MODEL = id("geo/attacktitan2.geo.json");
    public static final class_2960 BASE = id("textures/entity/attacktitan2.png");
    public static final class_2960 MATERIAL = id("textures/block/hardened_block.png");
    private AttackHardeningAppearance() {}
    private static class_2960 id(String path) { return class_2960.method_60655("dannys-aot", path); }

    public static boolean nativeModel(GeoModel<AttackTitanEntity> model, AttackTitanEntity entity) {
        return MODEL.equals(model.getModelResource(entity));
    }

    public static float opacity(AttackTitanEntity entity, String bone, float partialTick) {
        // Only the two hand bones and the four heel bones can receive the material; every other
        // bone returns 0.
        boolean hand = bone.equals("hand_l") || bone.equals("hand_r"), foot = bone.equals("heel_l2") || bone.equals("heel_l3") || bone.equals("heel_l") || bone.equals("heel_r");
        if (!hand && !foot) return 0f;
        int current = entity.getDisplayedHardeningMode(), previous = entity.getPreviousHardeningMode();
        float target = coats(current, hand) ? 1f : 0f;
        long start = entity.getHardeningTransitionStartTick();
        // With no mode change, or a negative start tick meaning no transition is recorded, the
        // target is returned as is.
        if (current == previous || start < 0L) return target;
        // The partial tick is clamped into 0..1, and NaN or infinite values count as 0.
        float frac = Float.isFinite(partialTick) ? Math.max(0f, Math.min(1f, partialTick)) : 0f;
        // Fade from the previous mode to the current one over 20 ticks.
        float t = Math.max(0f, Math.min(1f, ((float) (entity.method_37908().method_8510() - start) + frac) / 20f));
        float source = coats(previous, hand) ? 1f : 0f;
        // Example: previous mode 0, current mode 2, 10 ticks after start with partialTick 0 gives
        // t = 0.5, so a heel bone returns 0 + (1 - 0) * 0.5 = 0.5.
        return source + (target - source) * t;
    }

    // Mode 1 hardens the hands only, mode 2 hardens hands and heels.
    private static boolean coats(int mode, boolean hand) { return hand ? mode == 1 || mode == 2 : mode == 2; }
}
