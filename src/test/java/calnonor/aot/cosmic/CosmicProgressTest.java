/*
 * Injects the cosmic attack syringe through the host's use action. It checks that the form unlocks
 * only for a holder of the original titan, consumes the syringe, records ownership, and unlocks
 * founding once every required form is held. It also checks that a second injection is refused and
 * that revoke undoes the ownership and the selection. A second test checks that an Ackerman family
 * tag, or another owner's claim, blocks grant.
 */
package calnonor.aot.cosmic;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.CalnoNorCustomTitanOwnership;
import calnonor.aot.TestHost;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CosmicProgressTest {
    private final class_3222 p = TestHost.get().player();
    /**
     * Each test gets a fresh instance, so this copy holds the player's tags before that test, for
     * cleanUp to put back.
     */
    private final List<String> tags = new ArrayList<>(p.method_5752());

    @AfterEach
    void cleanUp() {
        // Releases every cosmic form the player may have claimed, so ownership does not carry into
        // the next test.
        for (String base : CosmicProgress.ALL) CalnoNorCustomTitanOwnership.release(p.method_5682(), "cosmic_" + base, p.method_5667());
        p.method_6122(class_1268.field_5808, class_1799.field_8037);
        p.method_5752().clear();
        p.method_5752().addAll(tags);
    }

    /** Uses the held syringe through the host: a right-click, then the 20 ticks its use takes. */
    private String inject(class_1799 stack) {
        p.method_6122(class_1268.field_5808, stack);
        return TestHost.type("use", "tick 20");
    }

    @Test
    void theSyringeUnlocksTheFormOfAnEarnedTitanAndTheLastFormUnlocksFounding() {
        class_1792 syringe = class_7923.field_41178.method_10223(class_2960.method_60655("re-legal-aot", "cosmic_syringe_attack"));
        class_1799 stack = new class_1799(syringe);
        // The refusal shows in the host's output for the use action, and the attack form stays
        // locked.
        assertTrue(inject(stack).contains(": field_5814"), "refused without the original titan");
        assertFalse(CosmicProgress.owns(p, "attack"));

        p.method_5780("daot_power_attack");
        // Marking every other required form unlocked means unlocking attack completes the set,
        // which is why founding is owned afterwards.
        for (String base : CosmicProgress.REQUIRED) if (!base.equals("attack")) p.method_5780("calnonor_cosmic_unlocked:" + base);
        inject(stack);
        assertTrue(CosmicProgress.owns(p, "attack"));
        assertEquals(0, stack.method_7947());
        assertEquals(p.method_5667(), CalnoNorCustomTitanOwnership.owner(p.method_5682(), "cosmic_attack"));
        assertTrue(CosmicProgress.owns(p, "founding"));
        class_1799 second = new class_1799(syringe);
        assertTrue(inject(second).contains(": field_5814"), "refused once owned");
        // The refused syringe is not consumed.
        assertEquals(1, second.method_7947());

        p.method_5780("calnonor_selected:cosmic_attack");
        assertTrue(CosmicProgress.revoke(p, "attack"));
        assertFalse(CalnoNorCustomTitanOwnership.isOwned(p.method_5682(), "cosmic_attack"));
        // Revoking also drops the selection tag that pointed at the revoked form.
        assertFalse(p.method_5752().contains("calnonor_selected:cosmic_attack"));
    }

    @Test
    void anIneligiblePlayerOrAClaimedFormIsRefused() {
        p.method_5780("daot_power_attack");
        p.method_5752().removeIf(t -> t.startsWith("calnonor_family:"));
        p.method_5780("calnonor_family:ackerman");
        assertFalse(CosmicProgress.grant(p, "attack"));
        p.method_5752().removeIf(t -> t.startsWith("calnonor_family:"));
        UUID other = UUID.randomUUID();
        // A claim by another UUID blocks the grant; the finally releases it even if an assertion
        // fails.
        CalnoNorCustomTitanOwnership.claim(p.method_5682(), "cosmic_attack", other);
        try {
            assertFalse(CosmicProgress.grant(p, "attack"));
            assertFalse(CosmicProgress.owns(p, "attack"));
        } finally {
            CalnoNorCustomTitanOwnership.release(p.method_5682(), "cosmic_attack", other);
        }
    }
}
