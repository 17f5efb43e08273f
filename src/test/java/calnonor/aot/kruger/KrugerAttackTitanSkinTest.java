package calnonor.aot.kruger;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.PrimordialAttackSupport;
import calnonor.aot.TestHost;
import java.util.List;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class KrugerAttackTitanSkinTest {
    @Test
    void krugerSkinNeedsItsUnlockAndTheAttackTitanAndReplacesOtherAttackVariants() {
        class_3222 p = TestHost.get().player();
        // The host rolls a random family; an Ackerman may hold no titan, so pin a titan family.
        List<String> family = p.method_5752().stream().filter(tag -> tag.startsWith("calnonor_family:")).toList();
        family.forEach(p::method_5738);
        p.method_5780("calnonor_family:braus");
        try {
            // What KrugerTitanMenuServerMixin calls for the wheel entry "attack_kruger".
            assertFalse(KrugerAttackTitanSkin.select(p));
            assertTrue(KrugerAttackTitanSkin.grant(p));
            assertFalse(KrugerAttackTitanSkin.select(p));

            TestHost.type("/calnonor grant Player attack");
            p.method_5780(PrimordialAttackSupport.TAG);
            assertTrue(KrugerAttackTitanSkin.select(p));
            assertTrue(KrugerAttackTitanSkin.isSelected(p));
            assertFalse(p.method_5752().contains(PrimordialAttackSupport.TAG));
        } finally {
            TestHost.type("/calnonor revoke Player attack");
            CalnoNorTitanSelection.setSelected(p, "");
            p.method_5752().removeIf(tag -> tag.startsWith("re_legal_attack_variant"));
            p.method_5738("calnonor_family:braus");
            family.forEach(p::method_5780);
        }
    }
}
