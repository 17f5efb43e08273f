/*
 * Checks titan mastery: kills counted per titan type, the skills they unlock, loadout gating and
 * stat points. Before each test the player's calnonor_family: tags are saved and replaced by
 * braus, and the attack titan is granted. After each test the family tags return, the grant is
 * revoked, career tags are cleared and calnonorTitanStatUpgrades is set back to true. Kills are
 * added directly with addKill, or by riding a spawned body and killing a pure titan through the
 * host, which credits the ridden type. Client mirrors are read after a tick, once payloads have
 * been delivered.
 */
package calnonor.aot.progression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.TestHost;
import calnonor.aot.client.skill.CalnoNorClientLoadouts;
import calnonor.aot.client.skill.CalnoNorClientTitanProgression;
import calnonor.aot.network.CalnoNorTitanMenuPayloads;
import calnonor.aot.rules.TitanPointRule211;
import calnonor.aot.skill.CalnoNorSkillCatalog;
import calnonor.aot.skill.CalnoNorSkillUnlocks;
import calnonor.aot.skill.CalnoNorTitanLoadout;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CalnoNorTitanProgressionTest {
    /**
     * Family tags removed before the test, kept so they can be put back afterwards.
     */
    private final List<String> families = new java.util.ArrayList<>();

    /** A titan holder: the family is pinned to a non-Ackerman one while the test runs. */
    @BeforeEach
    void holder() {
        class_3222 player = TestHost.get().player();
        // Collects the tags before removing them, so the set is not changed while it is streamed.
        player.method_5752().stream().filter(t -> t.startsWith("calnonor_family:")).forEach(families::add);
        families.forEach(player::method_5738);
        player.method_5780("calnonor_family:braus");
        TestHost.type("/calnonor grant Player attack", "tick");
    }

    @AfterEach
    void reset() {
        class_3222 player = TestHost.get().player();
        TestHost.type("/gamerule calnonorTitanStatUpgrades true", "/calnonor revoke Player attack", "tick");
        CalnoNorPlayerProgressionTest.clearCareer();
        player.method_5738("calnonor_family:braus");
        families.forEach(player::method_5780);
    }

    private static void kills(int n) {
        // Adds attack kills directly, with no entity involved.
        for (int i = 0; i < n; i++) CalnoNorTitanProgression.addKill(TestHost.get().player(), "attack");
    }

    /** Rides a fresh body of the type and kills a pure titan from it through the host; what the kill printed. */
    private static String killRiding(String type) {
        var host = TestHost.get();
        // The first printed id is the body to ride, the second the pure titan at x 10.
        String out = TestHost.type("spawn " + type, "spawn dannys-aot:titan 10 64 0");
        List<Integer> ids = java.util.regex.Pattern.compile("entity (\\d+)").matcher(out).results()
                .map(m -> Integer.parseInt(m.group(1))).toList();
        try {
            return TestHost.type("ride " + ids.get(0), "hurt " + ids.get(1) + " 99999", "tick");
        } finally {
            // Dismounts, moves the player home and discards both spawns, so every call starts from
            // the same place.
            host.player().method_5848();
            host.player().method_5814(0, 64, 0);
            ids.forEach(id -> host.server().method_30002().method_8469(id).method_31472());
            TestHost.type("tick");
        }
    }

    @Test
    void aKillCountsForTheTitanRiddenBeforeTheClassItExtends() {
        class_3222 player = TestHost.get().player();
        killRiding("dannys-aot:jaw_titan");
        killRiding("re-legal-aot:vulcan");
        assertEquals(1, CalnoNorTitanProgression.kills(player, "jaw"));
        assertEquals(1, CalnoNorTitanProgression.kills(player, "vulcan"));
        // Neither kill is also counted under attack or platinum_armored.
        assertEquals(0, CalnoNorTitanProgression.kills(player, "attack") + CalnoNorTitanProgression.kills(player, "platinum_armored"));
    }

    @Test
    void aKillThatUnlocksASkillSendsTheUnlockAndTheNewLevelToTheClient() {
        // The skill at index 1 needs KILLS_PER_SKILL kills, five as the loadout test shows, so
        // four direct kills leave the ridden kill to reach it.
        String skill = CalnoNorSkillCatalog.skillsFor("attack").get(1).id();
        kills(4);
        TestHost.type("/calnonor level Player 1");
        // 99 XP keeps level 1, and the ridden kill's 70 XP passes level 2.
        CalnoNorPlayerProgression.addXp(TestHost.get().player(), 99);
        String out = killRiding("dannys-aot:attack_titan");
        assertTrue(out.contains("Titan skill unlocked"), out);
        assertTrue(CalnoNorClientLoadouts.isUnlocked("attack", skill));
        // The kill's XP is a level-up, which the skill book shows.
        assertTrue(out.contains("Level 2 reached"), out);
        assertEquals(2, CalnoNorClientTitanProgression.playerLevel());
    }

    /** An owned cosmic form's skills, unlocked by its base titan's kills, reach the client under the form's id. */
    @Test
    void anOwnedCosmicFormsUnlockedSkillsReachTheClient() {
        List<CalnoNorSkillCatalog.Skill> skills = CalnoNorSkillCatalog.skillsFor("cosmic_attack");
        // KILLS_PER_SKILL times one less than the skill count is enough for the form's last skill,
        // counted on attack kills.
        kills(CalnoNorTitanProgression.KILLS_PER_SKILL * (skills.size() - 1));
        try {
            // Granting the form after the kills still sends its unlocked skills to the client.
            TestHost.type("/calnonor grant Player cosmic_attack", "tick");
            assertTrue(CalnoNorClientLoadouts.isUnlocked("cosmic_attack", skills.get(skills.size() - 1).id()));
        } finally {
            TestHost.type("/calnonor revoke Player cosmic_attack");
        }
    }

    @Test
    void masteryKillsGateATitanSkillInTheLoadout() {
        class_3222 player = TestHost.get().player();
        String skill = CalnoNorSkillCatalog.skillsFor("attack").get(1).id();
        assertEquals(CalnoNorTitanProgression.KILLS_PER_SKILL, CalnoNorTitanProgression.skillKillRequirement("attack", skill));
        // An unknown skill id reports -1.
        assertEquals(-1, CalnoNorTitanProgression.skillKillRequirement("attack", "no_such_skill"));

        kills(4);
        // At 4 kills the server ignores the request to put the skill in slot 8.
        ClientPlayNetworking.send(new CalnoNorTitanMenuPayloads.SetSlot("attack", 8, skill));
        TestHost.type("tick");
        assertFalse(CalnoNorSkillUnlocks.isUnlocked(player, "attack", skill));
        assertNotEquals(skill, CalnoNorTitanLoadout.getSlot(player, "attack", 8));

        kills(1);
        assertTrue(CalnoNorSkillUnlocks.isUnlocked(player, "attack", skill));
        ClientPlayNetworking.send(new CalnoNorTitanMenuPayloads.SetSlot("attack", 8, skill));
        TestHost.type("tick");
        assertEquals(skill, CalnoNorTitanLoadout.getSlot(player, "attack", 8));
        // Variants share their base titan's count.
        assertEquals(5, CalnoNorTitanProgression.kills(player, "attack_grisha"));
    }

    @Test
    void statPointsFollowKillsAndTheStatUpgradesRule() {
        class_3222 player = TestHost.get().player();
        // With no kills there is no point to spend, so nothing changes.
        ClientPlayNetworking.send(new CalnoNorTitanMenuPayloads.Upgrade("attack", "health"));
        TestHost.type("tick");
        assertEquals(0, CalnoNorTitanUpgrades.spent(player, "attack", CalnoNorTitanUpgrades.Attribute.HEALTH), "no point yet");

        // Five kills give one point, which the health upgrade then spends.
        kills(5);
        ClientPlayNetworking.send(new CalnoNorTitanMenuPayloads.Upgrade("attack", "health"));
        String out = TestHost.type("tick");
        assertTrue(out.contains("titan_menu_upgrades delivered to the client"), out);
        assertEquals(1, CalnoNorTitanUpgrades.spent(player, "attack", CalnoNorTitanUpgrades.Attribute.HEALTH));
        assertEquals(0, CalnoNorTitanUpgrades.availablePoints(player, "attack"));
        // One health point gives x1.05.
        assertEquals(1.05, CalnoNorTitanUpgrades.healthMultiplier(player, "attack"), 1e-9);
        // The serialized form lists five numbers per titan, with health in second place.
        assertTrue(CalnoNorTitanUpgrades.serialize(player).contains("attack=0,1,0,0,0"));

        // Off: every player is resynced, and the gate TitanPoints211Mixin puts on upgrade() is shut.
        out = TestHost.type("/gamerule calnonorTitanStatUpgrades false", "tick");
        assertTrue(out.contains("titan_menu_upgrades delivered to the client"), out);
        assertFalse(TitanPointRule211.enabled(player));
        // Re-enabling opens the gate again.
        out = TestHost.type("/gamerule calnonorTitanStatUpgrades true", "tick");
        assertTrue(TitanPointRule211.enabled(player));
    }
}
