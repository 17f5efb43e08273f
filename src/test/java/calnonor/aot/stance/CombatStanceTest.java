/*
 * Drives the client through TestHost.type to open the combat stance picker from the career screen,
 * pick a stance, and check that server and client agree on it. tearDown closes any screen, removes
 * every tag starting with the stance TAG prefix, selects DEFAULT and then removes the default's
 * tag, and ticks, so the next test starts from the default stance.
 */
package calnonor.aot.stance;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.TestHost;
import calnonor.aot.client.gui.CalnoNorProgressionScreen;
import calnonor.aot.client.stance.CalnoNorClientCombatStance;
import java.util.List;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CombatStanceTest {
    /**
     * The host's single player, shared with every other test.
     */
    private final class_3222 player = TestHost.get().player();

    @AfterEach
    void tearDown() {
        TestHost.get().client().method_1507(null);
        for (String tag : List.copyOf(player.method_5752())) if (tag.startsWith(CalnoNorCombatStanceSystem.TAG)) player.method_5738(tag);
        CalnoNorCombatStanceSystem.select(player, CalnoNorCombatStanceSystem.DEFAULT);
        // Removed after select, so no tag ending in the default stance stays on the player.
        player.method_5738(CalnoNorCombatStanceSystem.TAG + CalnoNorCombatStanceSystem.DEFAULT);
        TestHost.type("tick");
    }

    @Test
    void careerButtonOpensThePickerAndAClickSwitchesTheStance() {
        // Career key -> passives -> career tree -> stance header button; the picker's middle card is "defensive".
        String out = TestHost.type("key key.calnonor.career", "click 51 35", "click 334 33", "tick", "screen");
        assertTrue(out.contains("re-legal-aot:combat_stance_open delivered to the server"), out);
        assertInstanceOf(CalnoNorClientCombatStance.Picker.class, TestHost.get().client().field_1755, out);

        // One click on the middle card sends the select packet and gives action-bar feedback.
        out = TestHost.type("click 235 135", "tick");
        assertTrue(out.contains("re-legal-aot:combat_stance_select delivered to the server"), out);
        assertTrue(out.contains("[action bar]"), out);
        assertEquals("defensive", CalnoNorCombatStanceSystem.stance(player));
        assertEquals("defensive", CalnoNorClientCombatStance.current());
        assertInstanceOf(CalnoNorProgressionScreen.class, TestHost.get().client().field_1755, "the picker goes back to the career screen");
        // The defensive stance scales incoming damage to 80%.
        assertEquals(0.80D, CalnoNorCombatStanceSystem.incomingDamageMultiplier(player), 1e-9);
    }
}
