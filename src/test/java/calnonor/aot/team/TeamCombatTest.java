/*
 * Checks that a hit on a teammate is blocked, both for a raid team and for a scoreboard team, and
 * that the same hit lands once the team is gone. Each test types console lines through
 * TestHost.type and reads the echoed "hurt <id>: false" or "hurt <id>: true" from its output. The
 * extra player and every spawned entity are removed in finally blocks, so the shared host is back
 * as it was before the next test.
 */
package calnonor.aot.team;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.RaidManager;
import calnonor.aot.TestHost;
import com.mojang.authlib.GameProfile;
import daot.WarhammerTitanEntity;
import java.util.List;
import java.util.UUID;
import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class TeamCombatTest {
    private static int id(String spawned) {
        // The greedy leading .* makes the capture take the digits after the last "entity " in the
        // output, and (?s) lets it run across lines; for example "...entity 42" gives 42. If the
        // output has no match, replaceAll returns it unchanged and parseInt throws.
        return Integer.parseInt(spawned.replaceAll("(?s).*entity (\\d+).*", "$1"));
    }

    /** A second player, joined at 3, 64, 0. */
    private static class_3222 addPlayer(MinecraftServer server, class_3218 world, String name) {
        class_3222 player = new class_3222(server, world, new GameProfile(UUID.randomUUID(), name));
        player.method_5814(3, 64, 0);
        new class_3244(player);
        world.method_8649(player);
        // The player joins the server's list here, and each finally block takes it out of the same
        // list before the entity is discarded.
        server.method_3760().add(player);
        return player;
    }

    @Test
    void raidTeammatesAndTheirTitansTakeNoFriendlyHits() {
        MinecraftServer server = TestHost.get().server();
        class_3218 world = server.method_30002();
        class_3222 mate = addPlayer(server, world, "Mate");
        // Typing "use" on this npc is what puts the host player and the mate on one raid team, so
        // both hurts typed after it report false.
        int npc = id(TestHost.type("spawn re-legal-aot:raid_npc 1 64 1"));
        WarhammerTitanEntity body = (WarhammerTitanEntity) world.method_8469(id(TestHost.type("spawn dannys-aot:warhammer_titan 8 64 0")));
        // Tying the titan body to the mate's UUID makes the body count as part of the team as
        // well, so its hurt is blocked too.
        body.setShifterUUID(mate.method_5667());
        try {
            String out = TestHost.type("use " + npc, "hurt " + mate.method_5628() + " 2", "hurt " + body.method_5628() + " 2");
            assertTrue(out.contains("hurt " + mate.method_5628() + ": false"), out);
            assertTrue(out.contains("hurt " + body.method_5628() + ": false"), out);

            // With the raid manager shut down the team no longer exists, and the same two hurts
            // are expected to report true.
            RaidManager.shutdown();
            out = TestHost.type("hurt " + mate.method_5628() + " 2", "hurt " + body.method_5628() + " 2");
            assertTrue(out.contains("hurt " + mate.method_5628() + ": true"), "outside the team the hit lands: " + out);
            assertTrue(out.contains("hurt " + body.method_5628() + ": true"), out);
        } finally {
            RaidManager.shutdown();
            // List.copyOf takes a snapshot, so the world's own collection is not walked while the
            // raid-tagged entities are being removed from it.
            for (class_1297 e : List.copyOf(world.entities())) if (e.method_5752().contains(RaidManager.TAG_RAID_ENTITY)) e.method_31472();
            world.method_8469(npc).method_31472();
            body.method_31472();
            server.method_3760().remove(mate);
            mate.method_31472();
        }
    }

    @Test
    void scoreboardTeammatesTakeNoFriendlyHits() {
        MinecraftServer server = TestHost.get().server();
        class_3218 world = server.method_30002();
        class_3222 mate = addPlayer(server, world, "Teammate");
        try {
            // "/team join blue" with no name puts the typing player on the team, and the named
            // form then adds Teammate.
            String out = TestHost.type("/team add blue", "/team join blue", "/team join blue Teammate", "hurt " + mate.method_5628() + " 2");
            assertTrue(out.contains("hurt " + mate.method_5628() + ": false"), "a teammate's hit is blocked: " + out);
            out = TestHost.type("/team remove blue", "hurt " + mate.method_5628() + " 2");
            assertTrue(out.contains("hurt " + mate.method_5628() + ": true"), "off the team the hit lands: " + out);
        } finally {
            // Removes the team again in case an assertion failed before the in-test removal ran.
            TestHost.type("/team remove blue");
            server.method_3760().remove(mate);
            mate.method_31472();
        }
    }
}
