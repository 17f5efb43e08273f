package calnonor.aot.client.skill;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.TestHost;
import daot.WarhammerTitanEntity;
import java.util.HashSet;
import org.junit.jupiter.api.Test;

/** The cooldown HUD (issue 5): nine slots while riding a titan, a cooling skill shows its seconds. */
class CalnoNorCustomAbilityHudTest {
    @Test
    void ridingShowsSlotsAndACoolingSkillShowsSeconds() {
        var host = TestHost.get();
        var tags = new HashSet<>(host.player().method_5752());
        String spawned = TestHost.type("spawn dannys-aot:warhammer_titan");
        int id = Integer.parseInt(spawned.replaceAll("(?s).*entity (\\d+).*", "$1"));
        WarhammerTitanEntity titan = (WarhammerTitanEntity) host.server().method_30002().method_8469(id);
        try {
            assertFalse(TestHost.type("hud").contains("abilities_slot_unselected"));
            CalnoNorTitanMenuServer.syncLoadout(host.player(), "warhammer");
            String out = TestHost.type("ride " + id, "tick", "hud");
            assertTrue(out.contains("abilities_slot_unselected") && !out.contains("abilities_slot_selected"), out);
            titan.triggerAbility(4);
            out = TestHost.type("hud");
            assertTrue(out.contains("abilities_slot_selected") && out.contains("'12s'"), out);
        } finally {
            host.player().method_5848();
            host.player().method_5814(0, 64, 0);
            titan.method_31472();
            host.player().method_5752().retainAll(tags);
            host.player().method_5752().addAll(tags);
            TestHost.type("tick");
        }
    }
}
