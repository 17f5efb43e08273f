/*
 * Tests founder bodies spawned next to the shared player: the shift that follows a selection, nape
 * damage, Uri's construct cap, the Warhammer founder's remembered weapon, and the bone hitboxes of
 * a host-spawned Eren. titanFamily and restoreFamily set the braus family around every test and
 * put the previous family tags back afterwards. Each test cleans up in finally with discardAround,
 * which removes every non-player entity within 64 blocks of the founder, so its weak points,
 * hitboxes and skill entities go with it.
 */
package calnonor.aot.founders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.TestHost;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import daot.BladeAttackTracker;
import net.minecraft.class_1297;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1657;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FounderTest {

    /**
     * Family tags held before the test, removed in setUp and added back afterwards.
     */
    private final List<String> family = new ArrayList<>();

    /** The host rolls a random family; an Ackerman may hold no titan, so a titan family is pinned. */
    @BeforeEach
    void titanFamily() {
        player().method_5752().stream().filter(tag -> tag.startsWith("calnonor_family:")).forEach(family::add);
        // Tags are gathered first and removed in a separate pass, so the live list is never
        // changed while it is being streamed.
        family.forEach(player()::method_5738);
        player().method_5780("calnonor_family:braus");
    }

    @AfterEach
    void restoreFamily() {
        player().method_5738("calnonor_family:braus");
        family.forEach(player()::method_5780);
    }

    private static class_3222 player() {
        return TestHost.get().player();
    }

    @Test
    void onlyAnOwnedFounderIsShiftedIntoAfterFortyTicks() {
        class_3222 p = player();
        int level = CalnoNorPlayerProgression.getLevel(p);
        // Level 30 for the shift; the saved level is restored in finally.
        CalnoNorPlayerProgression.setLevelForAdmin(p, 30);
        CalnoNorTitanSelection.setSelected(p, "founding_uri");
        try {
            // Rule: a founder not owned is refused (the request is consumed, nothing spawns).
            assertTrue(FounderTransformation.handle(p, p.method_51469(), () -> {}));
            // 45 ticks is past the 40-tick shift, so no mount after this wait means the shift
            // never started.
            TestHost.type("tick 45");
            assertNull(p.method_5854());

            assertTrue(FounderProgress.grant(p, "founding_uri"));
            assertTrue(FounderProgress.owns(p, "founding_uri"));
            // A second grant of the same founder returns false.
            assertFalse(FounderProgress.grant(p, "founding_uri"));
            assertTrue(FounderTransformation.handle(p, p.method_51469(), () -> {}));
            TestHost.type("tick 45");
            // Once the founder is owned, the same request spawns it and mounts the player;
            // assertInstanceOf hands back the cast body.
            FounderEntity founder = assertInstanceOf(FounderEntity.class, p.method_5854());
            assertEquals("founding_uri", founder.profile().id());
            // The spawned founder records the requesting player as its shifter.
            assertEquals(p.method_5667(), founder.getShifterUUID());
            // Ridden founders cannot be revoked.
            assertFalse(FounderProgress.revoke(p, "founding_uri"));

        } finally {
            // Read before dismounting so the body is still known for cleanup.
            class_1297 body = p.method_5854();
            p.method_5848();
            if (body != null) discardAround(body);
            p.method_5814(0, 64, 0);
            // Revoked only after dismounting, because a ridden founder refuses revoke.
            FounderProgress.revoke(p, "founding_uri");
            CalnoNorTitanSelection.setSelected(p, "");
            CalnoNorPlayerProgression.setLevelForAdmin(p, level);
        }
    }

    @Test
    void napeCutDealsMaxHealthOverNapeHitsButNotForItsShifter() {
        class_3222 p = player();
        FounderEntity karl = FounderTransformation.spawn(p, p.method_51469(), "founding_karl", false);
        try {
            float full = karl.method_6032();
            // A blade attack is started before each nape hit, and the second start re-arms it for
            // the shifter check.
            BladeAttackTracker.startAttack(p, 0, 10, 0);
            karl.hurtFromNape(p.method_48923().method_48802(p), 1);
            // One nape hit takes a seventh of max health, so a body with 700 max health would lose
            // 100.
            assertEquals(full - karl.method_6063() / 7f, karl.method_6032(), 0.01f);

            float before = karl.method_6032();
            // With the player as shifter, the same hit leaves health unchanged.
            karl.setShifterUUID(p.method_5667());
            BladeAttackTracker.startAttack(p, 0, 10, 0);
            karl.hurtFromNape(p.method_48923().method_48802(p), 1);
            assertEquals(before, karl.method_6032());
        } finally {
            discardAround(karl);
            // Consumes any nape charge the attacks left so it cannot feed a later test.
            BladeAttackTracker.consumeNapeChargeFraction();
        }
    }

    @Test
    void urisRoyalMercyRaisesAnAuraAndConstructsStopAtTwentyFour() {
        class_3222 p = player();
        FounderEntity uri = FounderTransformation.spawn(p, p.method_51469(), "founding_uri", true);
        try {
            // What the skill tick calls on the impact tick of "Royal Mercy".
            FounderSkillCatalog.Ability mercy = FounderSkillCatalog.find("founding_uri.royal_mercy");
            FounderSkillEngine.impact(uri, p, mercy);
            // The first impact raises exactly one construct.
            assertEquals(1, constructs(uri).size());
            for (int i = 0; i < 30; i++) FounderSkillEngine.impact(uri, p, mercy);
            // Thirty more impacts would make 31 in all, but the total stops at 24.
            assertEquals(24, constructs(uri).size());
        } finally {
            p.method_5848();
            p.method_5814(0, 64, 0);
            discardAround(uri);
        }
    }

    @Test
    void warhammerFounderTakesUpTheWeaponItsShifterChoseLastTime() {
        class_3222 p = player();
        // Weapon choice 1 is saved before spawning, and the spawned founder takes it up as SCYTHE.
        WarhammerArsenal195.save(p, 1);
        FoundingWarhammer195 titan = (FoundingWarhammer195) FounderTransformation.spawn(p, p.method_51469(), "founding_warhammer", true);
        try {
            assertEquals(p, titan.method_5642());
            assertEquals(WarhammerArsenal195.Weapon.SCYTHE, titan.weapon());
        } finally {
            p.method_5848();
            p.method_5814(0, 64, 0);
            discardAround(titan);
            p.method_5752().removeIf(tag -> tag.startsWith(WarhammerArsenal195.TAG));
        }
    }

    @Test
    void erenSpawnedByTheHostCarriesSevenBonesThatForwardASourceOncePerTick() {
        // Spawned through the host command at z 40, then 4 ticks pass so the bone parts exist
        // before they are looked up.
        String out = TestHost.type("spawn re-legal-aot:founding_eren 0 64 40", "tick 4");
        assertTrue(out.contains("spawn re-legal-aot:founding_eren: entity"), out);
        class_3222 p = player();
        // Takes the first founder within 60 blocks, which here is the Eren just spawned.
        FounderEntity eren = p.method_51469().method_8390(FounderEntity.class, p.method_5829().method_1014(60), e -> true).get(0);
        try {
            // Bone parts are matched to this Eren through their parent.
            List<FounderBodyPart> bones = p.method_51469().method_8390(FounderBodyPart.class, eren.method_5829().method_1014(60), e -> e.parent() == eren);
            assertEquals(7, bones.size());
            var source = p.method_48923().method_48802(p);
            assertTrue(bones.get(0).method_5643(source, 10));
            // The first bone hit with this source in a tick is passed on to Eren, and a second
            // bone hit in the same tick is refused.
            assertFalse(bones.get(1).method_5643(source, 10));
            // Eren's health is now below its maximum, so the forwarded hit reached the body.
            assertTrue(eren.method_6032() < eren.method_6063());
        } finally {
            discardAround(eren);
        }
    }

    /** The founder with its weak points, hitboxes and skill entities. */
    private static void discardAround(class_1297 founder) {
        // The player is excluded so the shared test player is never discarded.
        founder.method_37908().method_8390(class_1297.class, founder.method_5829().method_1014(64), e -> !(e instanceof class_1657))
                .forEach(class_1297::method_31472);
    }

    private static List<FounderConstruct> constructs(FounderEntity founder) {
        // Counts only the constructs within 64 blocks for which method_31481 is false.
        return founder.method_37908().method_8390(FounderConstruct.class, founder.method_5829().method_1014(64), e -> !e.method_31481());
    }
}
