package calnonor.aot;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.fix177.CustomCarrier;
import calnonor.aot.fix177.DevourDamage;
import daot.DannysAot;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_1588;
import net.minecraft.class_1646;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class VillagerShifterManagerTest {
    private final class_3222 p = TestHost.get().player();
    private final class_3218 level = p.method_51469();
    private final List<String> tags = new ArrayList<>(p.method_5752());
    private final List<class_1297> before = new ArrayList<>(level.entities());

    @AfterEach
    void cleanUp() {
        p.method_5848();
        p.method_5814(0, 64, 0);
        CalnoNorCustomTitanOwnership.release(p.method_5682(), "four_arms", p.method_5667());
        p.method_5752().clear();
        p.method_5752().addAll(tags);
        for (class_1297 e : level.entities()) if (!before.contains(e)) e.method_31472();
        TestHost.type("tick");
    }

    /** The player rides a pure titan, as when devouring. */
    private class_1588 pureTitan() {
        class_1588 titan = DannysAot.TITAN.method_5883(level);
        titan.method_5814(6, 64, 0);
        level.method_8649(titan);
        TestHost.type("ride " + titan.method_5628());
        return titan;
    }

    @Test
    void struckDownCarrierBecomesItsTitanAndItsDevourerInherits() {
        class_1646 carrier = VillagerShifterManager.spawnCarrier(level, CalnoNorAotEntities.TABLE_SHIFTER, 4, 64, 0, 90F);
        assertEquals(4.0, carrier.method_23317());
        assertTrue(carrier.method_5752().contains(VillagerShifterManager.TAG_CARRIER));

        String out = TestHost.type("hurt " + carrier.method_5628() + " 1000");
        assertTrue(out.contains(": false"), out);
        class_1297 titan = level.entities().stream()
                .filter(e -> e.method_5752().contains(VillagerShifterManager.TAG_TITAN)).findFirst().orElseThrow();
        assertTrue(titan instanceof FourArmsTitanEntity, titan.toString());
        assertEquals(carrier.method_5667(), VillagerShifterManager.carrierOf(titan));
        // Not yet vulnerable: in stasis, nothing reaches the carrier and a devour is turned away.
        assertTrue(CustomCarrier.supported(carrier));
        assertFalse(CustomCarrier.vulnerable(carrier));
        assertTrue(TestHost.type("hurt " + carrier.method_5628() + " 1000").contains(": false"));

        out = TestHost.type("hurt " + titan.method_5628() + " 100000", "tick");
        assertTrue(out.contains("fell out of the titan"), out);
        assertTrue(titan.method_31481());
        assertTrue(CustomCarrier.vulnerable(carrier));

        assertTrue(DevourDamage.hurt(pureTitan(), carrier, level));
        assertFalse(carrier.method_5805());
        assertTrue(p.method_5752().contains("calnonor_titan_unlocked:four_arms"), p.method_5752().toString());
        assertEquals(p.method_5667(), CalnoNorCustomTitanOwnership.owner(p.method_5682(), "four_arms"));
    }

    @Test
    void anIneligibleDevourerGetsNothing() {
        p.method_5752().removeIf(t -> t.startsWith("calnonor_family:"));
        p.method_5780("calnonor_family:ackerman");
        class_1646 carrier = VillagerShifterManager.spawnCarrier(level, CalnoNorAotEntities.TABLE_SHIFTER, 4, 64, 0, 0F);
        carrier.method_5780("calnonor_npc_vulnerable_until:" + (level.method_8510() + 1000));
        DevourDamage.hurt(pureTitan(), carrier, level);
        assertFalse(p.method_5752().contains("calnonor_titan_unlocked:four_arms"));
        assertNull(CalnoNorCustomTitanOwnership.owner(p.method_5682(), "four_arms"));
    }
}
