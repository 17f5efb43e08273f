/*
 * Builds a bar over a definition with default 1, range 0 to 10 and step 0.25. It presses GLFW key
 * codes and checks the value written back, then checks the snap and delta helpers.
 */
package calnonor.aot.config1985;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.TestHost;
import calnonor.aot.settings.BalanceSettings212.Definition;
import java.util.concurrent.atomic.AtomicReference;
import net.minecraft.class_2561;
import org.junit.jupiter.api.Test;

/** The balance editor's parameter bar: key steps and jumps within range, the default-anchored grid, the ± label. */
class ParameterBar1985Test {
    @Test
    void barStaysInRangeOnTheDefaultAnchoredGrid() {
        Definition speed = new Definition("x", "titan_stats", "attack", "speed", "", "1", 0, 10, 0.25);
        AtomicReference<String> value = new AtomicReference<>("1");
        ParameterBar1985 bar = new ParameterBar1985(TestHost.get().client().field_1772, 0, 0, 100, 20,
                class_2561.method_43470("speed"), speed, value::get, () -> true, value::set);
        bar.method_25365(true);
        // 262 is the right arrow: 1 + 0.25 = 1.25.
        bar.method_25404(262, 0, 0);
        assertEquals("1.25", value.get());
        // 269 is End, which jumps to the max of 10; the right arrow then stays at 10.
        bar.method_25404(269, 0, 0);
        bar.method_25404(262, 0, 0);
        assertEquals("10", value.get(), "never past max");
        value.set("oops");
        // "oops" does not parse, so the left arrow (263) steps from the default 1 down to 0.75.
        bar.method_25404(263, 0, 0);
        assertEquals("0.75", value.get(), "an invalid value steps from the default");
        // On a grid anchored at 1 in steps of 0.25, 1.3 snaps to 1.25.
        assertEquals("1.25", ParameterBar1985.snap(speed, 1.3));
        assertEquals("+50%", ParameterBar1985.delta(speed, "1.5"));
    }
}
