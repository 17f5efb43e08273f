/*
 * Checks PrimordialProtection209's two rules for legion titans that carry PrimordialLegion203.TAG
 * and a summoner tag holding the owner's UUID. friendly takes the protected entity first and the
 * hitter second, and blocked stops the owner's damage to his own unit. A unit whose summoner tag
 * names another UUID, and a titan with no tags, get neither protection.
 */
package calnonor.aot.founding;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.TestHost;
import daot.DannysAot;
import java.util.UUID;
import net.minecraft.class_1308;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class PrimordialProtectionTest {
    /**
     * Tags are added before the titan is put into the level, so it enters the world already
     * marked.
     */
    private static class_1308 titan(String... tags) {
        class_3222 p = TestHost.get().player();
        class_1308 titan = DannysAot.TITAN.method_5883(p.method_51469());
        titan.method_5814(0, 64, 12);
        for (String tag : tags) titan.method_5780(tag);
        p.method_51469().method_8649(titan);
        return titan;
    }

    @Test
    void legionAndItsSummonerNeverHurtEachOther() {
        class_3222 p = TestHost.get().player();
        // The owner tag is the summoner prefix followed by the player's UUID.
        String owner = "calnonor_cosmic_summoner:" + p.method_5667();
        class_1308 unit = titan(PrimordialLegion203.TAG, "calnonor_cosmic_star_rage", owner);
        class_1308 stranger = titan(PrimordialLegion203.TAG, "calnonor_cosmic_star_rage", "calnonor_cosmic_summoner:" + UUID.randomUUID());
        class_1308 wild = titan();
        try {
            // Rule: a legion hit on its owner is friendly (what PrimordialOwnerFriendly209Mixin asks,
            // protected entity first) ...
            assertTrue(PrimordialProtection209.friendly(p, unit));
            // Order matters: with the unit as the protected side, the same pair gives false.
            assertFalse(PrimordialProtection209.friendly(unit, p));
            assertFalse(PrimordialProtection209.friendly(p, stranger));
            assertFalse(PrimordialProtection209.friendly(p, wild));
            // ... and the owner's hit on his own unit is blocked (PrimordialOwnerDamage209Mixin).
            assertTrue(PrimordialProtection209.blocked(unit, p.method_48923().method_48802(p)));
            // A unit summoned by another UUID is not shielded from the player's hit.
            assertFalse(PrimordialProtection209.blocked(stranger, p.method_48923().method_48802(p)));
        } finally {
            unit.method_31472();
            stranger.method_31472();
            wild.method_31472();
        }
    }
}
