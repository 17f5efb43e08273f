/*
 * Checks the ability HUD while the player rides a titan. No slots show before riding. A triggered
 * ability marks its slot selected and shows its cooldown in seconds. The titan read from a ridden
 * beast titan follows the selected cosmic form. Each test spawns its titan, then in finally
 * dismounts, moves the player to 0 64 0, discards the titan, restores the tags and ticks.
 */
package calnonor.aot.client.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.CalnoNorCommandsTest;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.TestHost;
import daot.WarhammerTitanEntity;
import java.util.HashSet;
import org.junit.jupiter.api.Test;

/** The cooldown HUD: nine slots while riding a titan, a cooling skill shows its seconds. */
class CalnoNorCustomAbilityHudTest {
    @Test
    void ridingShowsSlotsAndACoolingSkillShowsSeconds() {
        var host = TestHost.get();
        var tags = new HashSet<>(host.player().method_5752());
        String spawned = TestHost.type("spawn dannys-aot:warhammer_titan");
        // The regex keeps only the digits after "entity " in the spawn reply; (?s) lets .* run
        // across line breaks.
        int id = Integer.parseInt(spawned.replaceAll("(?s).*entity (\\d+).*", "$1"));
        WarhammerTitanEntity titan = (WarhammerTitanEntity) host.server().method_30002().method_8469(id);
        try {
            assertFalse(TestHost.type("hud").contains("abilities_slot_unselected"));
            // Syncs the warhammer loadout to the player before mounting.
            CalnoNorTitanMenuServer.syncLoadout(host.player(), "warhammer");
            String out = TestHost.type("ride " + id, "tick", "hud");
            assertTrue(out.contains("abilities_slot_unselected") && !out.contains("abilities_slot_selected"), out);
            // Triggering ability index 4 starts its cooldown, and the HUD then shows a selected
            // slot with 12s.
            titan.triggerAbility(4);
            out = TestHost.type("hud");
            assertTrue(out.contains("abilities_slot_selected") && out.contains("'12s'"), out);
        } finally {
            host.player().method_5848();
            host.player().method_5814(0, 64, 0);
            titan.method_31472();
            // retainAll drops tags added during the test and addAll puts back any that were
            // removed, leaving exactly the saved set.
            host.player().method_5752().retainAll(tags);
            host.player().method_5752().addAll(tags);
            TestHost.type("tick");
        }
    }

    @Test
    void ridingACosmicFormOtherThanAttackShowsThatForm() {
        var host = TestHost.get();
        var tags = CalnoNorCommandsTest.keep();
        String spawned = TestHost.type("/calnonor grant Player beast", "/calnonor grant Player cosmic_beast", "spawn dannys-aot:beast_titan");
        int id = Integer.parseInt(spawned.replaceAll("(?s).*entity (\\d+).*", "$1"));
        try {
            // The selection and login state are sent before mounting, so the client already knows
            // the form when it reads the vehicle.
            CalnoNorTitanSelection.setSelected(host.player(), "cosmic_beast");
            CalnoNorTitanMenuServer.syncLoginState(host.player());
            TestHost.type("ride " + id, "tick");
            // Reads the titan from the client player's current vehicle.
            assertEquals("cosmic_beast", CalnoNorClientLoadouts.titanFromVehicle(host.client().field_1724.method_5854()));
        } finally {
            host.player().method_5848();
            host.player().method_5814(0, 64, 0);
            host.server().method_30002().method_8469(id).method_31472();
            CalnoNorCommandsTest.restore(tags);
            TestHost.type("tick");
        }
    }
}
