/*
 * Makes directly the shifter status and name calls that CalnoNorCommands would otherwise get,
 * registering ShifterStatus189 once on the live server's command tree. One test checks the check
 * command's listing of an online holder and of a holder taken off the player list. The other
 * checks how public titan names map to internal ids. Each test hands the set from
 * CalnoNorCommandsTest.keep back to restore afterwards.
 */
package calnonor.aot.commands;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.CalnoNorCommands;
import calnonor.aot.CalnoNorCommandsTest;
import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.TestHost;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.class_3222;
import org.junit.jupiter.api.*;

/** Shifter189CommandMixin is not applied here: these tests make the calls it adds to CalnoNorCommands. */
class ShifterStatusTest {
    /**
     * Static so registration happens once per test run, not once per test instance.
     */
    private static boolean registered;
    private Set<String> saved;

    @BeforeEach
    void save() {
        saved = CalnoNorCommandsTest.keep();
        if (!registered) { // what the mixin adds at the end of CalnoNorCommands.register
            ShifterStatus189.register(TestHost.get().server().method_3734().method_9235(), names());
            registered = true;
        }
    }

    @AfterEach
    void restore() { CalnoNorCommandsTest.restore(saved); }

    @Test
    void checkListsOnlineAndOfflineHolders() {
        class_3222 other = CalnoNorCommandsTest.join("Keeper");
        try {
            assertTrue(CalnoNorCommands.grantTitanByCommand(TestHost.get().player(), "osseous"));
            assertTrue(CalnoNorCommands.grantTitanByCommand(other, "vulcan"));
            // Taking Keeper off the player list makes the check report the vulcan holder as
            // offline; the finally puts Keeper back before leave.
            TestHost.get().server().method_3760().remove(other);
            String out = TestHost.type("/calnonor shifter check");
            List<String> lines = out.lines().toList();
            int osseous = lines.indexOf("Osseous Titan [osseous]"), vulcan = lines.indexOf("Vulcan Titan [vulcan]");
            assertTrue(osseous >= 0 && vulcan >= 0, out);
            // The line keys have no English text yet: the name shows once they have.
            assertTrue(lines.get(osseous + 2).matches(".*(Player|check\\.player).*"), out);
            assertTrue(lines.get(vulcan + 2).matches(".*(Keeper|check\\.offline).*"), out);
            assertFalse(out.contains("[attack]"), "titan mod powers are not listed: " + out);
            // A result of 1 shows the grant branch still runs after the shifter branch joined the
            // calnonor root.
            assertEquals(1, TestHost.get().command("calnonor grant Player attack"), "the calnonor root keeps its branches");
        } finally {
            TestHost.get().server().method_3760().add(other);
            CalnoNorCommandsTest.leave(other);
        }
    }

    @Test
    void aliasesResolveForTheTitanCommands() {
        class_3222 player = TestHost.get().player();
        // The grant wrapped as the mixin wraps it: the public name resolves, the internal one is refused.
        assertNull(ShifterNames192.input("original"));
        assertTrue(CalnoNorCommands.grantTitanByCommand(player, ShifterNames192.input("founding_frieda")));
        assertTrue(CalnoNorTitanMenuServer.hasTitan(player, "original"));
        // Of the four inputs only two ids come back, in this order, and attack is not among them.
        assertEquals(List.of("original", "war_trident"), ShifterStatus189.powers(List.of("frieda", "original", "attack", "infernal")));
        assertTrue(names().contains("founding_frieda") && !names().contains("original"));
    }

    private static List<String> names() {
        // The admin ids are copied into a new list before suggestions turns them into public
        // names.
        return ShifterNames192.suggestions(new ArrayList<>(CalnoNorTitanMenuServer.adminTitanIds()));
    }
}
