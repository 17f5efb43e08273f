/*
 * Checks the Ymir body: riding her as shifter and pilot, the Paths Roots skill with its radius and
 * cooldown, the Cradle arena clipping, her renderer, the summon and shift-key paths, and the
 * attack tag lent to her rider for daot's stamina tick. snapshot and restore bracket each test,
 * discarding every entity spawned since it began and moving the player back to 0, 64, 0. ride is
 * the shared setup that the skill and arena tests need first.
 */
package calnonor.aot.ymir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.CalnoNorTitanTransformation;
import calnonor.aot.TestHost;
import daot.TitanPowerType;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_5617;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Ymir: the pilot's skills, Paths Roots and the Cradle arena, and their rules. */
class YmirTest {
    /**
     * Entities that existed before the test; restore removes every entity not in this set.
     */
    private Set<class_1297> before;

    @BeforeEach
    void snapshot() { before = new HashSet<>(world().entities()); }

    @AfterEach
    void restore() {
        player().method_5848();
        // The world's entities are copied first, so removals do not touch the collection being
        // iterated.
        for (class_1297 e : List.copyOf(world().entities())) if (!before.contains(e)) e.method_31472();
        player().method_5814(0, 64, 0);
        TestHost.type("tick");
    }

    private static class_3222 player() { return TestHost.get().player(); }
    private static class_3218 world() { return TestHost.get().server().method_30002(); }

    private static class_1297 spawn(String type, int x) {
        // Every spawn is at y 64 and z -300, away from the host's spawn point, with only x
        // varying.
        String out = TestHost.type("spawn " + type + " " + x + " 64 -300");
        return world().method_8469(Integer.parseInt(out.replaceAll("(?s).*entity (\\d+).*", "$1")));
    }

    /** Ymir with the player as her shifter and pilot, past her shift. */
    private static YmirEntity ride() {
        YmirEntity ymir = (YmirEntity) spawn("re-legal-aot:ymir_fritz", 0);
        ymir.setShifterUUID(player().method_5667());
        // The 45 ticks carry her past the shift, so pilot(player) holds before any skill is tried.
        String out = TestHost.type("ride " + ymir.method_5628(), "tick 45");
        assertTrue(ymir.pilot(player()), out);
        return ymir;
    }

    @Test
    void pathsRootsRootsNearbyEnemiesAndTheSkillThenCoolsDown() {
        YmirEntity ymir = ride();
        class_1309 enemy = (class_1309) spawn("dannys-aot:titan", 10);
        // The titan at x 10 is inside the roots' reach and the one at x 40 is outside it.
        class_1309 far = (class_1309) spawn("dannys-aot:titan", 40);
        assertTrue(ymir.activateSkill(player(), "ymir_fritz.paths_roots"));
        assertTrue(enemy.method_6059(YmirStatus.ROOTED));
        assertFalse(far.method_6059(YmirStatus.ROOTED));
        // A rooted entity keeps only the vertical part of its move and velocity; one not rooted moves freely.
        class_243 move = new class_243(1.0, -0.5, 1.0);
        enemy.method_18799(move);
        // A move of (1, -0.5, 1) keeps only its vertical part, (0, -0.5, 0), and the velocity set
        // just before is cut the same way.
        assertEquals(new class_243(0.0, -0.5, 0.0), YmirFields.movement(enemy, move));
        assertEquals(new class_243(0.0, -0.5, 0.0), enemy.method_18798());
        assertEquals(move, YmirFields.movement(far, move));
        // After 120 ticks no skill is active, yet Paths Roots is refused because it is still
        // cooling down.
        TestHost.type("tick 120");
        assertEquals(0, ymir.activeSkill());
        assertFalse(ymir.activateSkill(player(), "ymir_fritz.paths_roots"), "on cooldown");
        assertFalse(ymir.activateSkill(player(), "ymir_fritz.unknown"));
    }

