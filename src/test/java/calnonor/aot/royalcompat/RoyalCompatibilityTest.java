package calnonor.aot.royalcompat;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** G-39/G-40: the ZekeScream hooks apply with that mod loaded and are all refused without it. */
class RoyalCompatibilityTest {
    private static final String[] TARGETS = {"daot.network.ModNetworking", "com.zekescream.client.FounderBar",
            "com.zekescream.FounderCommands", "com.zekescream.RoyalNpcEntity", "com.zekescream.Rumbling"};

    @AfterEach
    void restore() { System.clearProperty("host.absent"); }

    @Test
    void pluginFollowsTheLoadedMod() {
        for (String absent : new String[] {"", "zeke_scream"}) {
            System.setProperty("host.absent", absent);
            RoyalCompatibility plugin = new RoyalCompatibility();
            plugin.onLoad("calnonor.aot.royalcompat.mixin");
            for (String target : TARGETS) assertEquals(absent.isEmpty(), plugin.shouldApplyMixin(target, "m"), target);
        }
    }
}
