/*
 * Runs a raid end to end through the host. Spawning a raid NPC and using it starts the raid, and
 * each wave's titans are found by the raid tag and killed. The colossal of the last wave goes
 * through the rumbling damage calls. A second test checks that a lethal hit on a raider becomes a
 * respawn at the raid point. Cleanup shuts the manager down and removes raid NPCs and tagged
 * entities.
 */
package calnonor.aot;

import static org.junit.jupiter.api.Assertions.*;

import daot.ColossalTitanEntity;
import java.util.List;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RaidManagerTest {
    private final class_3222 p = TestHost.get().player();

    /**
     * Only entities that carry the raid tag and pass method_5805 are counted, so titans from an
     * earlier wave that are still listed are not counted toward the next wave.
     */
    private List<class_1297> raidTitans() {
        return p.method_51469().entities().stream()
                .filter(e -> e.method_5752().contains(RaidManager.TAG_RAID_ENTITY) && e.method_5805()).toList();
    }

    private void startRaid() {
        String out = TestHost.type("spawn re-legal-aot:raid_npc 2 64 0");
        // The spawn output ends with "entity <id>", and the regex keeps just that id, so "...
        // entity 42" becomes "42" and that NPC is used.
        TestHost.type("use " + out.trim().replaceAll("(?s).*entity (\\d+)$", "$1"));
    }

    @AfterEach
    void cleanUp() {
        RaidManager.shutdown();
        for (class_1297 e : p.method_51469().entities())
            if (e instanceof RaidNpcEntity || e.method_5752().contains(RaidManager.TAG_RAID_ENTITY)) e.method_31472();
        p.method_5814(0, 64, 0);
        TestHost.type("tick");
    }

    @Test
    void aRaidSendsItsWavesAndTheRumblingColossalThenEnds() {
        startRaid();
        assertTrue(RaidManager.areRaidTeammates(p.method_5667(), p.method_5667()));
        for (int wave = 1; wave <= 3; wave++) {
            List<class_1297> titans = raidTitans();
            // Waves one and two follow 3 + 2 * wave, giving 5 and then 7 titans, while the third
            // wave has 10 including the rumbling colossal.
            assertEquals(wave == 3 ? 10 : 3 + 2 * wave, titans.size(), "wave " + wave);
            if (wave == 3) {
                ColossalTitanEntity colossal = (ColossalTitanEntity) titans.stream().filter(t -> t instanceof ColossalTitanEntity).findFirst().orElseThrow();
                assertTrue(colossal.method_5752().contains(RaidManager.TAG_RUMBLING));
                // Titans of its raid cannot hurt the colossal; the player can.
                assertTrue(RaidManager.shouldBlockRumblingDamage(colossal, new class_1282("mob", titans.get(0), titans.get(0))));
                assertFalse(RaidManager.shouldBlockRumblingDamage(colossal, new class_1282("player", p, p)));
            }
            // Each hit is far beyond any titan's health, so the tick at the end of the loop can
            // bring the next wave.
            for (class_1297 t : titans) ((class_1309) t).method_5643(new class_1282("player", p, p), 1_000_000F);
            // The post-hit call of the shifter damage pipeline tells the raid its colossal fell.
            for (class_1297 t : titans) if (t instanceof ColossalTitanEntity c) {
                RaidManager.afterRumblingDamage(c, new class_1282("player", p, p));
                assertTrue(c.method_5752().contains("calnonor_raid_colossal_down"));
            }
            TestHost.type("tick");
        }
        // No raid titan is left after the third wave, and the player is no longer its own raid
        // teammate, which shows the raid has ended.
        assertTrue(raidTitans().isEmpty());
        assertFalse(RaidManager.areRaidTeammates(p.method_5667(), p.method_5667()));
    }

    @Test
    void aRaiderStruckDownRespawnsAtTheRaidPoint() {
        startRaid();
        p.method_5814(20, 64, 20);
        String out = TestHost.type("hurt " + p.method_5628() + " 1000");
        // The hit reports false, health is back at its maximum and x is 2.0, the x the raid NPC
        // was spawned at.
        assertTrue(out.contains(": false"), out);
        assertEquals(p.method_6063(), p.method_6032());
        assertEquals(2.0, p.method_23317());
        assertTrue(RaidManager.isRespawning(p));
        // After 101 ticks the respawn state has cleared.
        TestHost.type("tick 101");
        assertFalse(RaidManager.isRespawning(p));
    }
}
