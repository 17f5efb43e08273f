/*
 * Checks that a Fritz-family player riding a Warhammer Titan body he owns is limited to titan
 * family skills: the HUD hides the other slots, the gate passes slot 0 (absolute_order) but not
 * slot 1 (nape_cut), and the rider's field_5924 effect is mirrored onto the body. Ownership rests
 * on the body's shifter UUID, and reassigning it to a random UUID closes the gate. tearDown
 * dismounts before discarding the body, then restores tags and syncs as the family tests do.
 */
package calnonor.aot.familytitan1987;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.TestHost;
import calnonor.aot.network.CalnoNorProgressionNetworking;
import calnonor.aot.family.CalnoNorFamilySkillSystem;
import calnonor.aot.familytitan1988.FamilyTitanBuffs1988;
import calnonor.aot.humanskills.CalnoNorHumanSkillSystem;
import daot.WarhammerTitanEntity;
import java.util.List;
import java.util.UUID;
import net.minecraft.class_1294;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FamilyTitanTest {
    private final class_3222 player = TestHost.get().player();
    /**
     * Snapshot taken per test instance for tearDown to restore.
     */
    private final List<String> savedTags = List.copyOf(player.method_5752());
    private WarhammerTitanEntity body;

    @AfterEach
    void tearDown() {
        // Dismounts first so the body is never discarded while the player is still riding it.
        player.method_5848();
        if (body != null) body.method_31472();
        // Removes the field_5924 effect that absolute_order gave the player so it cannot carry
        // into later tests.
        player.method_6016(class_1294.field_5924);
        player.method_5752().clear();
        player.method_5752().addAll(savedTags);
        CalnoNorHumanSkillSystem.sync(player);
        CalnoNorProgressionNetworking.sync(player, false);
        TestHost.type("tick");
    }

    @Test
    void riderUsesTitanFamilySkillsFromTheOwnedBody() {
        // Removes the saved family tags from the live list; savedTags is itself a copy, so
        // tearDown still puts them back.
        savedTags.stream().filter(t -> t.startsWith("calnonor_family:")).forEach(player::method_5738);
        player.method_5780("calnonor_family:fritz");
        // Level 20 and the spawn run in one call, and the spawn's output carries the entity id
        // parsed next.
        String out = TestHost.type("/calnonor level Player 20", "spawn dannys-aot:warhammer_titan 0 64 0");
        // The body is looked up through the server's method_30002 level, and the regex takes the
        // digits after the last "entity ".
        body = (WarhammerTitanEntity) TestHost.get().server().method_30002().method_8469(Integer.parseInt(out.replaceAll("(?s).*entity (\\d+).*", "$1")));
        // Making the player the shifter is what marks this body as his own.
        body.setShifterUUID(player.method_5667());
        CalnoNorHumanSkillSystem.equip(player, 0, "absolute_order");
        CalnoNorHumanSkillSystem.equip(player, 1, "nape_cut");
        // Mounts by the entity id and then ticks once, so the ride is in place before the HUD and
        // the gate are queried.
        TestHost.type("ride " + body.method_5628(), "tick");

        // FamilyHud1987Mixin shows only titan skills while riding.
        assertEquals("", FamilyTitanClient1987.displayedSlot(TestHost.get().client(), 1), "non-titan slots are hidden");

        // FamilySkillGate1987Mixin lets only titan family skills through from the owned body.
        assertTrue(FamilyTitanSkills1987.canUse(player, 0));
        assertFalse(FamilyTitanSkills1987.canUse(player, 1));
        // Activation gives the player field_5924, which sync then copies onto the body.
        assertTrue(CalnoNorFamilySkillSystem.activateAbsoluteOrder(player));
        FamilyTitanBuffs1988.sync(body); // FamilyActives1987Mixin after the player's regeneration
        assertNotNull(body.method_6112(class_1294.field_5924), "the body mirrors the rider's regeneration");

        body.setShifterUUID(UUID.randomUUID());
        assertFalse(FamilyTitanSkills1987.canUse(player, 0), "someone else's body");
    }
}
