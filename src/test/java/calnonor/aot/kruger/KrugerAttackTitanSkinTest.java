/*
 * Tests the Kruger skin for the Attack Titan. Selection works only after the skin is granted and
 * the Attack Titan is held, and selecting it drops the primordial variant string. A titan's kruger
 * and berserk flags pick the model, animation and texture paths. The flag is read from the
 * shifter's selection only on every fifth tick. The rendering test uses a local subclass that
 * carries the flags, so paths are checked without a client. Each test puts the player's family
 * strings, selection and variant strings back in finally blocks, since the host player is shared.
 */
package calnonor.aot.kruger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.PrimordialAttackSupport;
import calnonor.aot.TestHost;
import calnonor.aot.balance.CalnoNorAttackAbilityState;
import calnonor.aot.kruger.client.ErionBerserkAppearance;
import daot.AttackTitanEntity;
import java.util.List;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class KrugerAttackTitanSkinTest {
    @Test
    void krugerSkinNeedsItsUnlockAndTheAttackTitanAndReplacesOtherAttackVariants() {
        class_3222 p = TestHost.get().player();
        // The host rolls a random family; an Ackerman may hold no titan, so pin a titan family.
        List<String> family = p.method_5752().stream().filter(tag -> tag.startsWith("calnonor_family:")).toList();
        // Removes every rolled family string so braus is the only family while the test runs.
        family.forEach(p::method_5738);
        p.method_5780("calnonor_family:braus");
        try {
            // What KrugerTitanMenuServerMixin calls for the wheel entry "attack_kruger".
            assertFalse(KrugerAttackTitanSkin.select(p));
            assertTrue(KrugerAttackTitanSkin.grant(p));
            assertFalse(KrugerAttackTitanSkin.select(p));

            // Grants the Attack Titan and adds the primordial variant string, to see whether a
            // Kruger selection clears it.
            TestHost.type("/calnonor grant Player attack");
            p.method_5780(PrimordialAttackSupport.TAG);
            assertTrue(KrugerAttackTitanSkin.select(p));
            assertTrue(KrugerAttackTitanSkin.isSelected(p));
            // The primordial string is gone, so selecting Kruger replaced that variant.
            assertFalse(p.method_5752().contains(PrimordialAttackSupport.TAG));
        } finally {
            // Undoes the grant, empties the selection, drops every re_legal_attack_variant string
            // and swaps braus back for the saved family strings.
            TestHost.type("/calnonor revoke Player attack");
            CalnoNorTitanSelection.setSelected(p, "");
            p.method_5752().removeIf(tag -> tag.startsWith("re_legal_attack_variant"));
            p.method_5738("calnonor_family:braus");
            family.forEach(p::method_5780);
        }
    }

    /** What KrugerAttackTitanModelMixin swaps in, read from the flag KrugerAttackTitanStateMixin keeps. */
    @Test
    void krugerFlagSwapsModelTexturesAndAnimationWithBerserkTexturesFirst() {
        class_3218 world = TestHost.get().server().method_30002();
        KrugerAttack titan = new KrugerAttack(world);
        // A plain Attack Titan, and the local one with both flags off, get null from every lookup.
        assertNull(ErionBerserkAppearance.krugerModel(new AttackTitanEntity(null, world)));
        assertNull(ErionBerserkAppearance.krugerModel(titan));
        assertNull(ErionBerserkAppearance.krugerTexture(titan, 1));
        assertNull(ErionBerserkAppearance.krugerAnimation(titan));

        titan.kruger = true;
        // Base path of the Kruger textures; each texture check adds a suffix to it.
        String dir = "re-legal-aot:textures/entity/attack_variants/kruger/attacktitan2";
        assertEquals("re-legal-aot:geo/attack_variants/kruger/attacktitan2.geo.json", ErionBerserkAppearance.krugerModel(titan).toString());
        assertEquals("re-legal-aot:animations/attack_variants/kruger/attacktitan2.animation.json", ErionBerserkAppearance.krugerAnimation(titan).toString());
        assertEquals(dir + ".png", ErionBerserkAppearance.krugerTexture(titan).toString());
        // Under hardening mode 2 the lookup without an index gives _hardened_handsfeet, while
        // index 1 gives _hardened_hands.
        titan.setHardeningMode(2);
        assertEquals(dir + "_hardened_handsfeet.png", ErionBerserkAppearance.krugerTexture(titan).toString());
        assertEquals(dir + "_hardened_hands.png", ErionBerserkAppearance.krugerTexture(titan, 1).toString());
        // With berserk on, berserk comes first in the name: index 1 gives _berserk_hardened_hands,
        // while index 7 gives plain _berserk with no hardening part.
        titan.berserk = true;
        assertEquals(dir + "_berserk_hardened_hands.png", ErionBerserkAppearance.krugerTexture(titan, 1).toString());
        assertEquals(dir + "_berserk.png", ErionBerserkAppearance.krugerTexture(titan, 7).toString());
    }

    /** The flag mirrors the shifter's selected skin every fifth server tick and keeps its value otherwise. */
    @Test
    void krugerFlagFollowsTheShiftersSelectionOnEveryFifthTick() {
        class_3222 p = TestHost.get().player();
        AttackTitanEntity titan = new AttackTitanEntity(null, p.method_51469());
        // field_6012 of 10 is a multiple of five, so the owner's selection is read on this tick.
        titan.field_6012 = 10;
        // No shifter UUID is set yet, so there is nothing to read and the lookup gives null.
        assertNull(KrugerAttackTitanSkin.variantFromOwner(titan), "no shifter");
        titan.setShifterUUID(p.method_5667());
        // Saves the current selection so the finally block can put it back.
        String selected = CalnoNorTitanSelection.getSelected(p);
        try {
            // With a shifter but no Kruger selection the answer is false, not null.
            assertEquals(Boolean.FALSE, KrugerAttackTitanSkin.variantFromOwner(titan));
            // Granting the skin, adding the selected string and selecting attack together turn the
            // answer to true.
            KrugerAttackTitanSkin.grant(p);
            p.method_5780(KrugerAttackTitanSkin.SELECTED_TAG);
            CalnoNorTitanSelection.setSelected(p, "attack");
            assertEquals(Boolean.TRUE, KrugerAttackTitanSkin.variantFromOwner(titan));
            // At 11 the tick is off the five-tick beat, so null tells the caller to keep the flag
            // it has.
            titan.field_6012 = 11;
            assertNull(KrugerAttackTitanSkin.variantFromOwner(titan));
        } finally {
            CalnoNorTitanSelection.setSelected(p, selected);
            p.method_5752().removeIf(tag -> tag.startsWith("re_legal_attack_variant"));
        }
    }

    /** The entity with the duck state the Kruger and berserk mixins put on the Attack Titan. */
    private static final class KrugerAttack extends AttackTitanEntity implements KrugerAttackTitanAccess, CalnoNorAttackAbilityState {
        /**
         * The test sets kruger and berserk straight on the fields; every other ability getter
         * returns zero or false.
         */
        boolean kruger, berserk;
        KrugerAttack(class_3218 world) { super(null, world); }
        @Override public boolean calnonor$isKrugerVariant() { return kruger; }
        @Override public void calnonor$setKrugerVariant(boolean value) { kruger = value; }
        @Override public boolean calnonor$isBerserkActive() { return berserk; }
        @Override public int calnonor$getHeavyPunchCooldown() { return 0; }
        @Override public int calnonor$getBerserkCooldown() { return 0; }
        @Override public boolean calnonor$isHeavyPunchExecuting() { return false; }
        @Override public boolean calnonor$startHeavyPunch() { return false; }
        @Override public boolean calnonor$startBerserk() { return false; }
        @Override public int calnonor$getBorrowedPiercingCooldown() { return 0; }
        @Override public int calnonor$getBorrowedSpikeFieldCooldown() { return 0; }
        @Override public int calnonor$getBorrowedGiantSpikeCooldown() { return 0; }
    }
}
