/*
 * Tests TitanIntroPoses332 without a real model by building a GeoModel subclass whose bones are
 * registered by hand, then calling clearFor and apply in the order the mixin uses. The titan is
 * ridden until introTime reaches 0.45, and bone rotations are compared with poseTrack's angles
 * converted from degrees to radians. The test checks that a non-titan is skipped and that applying
 * twice gives the same result. It also checks that a bone the pose does not name stays at zero.
 * Finally, clearFor must restore the base rotation except on a bone the animation has moved since.
 */
package calnonor.aot.cinematic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.TestHost;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

/** Body poses, through the calls GeoModelCinematicMixin332 makes at HEAD (clearFor) and TAIL. */
class TitanIntroPoses332Test {
    /**
     * The resource getters return null because only the animation processor's bone registry is
     * used.
     */
    private static final class Rig extends GeoModel<GeoAnimatable> {
        @Override public class_2960 getModelResource(GeoAnimatable a) { return null; }
        @Override public class_2960 getTextureResource(GeoAnimatable a) { return null; }
        @Override public class_2960 getAnimationResource(GeoAnimatable a) { return null; }
        GeoBone bone(String name) {
            // New bones start at zero rotation, so a zero reading after a skipped call shows that
            // nothing was applied.
            GeoBone bone = new GeoBone(null, name, false, 0.0, false, false);
            getAnimationProcessor().registerGeoBone(bone);
            return bone;
        }
    }

    /**
     * Mirrors the tail step: poses apply only when the entity's class name is a titan class and
     * introTime is non-negative, using the current profile and strength.
     */
    private static void tail(Rig rig, class_1297 entity) {
        float time = CinematicClient331.introTime(entity, 1F);
        if (CinematicClient331.titanClass(entity.getClass().getName()) && time >= 0F) {
            TitanIntroPoses332.apply(rig, CinematicClient331.introProfile(), time, CinematicClient331.introStrength());
        }
    }

    @Test
    void introPosesTheTitanBonesAndGivesThemBack() {
        var host = TestHost.get();
        host.client().method_1507(null);
        TestHost.type("tick 12");
        String out = TestHost.type("spawn dannys-aot:warhammer_titan");
        class_1297 titan = host.server().method_30002().method_8469(Integer.parseInt(out.replaceAll("(?s).*entity (\\d+).*", "$1")));
        Rig rig = new Rig();
        GeoBone body = rig.bone("body"), arm = rig.bone("arm_r"), other = rig.bone("tail_fin");
        try {
            TestHost.type("ride " + titan.method_5628());
            for (int i = 0; i < 200 && CinematicClient331.introTime(titan, 1F) < 0.45F; i++) TestHost.type("tick");
            float time = CinematicClient331.introTime(titan, 1F);
            // The expected angles are read for the same time the apply calls will see, so the
            // comparison does not drift with ticking.
            double[][] pose = CinematicClient331.poseTrack("warhammer", time);
            tail(rig, host.client().field_1724); // not a titan
            assertEquals(0F, body.getRotX());
            TitanIntroPoses332.clearFor(rig);
            tail(rig, titan);
            tail(rig, titan); // offsets do not pile up
            float rad = (float) Math.PI / 180F;
            assertEquals((float) pose[0][0] * rad, body.getRotX(), 1e-4F);
            assertEquals((float) pose[2][2] * rad, arm.getRotZ(), 1e-4F);
            assertTrue(Math.abs(body.getRotX()) + Math.abs(body.getRotY()) + Math.abs(arm.getRotX()) + Math.abs(arm.getRotZ()) > 0.01F);
            assertEquals(0F, other.getRotX() + other.getRotY() + other.getRotZ());

            // Next frame's HEAD restores the base, except on a bone the animation has since moved.
            arm.updateRotation(0.3F, 0F, 0F);
            // The arm was set to 0.3 on X just above, as an animation would; clearFor must keep
            // that value while the body returns to zero.
            TitanIntroPoses332.clearFor(rig);
            assertEquals(0F, body.getRotX() + body.getRotY() + body.getRotZ());
            assertEquals(0.3F, arm.getRotX());
        } finally {
            host.player().method_5848();
            host.player().method_5814(0, 64, 0);
            titan.method_31472();
            TestHost.type("tick");
        }
    }
}
