/*
 * Tests the attack titan's heavy punch and the cooldown policy. With the attack.4 cooldown at 50
 * %, starting a punch sets the heavy cooldown counter to half the configured ticks, and a second
 * start is refused. Ticking the counters for the punch's duration takes the configured mob damage
 * off a titan four blocks ahead. A second test pins the policy's edge cases. Settings are saved
 * back and both titans removed after each test.
 */
package calnonor.aot.balance;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.TestHost;
import calnonor.aot.settings.BalanceSettings212;
import calnonor.aot.settings.CooldownPolicy212;
import daot.AttackTitanEntity;
import daot.TitanEntity;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_1297;
import net.minecraft.class_3218;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The heavy punch (through the counters its mixin hands to) and the cooldown policy it starts. */
class CalnoNorTitanRebalanceAbilitiesTest {
    private static final String COOLDOWN = "skill/titan/attack.4/cooldown";
    private final Map<String, String> before = new HashMap<>(BalanceSettings212.current());
    private AttackTitanEntity attack;
    private TitanEntity target;

    @AfterEach
    void restore() throws IOException {
        if (attack != null) attack.method_31472();
        if (target != null) target.method_31472();
        BalanceSettings212.save(before);
    }

    /**
     * Writes one percentage for the attack.4 cooldown over a copy of the settings captured before
     * the test.
     */
    private void cooldown(String percent) throws IOException {
        Map<String, String> next = new HashMap<>(before);
        next.put(COOLDOWN, percent);
        BalanceSettings212.save(next);
    }

    @Test
    void heavyPunchStartsThePolicyCooldownAndLandsOnTheTitanInFront() throws IOException {
        class_3218 world = TestHost.get().server().method_30002();
        cooldown("50");
        var cfg = CalnoNorTitanBalance.get().attackAbilities;
        attack = new AttackTitanEntity(null, world);
        attack.method_5814(100, 64, 100);
        world.method_8649(attack);
        TestHost.type("spawn dannys-aot:titan 100 64 104"); // yaw 0 faces +z
        // The target is the titan at z 104: the attack titan stands at z 100 facing +z, so the
        // target is four blocks straight ahead.
        for (class_1297 e : world.method_27909()) if (e instanceof TitanEntity t && e.method_23321() == 104) target = t;
        float health = target.method_6032();

        assertTrue(CalnoNorAttackAbilityCounters.startHeavyPunch(attack));
        // Half the configured ticks, rounded: 200 gives 100, and 101 gives 50.5, which rounds to
        // 51.
        assertEquals(Math.round(cfg.heavyPunchCooldownTicks * 0.5), CalnoNorAttackAbilityCounters.get(attack, CalnoNorAttackAbilityCounters.HEAVY_COOLDOWN));
        assertFalse(CalnoNorAttackAbilityCounters.startHeavyPunch(attack), "on cooldown");
        for (int i = 0; i < cfg.heavyPunchDurationTicks; i++) CalnoNorAttackAbilityCounters.tick(attack);
        // The expected health is clamped at zero in case the configured damage exceeds the
        // target's health.
        assertEquals(Math.max(0.0F, health - (float) cfg.heavyPunchMobDamage), target.method_6032(), 0.01F);
    }

    @Test
    void cooldownPolicyKeepsAtLeastOneTick() throws IOException {
        cooldown("0");
        // At 0 % a base of 200 still gives 1 tick, a base of 0 stays 0, and an id with no setting
        // keeps its base of 200.
        assertEquals(1, CooldownPolicy212.ticks("titan", "attack.4", 200));
        assertEquals(0, CooldownPolicy212.ticks("titan", "attack.4", 0));
        assertEquals(200, CooldownPolicy212.ticks("titan", "unknown.1", 200));
    }
}
