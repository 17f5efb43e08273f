/*
 * Sets the client to its starting camera perspective, rides a new warhammer titan until introTime
 * reaches 0.4, and then checks the helpers the camera and FOV mixins call. The before and after
 * hooks bracket each test, so both tests start mid-reveal and afterwards the screen is closed, the
 * titan is removed and the perspective is reset. CinematicPlayback1978.shot is also called
 * directly with the light-camera and reduced-flash flags, to compare the weight and shake each
 * flag yields.
 */
package calnonor.aot.cinematic.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.TestHost;
import calnonor.aot.cinematic.CinematicClient331;
import calnonor.aot.cinematic.CinematicPlayback1978;
import calnonor.aot.cinematic.CinematicStore1978;
import net.minecraft.class_1297;
import net.minecraft.class_5498;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Camera and FOV, through the helpers CinematicCamera1973Mixin and CinematicFov336Mixin call. */
class CinematicCamera1973MixinTest {
    private class_1297 titan;

    @BeforeEach
    void rideIntoTheReveal() {
        var host = TestHost.get();
        host.client().method_1507(null);
        // This is the perspective the intro is expected to leave and then restore when it ends.
        host.client().field_1690.method_31043(class_5498.field_26664);
        TestHost.type("tick 12");
        String out = TestHost.type("spawn dannys-aot:warhammer_titan");
        titan = host.server().method_30002().method_8469(Integer.parseInt(out.replaceAll("(?s).*entity (\\d+).*", "$1")));
        TestHost.type("ride " + titan.method_5628());
        for (int i = 0; i < 200 && CinematicClient331.introTime(titan, 1F) < 0.4F; i++) TestHost.type("tick");
    }

    @AfterEach
    void leave() {
        var host = TestHost.get();
        host.client().method_1507(null);
        host.player().method_5848();
        host.player().method_5814(0, 64, 0);
        titan.method_31472();
        TestHost.type("tick");
        host.client().field_1690.method_31043(class_5498.field_26664);
    }

    @Test
    void cameraLeavesFirstPersonFollowsTheTitanAndComesBack() {
        var options = TestHost.get().client().field_1690;
        // Mid-intro, the perspective must have switched away from the starting one.
        assertEquals(class_5498.field_26665, options.method_31044());
        assertTrue(CinematicClient331.firstPersonBase());
        assertTrue(CinematicClient331.ownsCamera(titan) && !CinematicClient331.ownsCamera(TestHost.get().player()));
        double[] focus = CinematicClient331.cameraFocus(1F);
        assertEquals(titan.method_23317(), focus[0], 1e-6);
        assertEquals(titan.method_23321(), focus[2], 1e-6);
        // Element 5 is the shot's blend weight, as the FOV formula in the next test uses it; a
        // positive value means the directed camera has taken effect.
        assertTrue(CinematicClient331.directedCamera(1F)[5] > 0);

        // LIGHT camera mode gives 55% of the weight; reduced flashes keep 30% of the shake.
        var scene = CinematicStore1978.scene("warhammer");
        var still = scene.copy();
        still.shake = 0;
        double[] full = CinematicPlayback1978.shot(scene, 0.55, 2, 4, false, false);
        // base is element 1 with shake set to zero, so full[1] minus base isolates the shake's
        // share, and with reduced flashes that share must be 0.3 of the full amount.
        double base = CinematicPlayback1978.shot(still, 0.55, 2, 4, false, false)[1];
        assertEquals(0.55 * full[5], CinematicPlayback1978.shot(scene, 0.55, 2, 4, true, false)[5], 1e-9);
        assertEquals(0.3 * (full[1] - base), CinematicPlayback1978.shot(scene, 0.55, 2, 4, false, true)[1] - base, 1e-9);

        // Ticks until the intro profile empties, capped at 300, after which no directed camera
        // remains and the starting perspective must be back.
        for (int i = 0; i < 300 && !CinematicClient331.introProfile().isEmpty(); i++) TestHost.type("tick");
        assertNull(CinematicClient331.directedCamera(1F));
        assertEquals(class_5498.field_26664, options.method_31044());
    }

    @Test
    void fovBlendsTowardTheSceneOnlyWhileTheIntroOwnsTheCamera() {
        double[] shot = CinematicClient331.directedCamera(1F);
        double at70 = CinematicClient331.fov(70, 1F);
        // Worked example: if shot[4] is 50 and shot[5] is 0.5, fov(70) is 70 + (50 − 70) × 0.5 =
        // 60 and fov(90) is 70, a difference of (1 − 0.5) × 20 = 10.
        assertEquals(70 + (shot[4] - 70) * shot[5], at70, 1e-9);
        assertEquals((1 - shot[5]) * 20, CinematicClient331.fov(90, 1F) - at70, 1e-9);
        assertTrue(at70 != 70);
        // A screen opening ends the intro: the FOV is the game's own again.
        TestHost.get().client().method_1507(new net.minecraft.class_437(net.minecraft.class_2561.method_43470("x")) {});
        TestHost.type("tick");
        assertEquals(70, CinematicClient331.fov(70, 1F));
    }
}
