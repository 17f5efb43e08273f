/*
 * Walks one Osseous Titan through the bone lance cycle. activate does nothing unless the player
 * rides the titan, and the first activation while riding forms one lance. After the prepare ticks
 * the lance reports ready, and a throw is refused while the rider lacks stamina. Activating while
 * sneaking retracts the lance. The finally block dismounts the player, moves them back and removes
 * every non-player entity within 256 blocks.
 */
package calnonor.aot.lance321;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.CalnoNorAotEntities;
import calnonor.aot.OsseousTitanEntity;
import calnonor.aot.TestHost;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class BoneLanceTest {
    @Test
    void lanceFormsInTheRidersHandNeedsStaminaToThrowAndSneakingRetractsIt() {
        class_3222 p = TestHost.get().player();
        OsseousTitanEntity titan = CalnoNorAotEntities.OSSEOUS.method_5883(p.method_51469());
        titan.method_5814(0, 64, 0);
        p.method_51469().method_8649(titan);
        try {
            // Not ridden: nothing happens.
            assertFalse(LanceRuntime321.activate(titan, p));
            p.method_5873(titan, true);
            // What skill/OsseousBoneLanceAbility calls for the bone spear throw.
            assertTrue(LanceRuntime321.activate(titan, p));
            // Searches 64 blocks around the titan; exactly one lance must exist after one
            // activation.
            List<BoneLance321> lances = p.method_51469().method_18467(BoneLance321.class, titan.method_5829().method_1014(64));
            assertEquals(1, lances.size());
            // PREPARE_TICKS plus two gives the lance its full forming time with a small margin.
            String out = TestHost.type("tick " + (LanceRuntime321.PREPARE_TICKS + 2));
            assertTrue(out.contains("The lance is ready") && lances.get(0).ready(), out);
            // The throw costs host stamina the fresh rider does not have yet.
            assertFalse(LanceRuntime321.activate(titan, p));
            assertTrue(lances.get(0).ready());
            // Sneaking turns the same activation into a retract, which succeeds although the throw
            // was just refused for stamina.
            p.method_5660(true);
            assertTrue(LanceRuntime321.activate(titan, p));
            assertTrue(lances.get(0).retracting());
        } finally {
            p.method_5660(false);
            p.method_5848();
            p.method_5814(0, 64, 0);
            // The titan with its weak points and the lance.
            p.method_51469().method_8390(class_1297.class, titan.method_5829().method_1014(256), e -> !(e instanceof class_1657))
                    .forEach(class_1297::method_31472);
        }
    }
}
