/*
 * Tests the NPC shifters: villager carriers that become their titan when struck down, Frieda
 * placed once in Paradis, Salsicha Braun's titan calling colossi, and the devour snapshot that
 * keeps a holder's power through a lethal hit. Fields capture the player's tags and the world's
 * entities when the test object is built. Cleanup dismounts, moves and re-tags the player,
 * releases four_arms ownership, and removes each entity that wasn't there before.
 */
package calnonor.aot;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.fix177.CustomCarrier;
import calnonor.aot.fix177.DevourDamage;
import calnonor.aot.fix177.DevourSnapshot;
import com.mojang.authlib.GameProfile;
import daot.ColossalTitanEntity;
import daot.DannysAot;
import daot.TitanPowerData;
import daot.TitanPowerType;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1646;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class VillagerShifterManagerTest {
    private final class_3222 p = TestHost.get().player();
    private final class_3218 level = p.method_51469();
    /**
     * JUnit builds a new test object for each test method by default, so this copy is taken per
     * test, and restoring it undoes changes such as the family swap.
     */
    private final List<String> tags = new ArrayList<>(p.method_5752());
    /**
     * cleanUp compares against this list: any entity not in it was spawned by the test and is
     * removed.
     */
    private final List<class_1297> before = new ArrayList<>(level.entities());

    @AfterEach
    void cleanUp() {
        p.method_5848();
        p.method_5814(0, 64, 0);
        CalnoNorCustomTitanOwnership.release(p.method_5682(), "four_arms", p.method_5667());
        p.method_5752().clear();
        p.method_5752().addAll(tags);
        for (class_1297 e : level.entities()) if (!before.contains(e)) e.method_31472();
        TestHost.type("tick");
    }

    /** The player rides a pure titan, as when devouring. */
    private class_1588 pureTitan() {
        // The titan stands at x 6, two blocks past the carrier at 4, and the host's ride command
        // puts the player on it.
        class_1588 titan = DannysAot.TITAN.method_5883(level);
        titan.method_5814(6, 64, 0);
        level.method_8649(titan);
        TestHost.type("ride " + titan.method_5628());
        return titan;
    }

    private int spawned(String what) {
        // Same id parsing as the raid test: the number after the final "entity " in the spawn
        // output.
        return Integer.parseInt(TestHost.type("spawn " + what).trim().replaceAll("(?s).*entity (\\d+)$", "$1"));
    }

    private List<class_1297> tagged(String tag) {
        return level.entities().stream().filter(e -> e.method_5752().contains(tag)).toList();
    }

    @Test
    void struckDownCarrierBecomesItsTitanAndItsDevourerInherits() {
        // Spawned at x 4 with yaw 90, and the x check shows the carrier is placed where it was
        // asked.
        class_1646 carrier = VillagerShifterManager.spawnCarrier(level, CalnoNorAotEntities.TABLE_SHIFTER, 4, 64, 0, 90F);
        assertEquals(4.0, carrier.method_23317());
        assertTrue(carrier.method_5752().contains(VillagerShifterManager.TAG_CARRIER));

        // The lethal hit reports false: a titan tagged TAG_TITAN appears in its place and links
        // back to the carrier through carrierOf.
        String out = TestHost.type("hurt " + carrier.method_5628() + " 1000");
        assertTrue(out.contains(": false"), out);
        class_1297 titan = level.entities().stream()
                .filter(e -> e.method_5752().contains(VillagerShifterManager.TAG_TITAN)).findFirst().orElseThrow();
        assertTrue(titan instanceof FourArmsTitanEntity, titan.toString());
        assertEquals(carrier.method_5667(), VillagerShifterManager.carrierOf(titan));
        // Not yet vulnerable: in stasis, nothing reaches the carrier and a devour is turned away.
        assertTrue(CustomCarrier.supported(carrier));
        assertFalse(CustomCarrier.vulnerable(carrier));
        assertTrue(TestHost.type("hurt " + carrier.method_5628() + " 1000").contains(": false"));

        // Killing the titan, then ticking, drops the carrier out, and only now does it become
        // vulnerable.
        out = TestHost.type("hurt " + titan.method_5628() + " 100000", "tick");
        assertTrue(out.contains("fell out of the titan"), out);
        assertTrue(titan.method_31481());
        assertTrue(CustomCarrier.vulnerable(carrier));

        // The devour lands: the carrier dies, and the riding player gets the four_arms unlock tag
        // and the ownership record for it.
        assertTrue(DevourDamage.hurt(pureTitan(), carrier, level));
        assertFalse(carrier.method_5805());
        assertTrue(p.method_5752().contains("calnonor_titan_unlocked:four_arms"), p.method_5752().toString());
        assertEquals(p.method_5667(), CalnoNorCustomTitanOwnership.owner(p.method_5682(), "four_arms"));
    }

    @Test
    void anIneligibleDevourerGetsNothing() {
        // With the Ackerman family the player is not eligible for the titan.
        p.method_5752().removeIf(t -> t.startsWith("calnonor_family:"));
        p.method_5780("calnonor_family:ackerman");
        class_1646 carrier = VillagerShifterManager.spawnCarrier(level, CalnoNorAotEntities.TABLE_SHIFTER, 4, 64, 0, 0F);
        // The tag is set 1000 ticks past the world time so the carrier counts as vulnerable when
        // the devour comes, which leaves the family as the only reason to refuse.
        carrier.method_5780("calnonor_npc_vulnerable_until:" + (level.method_8510() + 1000));
        DevourDamage.hurt(pureTitan(), carrier, level);
        assertFalse(p.method_5752().contains("calnonor_titan_unlocked:four_arms"));
        assertNull(CalnoNorCustomTitanOwnership.owner(p.method_5682(), "four_arms"));
    }

    @Test
    void friedaWaitsAtTheChapelOnceAPlayerIsInParadisAndOnlyOnce() throws Exception {
        // Paradis is looked up by its dannys-aot:paradis key, and Frieda's marker is deleted first
        // so that a placement from an earlier run can't block this one.
        class_3218 paradis = p.method_5682().method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("dannys-aot", "paradis")));
        Path marker = VillagerShifterManager.marker(paradis, CalnoNorAotEntities.FRIEDA_REISS);
        Files.deleteIfExists(marker);
        // Nothing in the code takes a player to Paradis (the titan mod does): a second player stands there.
        class_3222 visitor = new class_3222(p.method_5682(), paradis, new GameProfile(UUID.randomUUID(), "Visitor"));
        try {
            // The visitor is built but only added to Paradis after these 20 ticks, so this check
            // runs with Paradis empty.
            TestHost.type("tick 20");
            assertTrue(paradis.entities().isEmpty(), "no player in Paradis, no Frieda");
            paradis.method_8649(visitor);
            String out = TestHost.type("tick 20", "entities");
            // After 20 more ticks with a player present, Frieda stands at 0.5 -64.0 0.5 in
            // Paradis.
            assertTrue(out.contains("re-legal-aot:frieda_reiss at 0.5 -64.0 0.5 in dannys-aot:paradis"), out);
            class_1297 frieda = paradis.entities().stream().filter(e -> e instanceof FriedaReissEntity).findFirst().orElseThrow();
            assertTrue(frieda.method_5752().contains(VillagerShifterManager.TAG_CARRIER));
            assertTrue(level.entities().stream().noneMatch(e -> e instanceof FriedaReissEntity), "only in Paradis");
            // Removing her and ticking again places no second Frieda, since the marker from the
            // first placement remains.
            frieda.method_31472();
            TestHost.type("tick 20");
            assertTrue(paradis.entities().stream().noneMatch(e -> e instanceof FriedaReissEntity), "placed once per world");
        } finally {
            // Clears Paradis, including the visitor, and deletes the marker, even when an
            // assertion failed.
            for (class_1297 e : paradis.entities()) e.method_31472();
            Files.deleteIfExists(marker);
        }
    }

    @Test
    void salsichasTitanNotesItsAttackerAndCallsTwoColossiOnceAtHalfHealth() {
        // The lethal hit turns Salsicha Braun into a founding titan, which is found by its
        // TAG_TITAN tag.
        TestHost.type("hurt " + spawned("re-legal-aot:salsicha_braun 4 64 0") + " 1000");
        class_1309 titan = (class_1309) tagged(VillagerShifterManager.TAG_TITAN).get(0);
        assertTrue(titan instanceof CalnoNorFoundingTitanEntity, titan.toString());
        // The shifter damage pipeline (a mixin) makes these calls after each hit on a titan.
        class_1282 hit = new class_1282("player", p, p);
        // The first noted hit records the player's UUID in a last-player tag but, with health
        // still above half, summons nothing.
        SalsichaBraunManager.noteTitanDamage(titan, hit);
        assertTrue(titan.method_5752().contains("calnonor_npc_last_player:" + p.method_5667()), titan.method_5752().toString());
        assertTrue(tagged(FoundingColossalSummonManager.TAG_SUMMON).isEmpty(), "above half health");
        // A hit of 60 % of max, say 60 of 100, leaves it below half, and the two calls that follow
        // yield exactly two colossi, so the summon happens once and not once per call.
        TestHost.type("hurt " + titan.method_5628() + " " + titan.method_6063() * 0.6F);
        SalsichaBraunManager.noteTitanDamage(titan, hit);
        SalsichaBraunManager.noteTitanDamage(titan, hit);
        assertEquals(2, tagged(FoundingColossalSummonManager.TAG_SUMMON).size());
        assertTrue(tagged(FoundingColossalSummonManager.TAG_SUMMON).stream().allMatch(e -> e instanceof ColossalTitanEntity));

        String out = TestHost.type("hurt " + titan.method_5628() + " 100000", "tick");
        assertTrue(out.contains("fell out of the titan"), out);
        assertTrue(tagged(FoundingColossalSummonManager.TAG_SUMMON).isEmpty(), "the colossi leave with their summoner");
    }

    @Test
    void aLethalHitKeepsTheHoldersPowerForItsDevourerOnce() {
        class_1646 holder = (class_1646) level.method_8469(spawned("re-legal-aot:rescue_survivor 4 64 0"));
        // JAW is set for the survivor's UUID in the level's TitanPowerData.
        TitanPowerData.get(level).setPower(holder.method_5667(), TitanPowerType.JAW);
        try {
            // A 1-point hit takes no snapshot, and only the 1000-point hit does.
            TestHost.type("hurt " + holder.method_5628() + " 1");
            assertFalse(DevourSnapshot.has(holder), "not a lethal hit");
            TestHost.type("hurt " + holder.method_5628() + " 1000");
            assertTrue(DevourSnapshot.has(holder));
            // The power is cleared before take, so getting JAW back shows it came from the
            // snapshot, and the second take gives null because the snapshot is used up.
            TitanPowerData.get(level).setPower(holder.method_5667(), null);
            // readBeforeDeath (DevourCompletionMixin) reads the power through the snapshot, once.
            assertEquals(TitanPowerType.JAW, DevourSnapshot.take(holder, null));
            assertNull(DevourSnapshot.take(holder, null));
        } finally {
            // Power and snapshot are both cleared even if an assertion failed.
            TitanPowerData.get(level).setPower(holder.method_5667(), null);
            DevourSnapshot.forget(holder);
        }
    }
}
