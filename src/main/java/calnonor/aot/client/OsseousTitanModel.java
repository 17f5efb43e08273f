/*
 * Chooses geometry and texture for the osseous titan from its health ratio and hardening state,
 * and reuses an animation file from another namespace. Each frame it runs the normal animation
 * first and then lays the lance hand pose and arm pose on top, using whatever lance the entity is
 * found to hold.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.OsseousTitanEntity;
import calnonor.aot.lance321.BoneLance321;
import calnonor.aot.lance321.client.LanceClient321;
import calnonor.aot.lance321.client.LanceHandPose1971;
import calnonor.aot.lance321.client.LancePose1967;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class OsseousTitanModel extends GeoModel<OsseousTitanEntity> {
    private static final class_2960 NORMAL_MODEL = id("geo/osseous.geo.json");
    private static final class_2960 LOW_HEALTH_MODEL = id("geo/osseous_low_health.geo.json");
    private static final class_2960 NORMAL_TEXTURE = id("textures/entity/osseous.png");
    private static final class_2960 HARDENED_TEXTURE = id("textures/entity/osseous_hardening.png");
    private static final class_2960 LOW_HEALTH_TEXTURE = id("textures/entity/osseous_low_health.png");

    private static class_2960 id(String path) {
        return class_2960.method_60655("re-legal-aot", path);
    }

    private static boolean lowHealth(OsseousTitanEntity entity) {
        // Low health means at most 30% of max health, so 30 out of 100 counts as low. The
        // max-health check keeps the division away from zero.
        return entity.method_6063() > 0.0F && entity.method_6032() / entity.method_6063() <= 0.3F;
    }

    @Override
    public class_2960 getModelResource(OsseousTitanEntity entity) {
        return lowHealth(entity) ? LOW_HEALTH_MODEL : NORMAL_MODEL;
    }

    @Override
    public class_2960 getTextureResource(OsseousTitanEntity entity) {
        // Hardening wins over low health for the texture only. A hardened titan at low health
        // therefore uses the low-health geometry with the hardening texture.
        if (entity.isHardeningActive()) return HARDENED_TEXTURE;
        return lowHealth(entity) ? LOW_HEALTH_TEXTURE : NORMAL_TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(OsseousTitanEntity entity) {
        return class_2960.method_60655("dannys-aot", "animations/armoredtitan.animation.json");
    }

    @Override
    public void setCustomAnimations(OsseousTitanEntity entity, long instanceId, AnimationState<OsseousTitanEntity> state) {
        // The base animation runs first, so the lance poses below override the bones they set.
        super.setCustomAnimations(entity, instanceId, state);
        BoneLance321 lance = LanceClient321.heldBy(entity);
        // Matrix tracking is turned on for the grip bone so its render-time transform is recorded.
        getBone("osseous_lance_grip_r").ifPresent(bone -> bone.setTrackingMatrices(true));
        LanceHandPose1971.apply(this, entity, lance, state.getPartialTick());
        // Bones missing from the current geometry are passed as null rather than skipped.
        LancePose1967.apply(entity, lance, state.getPartialTick(), getBone("arm_r").orElse(null), getBone("forearm_r").orElse(null), getBone("hand_r").orElse(null), getBone("upper_up").orElse(null), getBone("arm_l").orElse(null));
    }
}