    @Test
    void ymirIsAnAddOnBodyForTheSummonAndTheShiftKey() {
        player().method_5814(0, 64, -300);
        String out = TestHost.type("/calnonor summon ymir_fritz", "entities");
        assertTrue(out.contains("re-legal-aot:ymir_fritz"), out);
        // The shift key's handler takes a Ymir selection itself; ownership is YmirMenuMixin's, not applied here.
        Set<String> tags = new HashSet<>(player().method_5752());
        try {
            CalnoNorTitanSelection.setSelected(player(), YmirCatalog.ID);
            // handle takes the Ymir selection and returns true, yet the player ends up with
            // nothing from method_5854.
            assertTrue(CalnoNorTitanTransformation.handle(player(), world()));
            assertEquals(null, player().method_5854());
        } finally {
            player().method_5752().retainAll(tags);
            // retainAll followed by addAll gives back exactly the saved tag set.
            player().method_5752().addAll(tags);
        }
    }

    @Test
    void rendererIsRegisteredAndItsModelAnswersResources() {
        YmirEntity ymir = (YmirEntity) spawn("re-legal-aot:ymir_fritz", 60);
        var renderer = (software.bernie.geckolib.renderer.GeoEntityRenderer<YmirEntity>) EntityRendererRegistry.getFactory(YmirEntity.TYPE)
                .create(new class_5617.class_5618());
        assertEquals("re-legal-aot:textures/entity/ymir_fritz.png", renderer.method_3931(ymir).toString());
        assertEquals("re-legal-aot:geo/ymir_fritz.geo.json", renderer.getGeoModel().getModelResource(ymir).toString());
    }

    @Test
    void cradleArenaKeepsOthersInsideButNotYmir() {
        YmirEntity ymir = ride();
        class_1309 inside = (class_1309) spawn("dannys-aot:titan", 20);
        class_243 out = new class_243(10.0, -0.5, 0.0);
        // Before the Cradle skill runs, clip leaves the motion unchanged.
        assertEquals(out, YmirFields.clip(inside, out));
        assertTrue(ymir.activateSkill(player(), "ymir_fritz.cradle_of_titans"));
        class_243 clipped = YmirFields.clip(inside, out);
        // Inside the active arena, the outward x part of (10, -0.5, 0) is zeroed and the vertical
        // part is kept.
        assertEquals(0.0, clipped.field_1352);
        assertEquals(-0.5, clipped.field_1351);
        assertEquals(out, YmirFields.clip(ymir, out));
        assertEquals(out, YmirFields.clip(player(), out), "her rider moves freely");
        class_243 within = new class_243(-2.0, 0.0, 1.0);
        // A move that stays inside the arena passes through clip unchanged.
        assertEquals(within, YmirFields.clip(inside, within));
        // The arena is closed so it cannot clip anything in a later test.
        YmirFields.close(ymir.method_5667());
    }

    /** Through YmirStaminaMixin's helper, the attack tag lent to Ymir's rider only for daot's stamina tick. */
    @Test
    void staminaTickLendsTheAttackTagToHerRiderOnlyForTheTick() {
        var server = TestHost.get().server();
        String attack = TitanPowerType.ATTACK.getTagName();
        Set<String> tags = new HashSet<>(player().method_5752());
        Set<UUID> lent = new HashSet<>();
        try {
            player().method_5738(attack);
            // With both tags gone the player is neither an attack holder nor Ymir's rider, so
            // start lends nothing.
            player().method_5738(YmirProgress.TAG);
            YmirStamina.start(server, lent);
            assertTrue(lent.isEmpty() && !player().method_5752().contains(attack), "neither holder nor rider");
            ride();
            YmirStamina.start(server, lent);
            // Once the player rides her, start lends the attack tag and records the player's UUID,
            // so that end takes off only what it lent.
            assertEquals(Set.of(player().method_5667()), lent);
            assertTrue(player().method_5752().contains(attack));
            YmirStamina.end(server, lent);
            assertFalse(player().method_5752().contains(attack));
            assertTrue(lent.isEmpty());
            // A tag her rider already held is not recorded, so the end hook leaves it.
            player().method_5780(attack);
            YmirStamina.start(server, lent);
            YmirStamina.end(server, lent);
            assertTrue(player().method_5752().contains(attack));
        } finally {
            player().method_5752().retainAll(tags);
            player().method_5752().addAll(tags);
        }
    }
}
