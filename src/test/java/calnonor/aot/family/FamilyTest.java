/*
 * Exercises the family system on the shared test host's player. Each test pins a family by
 * rewriting the player's family tag, drives the server with TestHost.type tick commands, and then
 * checks attribute modifiers, health, skill effects, suppression, balance scaling or reload
 * timing. The tag snapshot taken at construction and the spawned list are the state tearDown uses
 * to put the player back, so any test that spawns entities must register them in spawned. In
 * tearDown the tags are restored before the skill and progression syncs, so what those syncs send
 * reflects the restored tags.
 */
package calnonor.aot.family;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.TestHost;
import calnonor.aot.network.CalnoNorProgressionNetworking;
import calnonor.aot.client.progression.CalnoNorClientProgression;
import calnonor.aot.humanskills.CalnoNorHumanSkillState;
import calnonor.aot.humanskills.CalnoNorHumanSkillSystem;
import calnonor.aot.settings.BalanceSettings212;
import daot.WarhammerTitanEntity;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1322;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FamilyTest {
    private final class_3222 player = TestHost.get().player();
    /**
     * Copied when the instance is built, before any test changes the tags; JUnit Jupiter builds a
     * fresh instance per test, so each test restores to the tags it started with.
     */
    private final List<String> savedTags = List.copyOf(player.method_5752());
    private final List<class_1297> spawned = new ArrayList<>();

    private static void family(class_3222 who, String id) {
        // Loops over a copy so that removals made by method_5738 cannot disturb the iteration, and
        // clearing every prefixed tag first leaves the new one as the only family tag.
        for (String tag : List.copyOf(who.method_5752())) if (tag.startsWith(CalnoNorFamilySystem.TAG)) who.method_5738(tag);
        who.method_5780(CalnoNorFamilySystem.TAG + id);
    }

    @AfterEach
    void tearDown() {
        spawned.forEach(class_1297::method_31472);
        // Clearing and refilling the live list puts back exactly the tags from construction,
        // undoing both the family changes and anything the join handler added.
        player.method_5752().clear();
        player.method_5752().addAll(savedTags);
        // Syncing after the restore sends the restored skills and progression, so the client-side
        // state seen by the next test, such as CalnoNorClientProgression.family, starts from the
        // saved tags.
        CalnoNorHumanSkillSystem.sync(player);
        CalnoNorProgressionNetworking.sync(player, false);
        // These are the same 20 ticks the tests wait after a family change for passives to follow
        // the tag.
        TestHost.type("tick 20");
        // Refills health to method_6063's value, undoing the health the field_aid test sets and
        // the change the Reiss family makes.
        player.method_6033(player.method_6063());
    }

    @Test
    void joinRollsOneFamilyThatTheClientSeesAndItsPassivesFollowIt() {
        // Strips every family tag so the join handler starts with none; the count of exactly one
        // below then shows it rolled a single family.
        player.method_5752().removeIf(t -> t.startsWith(CalnoNorFamilySystem.TAG));
        join(player);
        assertEquals(1, player.method_5752().stream().filter(t -> t.startsWith(CalnoNorFamilySystem.TAG)).count());
        // The server's family id and the id held by the client progression must match, which shows
        // the join payloads reached the client.
        assertEquals(CalnoNorFamilySystem.family(player).id(), CalnoNorClientProgression.family());
        family(player, "ackerman");
        TestHost.type("tick 20");
        // Passives follow the tag only once ticks run, hence the 20-tick wait before the modifier
        // is read.
        assertEquals(0.15D, speed(player).comp_2449(), 1e-9);
        family(player, "reiss");
        TestHost.type("tick 20");
        // Reiss removes the family_movement modifier outright rather than leaving it at zero, and
        // the 26.0 checked next shows its own effect on method_6063.
        assertNull(speed(player));
        assertEquals(26.0F, player.method_6063(), 1e-6F);
    }

    private static void join(class_3222 who) {
        // Invokes every registered JOIN listener as a connection would, giving them a sender that
        // delivers each payload to this player; the tick afterwards lets queued work run.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(who.field_13987, payload -> ServerPlayNetworking.send(who, payload), who.field_13995);
        TestHost.type("tick");
    }

    private static class_1322 speed(class_3222 who) {
        // Looks up the re-legal-aot:family_movement modifier on attribute field_23719, which gives
        // null when the current family adds none; the Reiss check relies on that null.
        return who.method_5996(class_5134.field_23719).method_6199(class_2960.method_60655("re-legal-aot", "family_movement"));
    }

    @Test
    void damageInterruptsFieldAid() {
        family(player, "voss");
        // Slot 0 is the slot that useSlot fires below.
        CalnoNorHumanSkillSystem.equip(player, 0, "field_aid");
        player.method_6033(10.0F);
        assertTrue(CalnoNorHumanSkillSystem.useSlot(player, 0));
        // 61 ticks lets the treatment finish, so 10 plus the 8 it heals gives the expected 18.
        TestHost.type("tick 61");
        assertEquals(18.0F, player.method_6032(), 1e-6F, "a finished treatment heals 8");

        // Health goes back to 10 so that an interrupted treatment shows up as no change at all.
        player.method_6033(10.0F);
        TestHost.type("tick 540"); // the cooldown
        assertTrue(CalnoNorHumanSkillSystem.useSlot(player, 0));
        FamilyAbilities.hurt(player); // what FamilyDamageMixin calls after a hit on a player
        // hurt ends the effect at once, so waiting the full 61 ticks afterwards still leaves
        // health at 10.
        assertFalse(CalnoNorHumanSkillState.effectActive(player, "field_aid"));
        TestHost.type("tick 61");
        assertEquals(10.0F, player.method_6032(), 1e-6F);
    }

    @Test
    void royalDecreeSuppressesEnemyShiftersOnly() {
        family(player, "fritz");
        // Raises the player to level 10 and ticks once before equipping; useSlot's true result
        // below shows that royal_decree is usable at that level.
        TestHost.type("/calnonor level Player 10", "tick");
        // One titan gets a random shifter UUID and the other gets the player's own UUID, so the
        // decree is checked against both an enemy body and the caster's own body.
        WarhammerTitanEntity enemy = titan(UUID.randomUUID()), own = titan(player.method_5667());
        CalnoNorHumanSkillSystem.equip(player, 0, "royal_decree");
        assertTrue(CalnoNorHumanSkillSystem.useSlot(player, 0));
        assertTrue(Suppression.active(enemy));
        assertFalse(Suppression.active(player), "the caster");
        assertFalse(Suppression.active(own));
    }

    private WarhammerTitanEntity titan(UUID shifter) {
        // Spawns through the console command and takes the entity id from its output; the greedy
        // leading .* with DOTALL keeps the digits after the last "entity ".
        String out = TestHost.type("spawn dannys-aot:warhammer_titan 6 64 0");
        WarhammerTitanEntity titan = (WarhammerTitanEntity) player.method_51469().method_8469(Integer.parseInt(out.replaceAll("(?s).*entity (\\d+).*", "$1")));
        titan.setShifterUUID(shifter);
        // Registered so that tearDown discards it even when an assertion fails.
        spawned.add(titan);
        return titan;
    }
    /** FamilyBalance212Mixin (not applied) passes each family number through the balance menu's family/<id>/<method> percent. */
    @Test
    void familyNumbersScaleWithTheBalanceMenu() throws java.io.IOException {
        java.util.Map<String, String> before = new java.util.HashMap<>(BalanceSettings212.current()), next = new java.util.HashMap<>(before);
        CalnoNorFamilySystem.Family ackerman = CalnoNorFamilySystem.Family.ACKERMAN;
        // The unscaled value is read first and passed as the default to BalanceSettings212.family;
        // a 50 percent entry must halve it, so a value of 1.2 would become 0.6.
        double speed = CalnoNorFamilySystem.movementSpeedMultiplier(ackerman);
        next.put("family/ackerman/movementSpeedMultiplier", "50");
        try {
            BalanceSettings212.save(next);
            assertEquals(speed * 0.5D, BalanceSettings212.family(ackerman.id(), "movementSpeedMultiplier", speed), 1e-9);
            // Reiss has no entry of its own, so it gets back unchanged the default it passed in.
            assertEquals(speed, BalanceSettings212.family(CalnoNorFamilySystem.Family.REISS.id(), "movementSpeedMultiplier", speed), 1e-9);
        } finally {
            // Saving the map copied beforehand restores the settings whether or not the assertions
            // passed.
            BalanceSettings212.save(before);
        }
    }

    /** FamilyReloadMixin (not applied) swaps handleAPGReload's 13-tick delay for the helper's answer. */
    @Test
    void azumabitoReloadsTheAntiPersonnelGearFaster() {
        family(player, "azumabito");
        // For Azumabito the helper turns the 13-tick delay into 11, while another family such as
        // Tybur gets back the 13 it passed in.
        assertEquals(11L, CalnoNorFamilySystem.apgReloadTicks(player, 13L));
        family(player, "tybur");
        assertEquals(13L, CalnoNorFamilySystem.apgReloadTicks(player, 13L));
    }
}
