/*
 * Checks that the periodic battle step aims only suitable NPC shifters at a player. Three
 * warhammer titans are spawned: one 20 blocks along z, one 20 blocks the other way but tagged as a
 * raid entity, and one at 400 64 400. After 5 ticks only the first one has the player as its
 * target.
 */
package calnonor.aot.balance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import calnonor.aot.TestHost;
import daot.WarhammerTitanEntity;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1297;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Every 5 ticks NPC shifter titans near a player pick a target and go for it. */
class CalnoNorTitanBattleOptimizationTest {
    private final List<WarhammerTitanEntity> spawned = new ArrayList<>();

    @AfterEach
    void discard() {
        spawned.forEach(class_1297::method_31472);
        // Each test ends by setting the player's health back to its maximum.
        TestHost.get().player().method_6033(TestHost.get().player().method_6063());
    }

    /**
     * Returns the first warhammer in the overworld's entity list that isn't recorded yet, which
     * works because each call adds one more, and the list also drives cleanup.
     */
    private WarhammerTitanEntity spawn(String position) {
        TestHost.type("spawn dannys-aot:warhammer_titan " + position);
        for (class_1297 e : TestHost.get().server().method_30002().method_27909())
            if (e instanceof WarhammerTitanEntity w && !spawned.contains(w)) { spawned.add(w); return w; }
        throw new AssertionError("no titan spawned");
    }

    @Test
    void npcShifterNearAPlayerTargetsItUnlessExcludedOrFarAway() {
        WarhammerTitanEntity near = spawn("0 64 20");
        WarhammerTitanEntity raid = spawn("0 64 -20");
        raid.method_5780("calnonor_raid_entity");
        WarhammerTitanEntity far = spawn("400 64 400");
        TestHost.type("tick 5");
        assertEquals(TestHost.get().player(), near.method_5968());
        assertNull(raid.method_5968(), "raid titans keep their own AI");
        assertNull(far.method_5968(), "no player within reach: not ticked");
    }
}
