/*
 * Follows one founder, founding_uri, through a grant, a refused and then an accepted transfer to
 * an heir, and a respawn of that heir. The calnonorTitanInheritance gamerule decides whether
 * transfer succeeds. A successful transfer moves both ownership and the titan selection, yet keeps
 * the founder claimed server-wide, so the first owner cannot grant it again. COPY_FROM carries
 * ownership to the respawned player and WarhammerArsenal195.copy carries the saved weapon choice,
 * while the finally block revokes from both players and resets the rule and family tags whatever
 * the outcome.
 */
package calnonor.aot.founders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.TestHost;
import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class FounderProgressTest {
    @Test
    void aFounderPassesToAnHeirOnlyUnderTheInheritanceRuleAndFollowsHimThroughRespawn() {
        class_3222 p = TestHost.get().player();
        var server = TestHost.get().server();
        // A second player built on the same server and level with a fresh random profile; it is
        // never joined and is only passed to the progress calls.
        class_3222 heir = new class_3222(server, p.method_51469(), new GameProfile(UUID.randomUUID(), "Heir"));
        // Both players hold the braus family before the grant; p's none tag is swapped for braus
        // here and swapped back in finally.
        heir.method_5780("calnonor_family:braus");
        p.method_5738("calnonor_family:none");
        p.method_5780("calnonor_family:braus");
        try {
            assertTrue(FounderProgress.grant(p, "founding_uri"));
            // Saves weapon choice 2 for p, the number the respawn step later expects on the copy.
            WarhammerArsenal195.save(p, 2);
            // What FounderInheritanceMixin answers for a founder.
            TestHost.type("/gamerule calnonorTitanInheritance false");
            assertFalse(FounderProgress.transfer(server, p, heir, "founding_uri"));
            TestHost.type("/gamerule calnonorTitanInheritance true");
            assertTrue(FounderProgress.transfer(server, p, heir, "founding_uri"));
            assertTrue(FounderProgress.owns(heir, "founding_uri") && !FounderProgress.owns(p, "founding_uri"));
            assertEquals("founding_uri", CalnoNorTitanSelection.getSelected(heir));
            // Claimed server-wide by the heir now.
            assertFalse(FounderProgress.grant(p, "founding_uri"));

            // Built with heir's own profile, as a respawned player keeps the same profile.
            class_3222 respawned = new class_3222(server, p.method_51469(), heir.method_7334());
            // The false argument is COPY_FROM's alive flag, which makes this the death-respawn
            // case.
            ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(heir, respawned, false);
            assertTrue(FounderProgress.owns(respawned, "founding_uri"));
            // What FoundingWeaponCopy195Mixin adds to that copy.
            WarhammerArsenal195.copy(p, respawned);
            assertEquals(2, WarhammerArsenal195.saved(respawned));
        } finally {
            FounderProgress.revoke(heir, "founding_uri");
            FounderProgress.revoke(p, "founding_uri");
            p.method_5752().removeIf(tag -> tag.startsWith(WarhammerArsenal195.TAG));
            // Turned back on in finally so that a failure between the two gamerule commands cannot
            // leave inheritance off.
            TestHost.type("/gamerule calnonorTitanInheritance true");
            p.method_5738("calnonor_family:braus");
            p.method_5780("calnonor_family:none");
        }
    }
}
