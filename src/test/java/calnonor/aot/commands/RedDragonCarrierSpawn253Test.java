/*
 * Runs the spawn command as the player at yaw 90. It checks that the carrier appears at the
 * player's exact position and facing the same way. It then checks that the same command run from a
 * console source throws a syntax exception.
 */
package calnonor.aot.commands;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.TestHost;
import calnonor.aot.structures.RedDragonCarrierEntity;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class RedDragonCarrierSpawn253Test {
    @Test
    void theCarrierIsSpawnedAtThePlayerButNotFromTheConsole() {
        class_3222 p = TestHost.get().player();
        MinecraftServer server = TestHost.get().server();
        p.method_36456(90F);
        try {
            String out = TestHost.type("/calnonor spawn red_dragon_carrier");
            assertTrue(out.contains("Red Dragon carrier summoned!"), out);
            class_1297 carrier = server.method_30002().entities().stream().filter(e -> e instanceof RedDragonCarrierEntity).findFirst().orElseThrow();
            // Discarded before the checks so a failing assertion cannot leave it in the world; its
            // yaw and position can still be read.
            carrier.method_31472();
            assertEquals(90F, carrier.method_36454());
            assertEquals(p.method_19538(), carrier.method_19538());
        } finally {
            // Puts the yaw back to 0 for later tests.
            p.method_36456(0F);
        }
        class_2168 console = new class_2168(server, server.method_30002(), null, 4, line -> {});
        // The source has level 4, so the failure does not come from the permission level.
        assertThrows(CommandSyntaxException.class, () -> server.method_3734().method_9235().execute("calnonor spawn red_dragon_carrier", console));
    }
}
