/*
 * Tests titan inheritance between players. A joined second player is granted attack and jaw, and
 * the main player then either kills it, so that the respawn-copy event opens a choice, or starts a
 * session directly. The choice goes through the inherit command or the manager's choose call. The
 * tests check which titan moves, which stays transferable on the giver, and that a session ends
 * after one pick or when the gamerule is switched off. Command state is saved before each test and
 * restored after it.
 */
package calnonor.aot;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.client.gui.CalnoNorTitanInheritanceScreen;
import java.util.List;
import java.util.Set;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.*;

class MultiplayerTitanInheritanceManagerTest {
    private Set<String> saved;

    @BeforeEach
    void save() { saved = CalnoNorCommandsTest.keep(); }

    @AfterEach
    void restore() {
        TestHost.type("tick");
        TestHost.get().client().method_1507(null);
        CalnoNorCommandsTest.restore(saved);
    }

    @Test
    void killerChoosesTheTitanToInherit() {
        class_3222 player = TestHost.get().player();
        class_3222 giver = giverOfAttackAndJaw();
        class_3222 respawned = null;
        try {
            // The giver is killed by the player and respawns: the game replaces the player entity.
            giver.method_6015(player);
            MinecraftServer server = TestHost.get().server();
            // A new entity for the giver's profile gets its connection handler and the old
            // entity's data, then replaces the old one in the player list before COPY_FROM fires,
            // as a respawn would.
            respawned = new class_3222(server, server.method_30002(), giver.method_7334());
            new class_3244(respawned);
            respawned.method_14203(giver, false);
            server.method_3760().remove(giver);
            server.method_3760().add(respawned);
            ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(giver, respawned, false);
            // The tick sends the choice payload, whose id shows in the output, and opens the
            // inheritance screen on the client.
            String out = TestHost.type("tick");
            assertTrue(out.contains("re-legal-aot:titan_inheritance_choices"), out);
            assertInstanceOf(CalnoNorTitanInheritanceScreen.class, TestHost.get().client().field_1755);

            // The giver never held beast, so that pick is refused, while jaw was offered and goes
            // through.
            assertTrue(TestHost.type("/calnonor inherit beast").contains("[error]"));
            out = TestHost.type("/calnonor inherit jaw");
            assertFalse(out.contains("[error]"), out);
            assertTrue(CalnoNorTitanMenuServer.hasTitan(player, "jaw"));
            assertEquals(List.of("attack"), MultiplayerTitanInheritanceManager.transferableTitans(respawned));
            // attack is still transferable on the giver, yet a second pick errors: one kill yields
            // one pick.
            assertTrue(TestHost.type("/calnonor inherit attack").contains("[error]"), "the choice has ended");
        } finally {
            // respawned is still null if the test failed before it was built, so it is only
            // removed when it exists.
            if (respawned != null) CalnoNorCommandsTest.leave(respawned);
            CalnoNorCommandsTest.leave(giver);
        }
    }

    @Test
    void switchingInheritanceOffEndsOpenChoices() {
        class_3222 player = TestHost.get().player();
        class_3222 giver = giverOfAttackAndJaw();
        try {
            List<String> powers = MultiplayerTitanInheritanceManager.transferableTitans(giver);
            assertTrue(MultiplayerTitanInheritanceManager.startSession(giver, player, powers));
            String out = TestHost.type("/calnonor gamerule calnonorTitanInheritance false");
            assertTrue(out.contains("[chat] Titan inheritance was switched off"), out);
            assertFalse(MultiplayerTitanInheritanceManager.choose(player, "jaw"));
            assertFalse(MultiplayerTitanInheritanceManager.startSession(giver, player, powers));
            assertFalse(CalnoNorTitanMenuServer.hasTitan(player, "jaw"));
        } finally {
            // Turned back on here, or the gamerule would stay off for every later test.
            TestHost.type("/calnonor gamerule calnonorTitanInheritance true");
            CalnoNorCommandsTest.leave(giver);
        }
    }

    private static class_3222 giverOfAttackAndJaw() {
        class_3222 giver = CalnoNorCommandsTest.join("Giver");
        assertTrue(CalnoNorCommands.grantTitanByCommand(giver, "attack"));
        assertTrue(CalnoNorCommands.grantTitanByCommand(giver, "jaw"));
        return giver;
    }
}
