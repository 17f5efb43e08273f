/*
 * Spawns a table-shifter carrier in the overworld, runs the shifter status check for three power
 * ids through a command source that appends each feedback line to a list, and reads the joined
 * text. The four_arms section must name an NPC holder, attack must be absent, and vulcan must
 * report no NPC holder. The carrier is discarded in a finally.
 */
package calnonor.aot.commands;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.CalnoNorAotEntities;
import calnonor.aot.TestHost;
import calnonor.aot.VillagerShifterManager;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1646;
import net.minecraft.class_2168;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

/** The status check for the NPC carriers, matched by their exact class names (the command itself is added by a mixin). */
class ShifterStatus189Test {
    @Test
    void checkListsTheNpcHoldersOfEachPower() {
        MinecraftServer server = TestHost.get().server();
        class_1646 table = VillagerShifterManager.spawnCarrier(server.method_30002(), CalnoNorAotEntities.TABLE_SHIFTER, 10, 64, 20, 0F);
        List<String> out = new ArrayList<>();
        try {
            ShifterStatus189.check(new class_2168(server, server.method_30002(), null, 4, out::add),
                    ShifterStatus189.powers(List.of("four_arms", "attack", "vulcan")));
        } finally {
            table.method_31472();
        }
        String all = String.join("\n", out);
        int four = all.indexOf("[four_arms]"), vulcan = all.indexOf("[vulcan]");
        assertTrue(four >= 0 && vulcan > four && !all.contains("[attack]"), all);
        // Since vulcan > four is asserted first, substring(four, vulcan) is exactly the four_arms
        // section; NPC holder lines start with two spaces.
        assertTrue(all.substring(four, vulcan).contains("  NPC ") && !all.substring(four, vulcan).contains("No NPC"), all);
        assertTrue(all.substring(vulcan).contains("No NPC holds it."), all);
    }
}
