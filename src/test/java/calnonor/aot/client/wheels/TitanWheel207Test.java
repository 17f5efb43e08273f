package calnonor.aot.client.wheels;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.TestHost;
import calnonor.aot.client.gui.CalnoNorTitanScreen;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** TitanWheel207Mixin (not applied) runs the titan wheel's tweaks through WheelSelection207 and WheelText207. */
class TitanWheel207Test {
    private final class_310 client = TestHost.get().client();

    @AfterEach
    void closeScreen() {
        client.method_1507(null);
    }

    /** A worn cosmetic (the Primordial attack skin) stands for its base entry, and releasing over it keeps it. */
    @Test
    void wornCosmeticSelectsItsBaseAndReleasingOverItKeepsIt() {
        Set<String> owned = new LinkedHashSet<>(List.of("attack_primordial", "armored"));
        WheelSelection207.addBases(owned);
        assertTrue(owned.contains("attack"), owned.toString());
        assertEquals("attack", WheelSelection207.activeEntry("attack_primordial", "attack_primordial"));
        assertEquals("armored", WheelSelection207.activeEntry("armored", "armored"));

        // Eight entries a page: index 17 opens page 2; an unlisted titan keeps the page, clamped.
        List<String> menu = new ArrayList<>();
        for (int i = 0; i < 18; i++) menu.add("t" + i);
        assertEquals(2, WheelSelection207.page(menu, "t17", 0, 3));
        assertEquals(1, WheelSelection207.page(menu, "none", 5, 2));
        assertEquals(0, WheelSelection207.page(List.of(), "none", 3, 1));

        client.method_1507(new CalnoNorTitanScreen());
        assertFalse(WheelSelection207.keepCurrentAppearance(client, true, "attack_primordial", "attack", "attack"), "already released");
        assertFalse(WheelSelection207.keepCurrentAppearance(client, false, "armored", "armored", "armored"), "no cosmetic worn");
        assertFalse(WheelSelection207.keepCurrentAppearance(client, false, "attack_primordial", "armored", "attack"), "over another titan");
        assertInstanceOf(CalnoNorTitanScreen.class, client.field_1755);
        assertTrue(WheelSelection207.keepCurrentAppearance(client, false, "attack_primordial", "attack", "attack"));
        assertNull(client.field_1755);
    }

    /** Names and hints are translated; the page hint and the header give way on small screens; hub captions shrink. */
    @Test
    void textIsLocalizedAndFitsTheWheel() {
        assertEquals("Attack Titan", WheelText207.localizedName("attack"));
        assertNull(WheelText207.localizedName("no_such_titan"));

        assertEquals("Page 1/2", WheelText207.pageHint(0, 2, 200, 124, 400));
        assertNull(WheelText207.pageHint(0, 1, 200, 124, 400), "one page");
        assertNull(WheelText207.pageHint(0, 2, 200, 124, 300), "past the bottom margin");

        class_327 font = new class_327();
        class_332 small = new class_332(480, 200);
        WheelText207.caption(small, font, "SELECT YOUR TITAN", 240, 25, 0.9F, 0xFFB9B0AA, 480, 200, 0, 1);
        assertTrue(small.lines().isEmpty(), "header hidden below 230 px: " + small.lines());

        class_332 g = new class_332(480, 270);
        WheelText207.caption(g, font, "SELECT YOUR TITAN", 240, 25, 0.9F, 0xFFB9B0AA, 480, 270, 0, 1);
        WheelText207.caption(g, font, "Selected: Attack Titan", 240, 127, 0.8F, 0xFFF3F3F3, 480, 270, 0, 1);
        assertEquals(2, g.lines().size(), g.lines().toString());
        assertTrue(g.lines().get(0).matches("text 'SELECT YOUR TITAN' at \\d+,7 .*"), "header lifted to y 7: " + g.lines());
        // Radius 98 gives a 44 px hub, so a hub caption is capped at 72 px: 132 px of text at 0.55.
        assertTrue(g.lines().get(1).startsWith("text 'Selected: Attack Titan'") && g.lines().get(1).endsWith("scale 0.55"), g.lines().toString());
    }
}
