/*
 * Replaces the client world with a recording subclass that captures the type of each added
 * particle. It then rides a new warhammer titan through most of its intro and checks which
 * particle kinds appeared and the largest number added in a single tick. In the finally block the
 * previous world goes back on the client and is reattached to the player. The static budget helper
 * is then checked directly for each level tier.
 */
package calnonor.aot.cinematic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.TestHost;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_638;
import org.junit.jupiter.api.Test;

/** The intro's particles, in a client world that records them (the stand-in's draws nothing). */
class CinematicParticles336Test {
    private static final class Recording extends class_638 {
        final List<class_2394> added = new ArrayList<>();
        Recording(class_3218 world) { super(world); }
        @Override public void method_8406(class_2394 type, double x, double y, double z, double vx, double vy, double vz) { added.add(type); }
    }

    @Test
    void introRingsTheTitanThenRevealsWithItsMaterial() {
        var host = TestHost.get();
        var client = host.client();
        class_638 world = client.field_1687;
        Recording recording = new Recording(host.server().method_30002());
        // The player is added to the recording world so it is present there once the client
        // switches to it.
        recording.method_8649(client.field_1724);
        client.method_1507(null);
        // From here particles spawned on the client go to the recorder until the finally block
        // restores the previous world.
        client.field_1687 = recording;
        class_1297 titan = null;
        try {
            TestHost.type("tick 12");
            String out = TestHost.type("spawn dannys-aot:warhammer_titan");
            titan = host.server().method_30002().method_8469(Integer.parseInt(out.replaceAll("(?s).*entity (\\d+).*", "$1")));
            TestHost.type("ride " + titan.method_5628());
            int most = 0;
            boolean ring = false;
            for (int i = 0; i < 300 && CinematicClient331.introTime(titan, 1F) < 0.9F; i++) {
                int before = recording.added.size();
                TestHost.type("tick");
                // most keeps the peak number of particles added in one tick, which the assertion
                // below compares against the per-tick budget of 8.
                most = Math.max(most, recording.added.size() - before);
                // The ring counts only if its particle type is recorded while introTime is still
                // negative, that is, before the reveal; once true it stays true.
                ring |= CinematicClient331.introTime(titan, 1F) < 0 && recording.added.contains(class_2398.field_46911);
            }
            assertTrue(ring, "anticipation ring before the reveal");
            // Warhammer's material is steam, plus tinted dust.
            assertTrue(recording.added.contains(class_2398.field_11204), recording.added.toString());
            assertTrue(recording.added.stream().anyMatch(p -> p instanceof class_2390));
            assertTrue(most > 0 && most <= 8, "MEDIUM caps the default budget of 12 at 8, got " + most);
        } finally {
            host.player().method_5848();
            host.player().method_5814(0, 64, 0);
            if (titan != null) titan.method_31472();
            client.field_1687 = world;
            // The player must be pointed back at the previous world as well, or it would stay
            // attached to the recorder.
            client.field_1724.method_51502(world);
            TestHost.type("tick");
        }
        // Level tiers cap the budget at 4/8/16, never above the configured one; off or none gives 0.
        assertEquals(4, CinematicParticles336.budget(1, 16));
        assertEquals(8, CinematicParticles336.budget(2, 16));
        // Here the level-3 cap of 16 is above the configured 5, so the configured value wins and
        // the result is 5.
        assertEquals(5, CinematicParticles336.budget(3, 5));
        assertEquals(0, CinematicParticles336.budget(0, 16) + CinematicParticles336.budget(3, 0));
    }
}
