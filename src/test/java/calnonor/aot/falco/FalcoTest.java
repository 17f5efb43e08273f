/*
 * Covers Falco from three sides. First, an admin-spawned carrier shifts into Falco once beaten
 * down. Second, a player who owns falco_jaw shifts, takes wing and climbs with key input. Third
 * come the wheel, HUD and camera helpers. Each test starts from a snapshot of the player's tags
 * and the world's entities, with family tags stripped. restore dismounts the player, revokes
 * falco_jaw, discards every entity not in the snapshot, sets the tags back to exactly the
 * snapshot, and returns the player to 0, 64, 0.
 */
package calnonor.aot.falco;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.TestHost;
import calnonor.aot.client.falco.FalcoCamera197;
import daot.ShifterCameraZoom;
import daot.TitanShiftHandler;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5617;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Falco: the admin spawn and the carrier's shift, a player's shift, wings and the input payload. */
class FalcoTest {
    private Set<String> tags;
    private Set<class_1297> before;

    @BeforeEach
    void snapshot() {
        tags = new HashSet<>(player().method_5752());
        before = new HashSet<>(world().entities());
        // The snapshot was taken first, so the family tags removed here come back in restore.
        player().method_5752().removeIf(tag -> tag.startsWith("calnonor_family:"));
    }

    @AfterEach
    void restore() {
        player().method_5848();
        FalcoProgress197.revoke(player(), "falco_jaw");
        for (class_1297 e : List.copyOf(world().entities())) if (!before.contains(e)) e.method_31472();
        // retainAll then addAll leaves exactly the snapshot tags: new ones go and removed ones
        // return.
        player().method_5752().retainAll(tags);
        player().method_5752().addAll(tags);
        player().method_5814(0, 64, 0);
        TestHost.type("tick");
    }

    private static class_3222 player() { return TestHost.get().player(); }
    private static class_3218 world() { return TestHost.get().server().method_30002(); }

    @Test
    void adminSpawnedCarrierShiftsIntoFalcoWhenBeatenDown() {
        String out = TestHost.type("/calnonor spawn falco", "entities");
        assertTrue(out.contains("re-legal-aot:falco_grice"), out);
        // The carrier is the one FalcoShifter197 that is not in the snapshot.
        class_1309 carrier = (class_1309) world().entities().stream()
                .filter(e -> e instanceof FalcoShifter197 && !before.contains(e)).findFirst().orElseThrow();
        // Damage equal to health minus 2 leaves the carrier at 2 health; after 45 ticks the
        // falco_jaw titan shows in the entity list.
        out = TestHost.type("hurt " + carrier.method_5628() + " " + (carrier.method_6032() - 2), "tick 45", "entities");
        assertTrue(out.contains("re-legal-aot:falco_jaw"), out);
    }

    @Test
    @SuppressWarnings("unchecked")
    void ownerShiftsTakesWingOnceAndFliesWithTheInputPayload() {
        TestHost.type("/calnonor level Player 30");
        assertTrue(FalcoProgress197.grant(player(), "falco_jaw"));
        CalnoNorTitanSelection.setSelected(player(), "falco_jaw");
        // The no-op runnable is the callback handle takes; the shift is checked as complete after
        // 45 ticks.
        assertTrue(FalcoTransformation197.handle(player(), world(), () -> {}));
        TestHost.type("tick 45");
        assertTrue(player().method_5854() instanceof FalcoEntity197, String.valueOf(player().method_5854()));
        FalcoEntity197 falco = (FalcoEntity197) player().method_5854();
        // A further 45 ticks pass before the form checks; the wheel test waits the same 90 ticks
        // in one go.
        TestHost.type("tick 45");
        // The registered renderer's model follows the form: ground, then winged.
        GeoModel<FalcoEntity197> model = ((GeoEntityRenderer<FalcoEntity197>) EntityRendererRegistry
                .getFactory(FalcoEntities197.TITAN).create(new class_5617.class_5618())).getGeoModel();
        assertEquals("re-legal-aot:geo/founders/falco_ground.geo.json", model.getModelResource(falco).toString());
        assertTrue(falco.toggle(player()), "takeoff");
        assertTrue(falco.winged());
        assertEquals("re-legal-aot:animations/founders/falco_winged.animation.json", model.getAnimationResource(falco).toString());
        // Takeoff adds a tag with the calnonor_falco_cd197: prefix to the player.
        assertTrue(player().method_5752().stream().anyMatch(t -> t.startsWith("calnonor_falco_cd197:")));
        double y = falco.method_23318();
        // With no screen open, the three jump presses send the falco_input197 payload and Falco
        // climbs.
        TestHost.get().client().method_1507(null);
        String out = TestHost.type("key key.jump", "key key.jump", "key key.jump");
        assertTrue(out.contains("re-legal-aot:falco_input197"), out);
        assertTrue(falco.method_23318() > y, "climbs");
        // Landing, then a takeoff again within the 20-tick cooldown, is refused.
        assertTrue(falco.toggle(player()), "landing");
        assertFalse(falco.toggle(player()), "takeoff on cooldown");
    }

