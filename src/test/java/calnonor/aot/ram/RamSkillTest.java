package calnonor.aot.ram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.Test;

/** What the ram mixins call: the catalog hooks (Skills/Loadout/Progression/Cooldown/Menu) and the steering (BeastMixin). */
class RamSkillTest {
    @Test
    void nineSkillsWithOneBasedIdsThatTheCatalogHooksParseBackAndAMenuEntryAfterBeast() {
        assertEquals(9, RamSkill.values().length);
        for (RamSkill skill : RamSkill.values()) assertEquals(skill, RamSkill.fromId(skill.id()));
        assertEquals("beast_ram.1", RamSkill.RAM_CHARGE.id());
        assertNull(RamSkill.fromId("beast_ram.0"));
        assertNull(RamSkill.fromId("beast_ram.10"));
        assertNull(RamSkill.fromId("beast.1"));
        assertTrue(RamSkill.isRam("BEAST_RAM"));
        assertFalse(RamSkill.isRam("beast_ram.1"));
        assertEquals(List.of("a", "beast", "beast_ram", "b"), RamPolish.skillMenu(List.of("a", "beast", "b")));
        assertEquals(List.of("a", "beast_ram"), RamPolish.skillMenu(List.of("a")));
    }

    @Test
    void steeringLoosensWithMomentumAndCooldownsStayWithinTheirTotal() {
        assertEquals(1f, RamCombat.turnControl(-1));
        assertEquals(1f, RamCombat.turnControl(0.2f));
        assertEquals(0.625f, RamCombat.turnControl(0.45f), 1e-6f);
        assertEquals(0.625f, RamCombat.turnControl(3), 1e-6f);
        assertEquals(0, RamTiming.remaining(100, 150, 300));
        assertEquals(50, RamTiming.remaining(200, 150, 300));
        assertEquals(300, RamTiming.remaining(10_000, 0, 300));
    }
}
