/*
 * Checks that the calnonorTitanStatUpgrades game rule swaps ModConfig's attack titan health
 * between the balanced value from CalnoNorTitanBalance and the native value captured by
 * NativeTitanBase211, with each switch delivering the titan_menu_upgrades payload to the client.
 */
package calnonor.aot.rules;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.TestHost;
import calnonor.aot.balance.CalnoNorTitanBalance;
import daot.ModConfig;
import org.junit.jupiter.api.Test;

class TitanPointRule211Test {
    @Test
    void ruleSwitchesBetweenBalancedAndNativeStats() {
        ModConfig config = ModConfig.get();
        // TitanBaseConfig211Mixin (not applied) captures the native values at each balance apply.
        NativeTitanBase211.capture();
        try {
            TestHost.type("/gamerule calnonorTitanStatUpgrades false");
            double nativeHealth = config.attackTitanHealth;
            // Writing -1 before each switch lets the following assert prove that the switch itself
            // rewrote the field.
            config.attackTitanHealth = -1;
            String out = TestHost.type("/gamerule calnonorTitanStatUpgrades true", "tick");
            assertTrue(out.contains("re-legal-aot:titan_menu_upgrades delivered to the client"), out);
            assertEquals(CalnoNorTitanBalance.get().attack.health, config.attackTitanHealth);
            assertTrue(TitanPointRule211.enabled(TestHost.get().player()));

            config.attackTitanHealth = -1;
            out = TestHost.type("/gamerule calnonorTitanStatUpgrades false", "tick");
            assertTrue(out.contains("re-legal-aot:titan_menu_upgrades delivered to the client"), out);
            assertEquals(nativeHealth, config.attackTitanHealth);
            assertFalse(TitanPointRule211.enabled(TestHost.get().player()));
        } finally {
            // The rule goes back on even if an assert fails, so later tests run with balanced
            // stats.
            TestHost.type("/gamerule calnonorTitanStatUpgrades true", "tick");
        }
    }
}
