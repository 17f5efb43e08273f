/*
 * Adds a second server player, grants it the attack and colossal titans and starts an inheritance
 * session toward the test player. It then drives the book screen that opens by clicks. Confirming
 * with nothing marked must send nothing. Marking the first card and confirming must move attack
 * from the giver to the player and close the screen. Cleanup revokes every grant, restores the
 * player's tag set and removes the giver from the player list.
 */
package calnonor.aot.client.gui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.MultiplayerTitanInheritanceManager;
import calnonor.aot.TestHost;
import com.mojang.authlib.GameProfile;
import java.util.List;
import java.util.UUID;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

/** The successor's inheritance book: two powers on offer, one marked and confirmed. */
class CalnoNorTitanInheritanceScreenTest {
    @Test
    void successorPicksATitanOnTheBook() {
        var host = TestHost.get();
        class_3222 player = host.player();
        // A fixed UUID gives the giver the same identity on every run.
        class_3222 giver = new class_3222(host.server(), host.server().method_30002(),
                new GameProfile(UUID.fromString("00000000-0000-4000-8000-0000000000f5"), "Giver"));
        host.server().method_3760().add(giver);
        // Copy of the player's tags taken before anything changes, so the cleanup can return the
        // set to this state.
        var tags = new java.util.HashSet<>(player.method_5752());
        try {
            TestHost.type("/calnonor grant Giver attack", "/calnonor grant Giver colossal");
            assertTrue(MultiplayerTitanInheritanceManager.startSession(giver, player, List.of("attack", "colossal")));
            String out = TestHost.type("tick", "screen");
            assertTrue(out.contains("[screen] CalnoNorTitanInheritanceScreen") && out.contains("'Attack'") && out.contains("'Colossal'"), out);

            // Confirm with nothing marked does nothing; card 0 (Attack) then Confirm runs the command.
            out = TestHost.type("click 290 212");
            assertFalse(out.contains("inherit"), out);
            out = TestHost.type("click 100 95", "click 290 212", "tick");
            assertTrue(out.contains("You inherited attack"), out);
            assertNull(host.client().field_1755);
            assertTrue(CalnoNorTitanMenuServer.hasTitan(player, "attack"));
            assertFalse(CalnoNorTitanMenuServer.hasTitan(giver, "attack"));
        } finally {
            host.client().method_1507(null);
            TestHost.type("/calnonor revoke Player attack", "/calnonor revoke Giver attack", "/calnonor revoke Giver colossal");
            // retainAll drops tags added during the test and addAll puts back any that were
            // removed, leaving exactly the snapshot.
            player.method_5752().retainAll(tags);
            player.method_5752().addAll(tags);
            host.server().method_3760().remove(giver);
            TestHost.type("tick");
        }
    }
}
