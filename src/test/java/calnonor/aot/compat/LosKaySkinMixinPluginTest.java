/*
 * Checks that the Los Kay skin plugin accepts its hooks on their target classes and refuses a hook
 * aimed at a class without the hooked method. It also checks that it refuses the hooks once
 * los_gear is reported absent through the host.absent property.
 */
package calnonor.aot.compat;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The Los Kay hooks need los_gear loaded and the hooked method present. */
class LosKaySkinMixinPluginTest {
    private static final String PKG = "calnonor.aot.loskay1979.mixin.";

    /**
     * Cleared after each test so a later plugin check sees los_gear loaded again.
     */
    @AfterEach
    void restore() { System.clearProperty("host.absent"); }

    @Test
    void hooksFollowTheLoadedModsAndTheirMethods() {
        LosKaySkinMixinPlugin plugin = new LosKaySkinMixinPlugin();
        assertTrue(plugin.shouldApplyMixin("daot.HoodTracker", PKG + "LosKayHoodTracker1979Mixin"));
        assertTrue(plugin.shouldApplyMixin("cn.blockforge.royalattire.RoyalAttire", PKG + "LosKayBagRecover1979Mixin"));
        assertFalse(plugin.shouldApplyMixin("daot.TitanEntity", PKG + "LosKayHoodTracker1979Mixin"), "no hooked method: refused");
        System.setProperty("host.absent", "los_gear");
        assertFalse(plugin.shouldApplyMixin("daot.HoodTracker", PKG + "LosKayHoodTracker1979Mixin"));
        assertFalse(plugin.shouldApplyMixin("cn.blockforge.royalattire.block.ThunderSpearBagBlock", PKG + "LosKayBagDrop1979Mixin"));
    }
}
