/*
 * Checks that OverlyYaclCategory295.add runs the wrapped category call first, so the given
 * category stays at index 0, and then appends a "Re:Legal AOT" category whose first group holds
 * seven buttons. The test opens the generated YACL screen on the host client and presses the
 * buttons at indices 3, 5 and 6. It asserts that each button opens its editor and that closing
 * that editor makes the YACL screen current again.
 */
package calnonor.ocbridge;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.TestHost;
import calnonor.aot.cinematic.CinematicEditor1978;
import calnonor.aot.client.rules.RuleMenuClient210;
import calnonor.aot.client.settings.BalanceScreen212;
import dev.isxander.yacl3.api.ButtonOption;
import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.gui.YACLScreen;
import java.util.List;
import net.minecraft.class_2561;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The "Re:Legal AOT" YACL category, run through the helper OverlyConfiguredYaclMixin295 calls around the first category call. */
class OverlyYaclCategory295Test {
    /**
     * Runs after the test even when an assertion fails. It clears the client's screen and
     * disconnects the host player from BalanceServer212, so an open editor or balance session does
     * not reach the next test.
     */
    @AfterEach
    void close() {
        TestHost.get().client().method_1507(null);
        calnonor.aot.settings.BalanceServer212.disconnect(TestHost.get().player());
    }

    @Test
    void categoryFollowsTheOriginalAndItsButtonsOpenBalanceRulesAndCinema() {
        var client = TestHost.get().client();
        ConfigCategory general = ConfigCategory.createBuilder().name(class_2561.method_43470("General")).build();
        // The lambda plays the part of the wrapped call: it treats args[0] as the builder and
        // args[1] as the category, which is the argument order add must pass.
        YetAnotherConfigLib config = OverlyYaclCategory295.add(YetAnotherConfigLib.createBuilder(), general,
                args -> ((YetAnotherConfigLib.Builder) args[0]).category((ConfigCategory) args[1])).build();
        assertSame(general, config.categories().get(0), "the wrapped call still adds the original category first");
        ConfigCategory own = config.categories().get(1);
        assertEquals("Re:Legal AOT", own.name().getString());
        // The cast fails the test if any option in the group is not a button.
        List<ButtonOption> buttons = own.groups().get(0).options().stream().map(ButtonOption.class::cast).toList();
        assertEquals(7, buttons.size(), "five balance groups, rules, cinema editor");
        YACLScreen yacl = config.generateScreen(null);

        client.method_1507(yacl);
        buttons.get(3).press(yacl); // "family_skills"
        TestHost.type("tick 2");
        BalanceScreen212 balance = assertInstanceOf(BalanceScreen212.class, client.field_1755);
        assertEquals("family_skills", balance.model().group());
        balance.method_25419();
        assertSame(yacl, client.field_1755, "the balance editor returns to the YACL screen");

        buttons.get(5).press(yacl); // rules
        TestHost.type("tick 2");
        var rules = assertInstanceOf(RuleMenuClient210.Editor.class, client.field_1755);
        RuleMenuClient210.finishChanges(client, rules.request(), List.of());
        assertSame(yacl, client.field_1755, "the rule menu returns to the YACL screen");

        buttons.get(6).press(yacl); // cinema editor
        assertInstanceOf(CinematicEditor1978.class, client.field_1755);
        // 256 is the GLFW key code for escape.
        TestHost.type("keypress 256");
        assertSame(yacl, client.field_1755, "the cinema editor returns to the YACL screen");
    }
}
