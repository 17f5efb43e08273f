/*
 * Tests the Ackerman awakening. A new player on the server is granted osseous and awakened once,
 * and then counts as awakened, can't hold a titan, loses osseous and is written to
 * calnonor_ackerman_awakened.txt under the save directory. The second half checks that the
 * client's awakened flag follows the awakening payload. A payload of true turns the flag on, and
 * sync for the main player, who isn't awakened, turns it back off.
 */
package calnonor.aot.ackerman;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.CalnoNorTitanEligibility;
import calnonor.aot.TestHost;
import calnonor.aot.client.ackerman.CalnoNorAckermanClientState;
import calnonor.aot.network.CalnoNorHumanSkillPayloads;
import com.mojang.authlib.GameProfile;
import java.nio.file.Files;
import java.util.UUID;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class AckermanAwakeningTest {
    @Test
    void questAwakeningIsSavedTakesTitansAwayAndCountsAsAckerman() throws Exception {
        MinecraftServer server = TestHost.get().server();
        class_3218 world = server.method_30002();
        // The suffix System.nanoTime() % 1000 is 0 to 999, so repeated runs seldom reuse a player
        // name.
        class_3222 levi = new class_3222(server, world, new GameProfile(UUID.randomUUID(), "Awakened" + System.nanoTime() % 1000));
        new class_3244(levi);
        world.method_8649(levi);
        // Adding the player to the server's player list lets the grant command find it by name.
        server.method_3760().add(levi);
        try {
            String out = TestHost.type("/calnonor grant " + levi.method_5477().getString() + " osseous");
            assertTrue(levi.method_5752().contains("calnonor_titan_unlocked:osseous"), out);
            assertTrue(CalnoNorAckermanAwakening.awaken(levi));
            assertTrue(CalnoNorAckermanAwakening.isServerAwakened(levi.method_5667()), "CalnoNorAwakenedPowerGateMixin reports ACKERMAN");
            assertFalse(CalnoNorTitanEligibility.canHoldTitan(levi));
            assertFalse(levi.method_5752().contains("calnonor_titan_unlocked:osseous"), "the titan is taken away");
            // A second awaken returns false.
            assertFalse(CalnoNorAckermanAwakening.awaken(levi), "only once");
            String saved = Files.readString(server.method_27050(class_5218.field_24188).resolve("calnonor_ackerman_awakened.txt"));
            assertTrue(saved.contains(levi.method_5667().toString()));
        } finally {
            // Taken off the player list and out of the world even if an assertion failed.
            server.method_3760().remove(levi);
            levi.method_31472();
        }
        class_3222 player = TestHost.get().player();
        // The client flag that CalnoNorAckermanBloodlineClientMixin reads follows the server's word.
        ServerPlayNetworking.send(player, new CalnoNorHumanSkillPayloads.Awakening(true));
        TestHost.type("tick");
        assertTrue(CalnoNorAckermanClientState.awakened());
        CalnoNorAckermanAwakening.sync(player);
        String out = TestHost.type("tick");
        assertTrue(out.contains("re-legal-aot:ackerman_awakening delivered to the client"), out);
        assertFalse(CalnoNorAckermanClientState.awakened(), "the main player is not awakened");
    }
}