    /** Through the wheel, skills, HUD and camera mixins' helpers, Falco's wheel entries, HUD id and camera. */
    @Test
    void wheelHudAndCameraTakeFalcoWhileRidingIt() {
        Map<String, class_2960> icons = FalcoCatalog197.icons(Map.of("jaw", class_2960.method_60655("daot", "jaw.png")));
        // Two icons come back from one given entry, one of them under falco_jaw.
        assertEquals(2, icons.size());
        assertEquals("re-legal-aot:textures/gui/titan_wheel/falco_jaw.png", icons.get("falco_jaw").toString());
        assertTrue(FalcoCatalog197.displayName("falco_jaw") != null);
        assertEquals(null, FalcoCatalog197.displayName("jaw"), "other ids reach the screen's own name");
        // Before the shift, neither the HUD nor the camera picks anything up.
        assertEquals(null, FalcoCatalog197.hudTitan(player()));
        assertEquals(null, FalcoCamera197.ridden(player()));

        TestHost.type("/calnonor level Player 30");
        assertTrue(FalcoProgress197.grant(player(), "falco_jaw"));
        CalnoNorTitanSelection.setSelected(player(), "falco_jaw");
        assertTrue(FalcoTransformation197.handle(player(), world(), () -> {}));
        // 90 ticks cover the 45-tick shift and the 45 ticks after it.
        TestHost.type("tick 90");
        FalcoEntity197 falco = (FalcoEntity197) player().method_5854();
        assertEquals("falco_jaw", FalcoCatalog197.hudTitan(falco));
        assertEquals(falco, FalcoCamera197.ridden(player()));
        // First person sits 0.10 above the eye hitbox, third person 0.60 above the head.
        assertEquals(FalcoRig197.joint(falco, "eye_hitbox", 1.0F).field_1351 + 0.10D, FalcoCamera197.position(falco, false, 1.0F).field_1351, 1e-6);
        assertEquals(FalcoRig197.joint(falco, "head", 1.0F).field_1351 + 0.60D, FalcoCamera197.position(falco, true, 1.0F).field_1351, 1e-6);
        // Distance: 16.8 grounded, 23.8 winged, times the zoom fraction floored at 0.15.
        float zoom = ShifterCameraZoom.fraction();
        try {
            ShifterCameraZoom.setFraction(0.1F);
            // 0.1 is below the floor, so 0.15 applies: 16.8 × 0.15 = 2.52.
            assertEquals(16.8F * 0.15F, FalcoCamera197.distance(falco), 1e-4);
            assertTrue(falco.toggle(player()));
            ShifterCameraZoom.setFraction(0.5F);
            // Now winged at 0.5: 23.8 × 0.5 = 11.9.
            assertEquals(11.9F, FalcoCamera197.distance(falco), 1e-4);
            TitanShiftHandler.setShiftZoomActive(true);
            assertEquals(null, FalcoCamera197.ridden(player()), "shift zoom leaves the camera alone");
        } finally {
            ShifterCameraZoom.setFraction(zoom);
            TitanShiftHandler.setShiftZoomActive(false);
        }
    }
}
