/*
 * Tests the balance layer over titan stats and damage. Menu values saved through
 * BalanceSettings212 override the stats that AdditionalBalance204 reports and scale the damage a
 * titan takes. CalnoNorTitanDamageBalancer lets a shifter's hit fell a pure titan, while hurtExact
 * applies its amount unchanged. Settings captured when the test object is built are saved back
 * after each test, and spawned titans are removed.
 */
package calnonor.aot.balance;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.TestHost;
import calnonor.aot.settings.BalanceSettings212;
import daot.TitanEntity;
import daot.WarhammerTitanEntity;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Menu stat overrides laid over the balance file, and the shifter damage pipeline. */
class CalnoNorTitanDamageBalancerTest {
    private final Map<String, String> before = new HashMap<>(BalanceSettings212.current());
    private final List<class_1297> spawned = new ArrayList<>();

    @AfterEach
    void restore() throws IOException {
        spawned.forEach(class_1297::method_31472);
        BalanceSettings212.save(before);
    }

    private <T extends class_1297> T spawn(String type, Class<T> kind) {
        // Each spawn goes 10 blocks further along z, starting at 40 64 40, so the titans don't
        // overlap.
        TestHost.type("spawn dannys-aot:" + type + " 40 64 " + (40 + spawned.size() * 10));
        for (class_1297 e : TestHost.get().server().method_30002().method_27909())
            if (kind.isInstance(e) && !spawned.contains(e)) { spawned.add(e); return kind.cast(e); }
        throw new AssertionError(type);
    }

    @Test
    void menuValuesOverrideTheTitanStats() throws IOException {
        TestHost.get();
        // Without overrides the reported nape hits equal the balance file's, and an unknown titan
        // name gives null.
        assertEquals(CalnoNorTitanBalance.get().warhammer.napeHits, AdditionalBalance204.stats("warhammer").napeHits());
        assertNull(AdditionalBalance204.stats("nobody"));
        Map<String, String> next = new HashMap<>(before);
        next.put("titan_stat/warhammer/health", "900");
        next.put("titan_stat/warhammer/incomingDamageMultiplier", "0.5");
        BalanceSettings212.save(next);
        assertEquals(900.0, AdditionalBalance204.stats("warhammer").health());
        var player = TestHost.get().player();
        // With incomingDamageMultiplier at 0.5, a 10-point player hit on the warhammer comes out
        // as 5.
        assertEquals(5.0F, AdditionalBalance204.outgoing(spawn("warhammer_titan", WarhammerTitanEntity.class), new class_1282("player", player, player), 10.0F), 0.001F);
    }

    @Test
    void shifterHitFellsAPureTitanAndExactDamageIsLeftAlone() {
        WarhammerTitanEntity shifter = spawn("warhammer_titan", WarhammerTitanEntity.class);
        TitanEntity pure = spawn("titan", TitanEntity.class);
        class_1282 hit = new class_1282("mob", shifter, shifter);
        float health = pure.method_6032();
        // modify turns a 1-point hit from the shifter into at least the pure titan's whole health.
        assertTrue(CalnoNorTitanDamageBalancer.modify(pure, hit, 1.0F) >= health);
        CalnoNorTitanDamageBalancer.hurtExact(pure, hit, 3.0F);
        // hurtExact takes off exactly 3, with no balancing applied.
        assertEquals(health - 3.0F, pure.method_6032(), 0.01F);
    }
}
