/*
 * Drives the human skill system end to end against the shared test host. Each test puts one player
 * in the brandt family at level 20 with a small titan four blocks away. It equips skills into
 * numbered slots and fires them by simulated key presses or direct useSlot calls. It then advances
 * server ticks through TestHost.type and checks gas, cooldowns, spear ammo and the titan's state.
 * setUp and tearDown share the player and the titan field, and tearDown puts the player's strings,
 * equipment and the client skill mode back so the next test starts from the same state.
 */
package calnonor.aot.humanskills;

import static org.junit.jupiter.api.Assertions.*;

import calnonor.aot.TestHost;
import calnonor.aot.network.CalnoNorProgressionNetworking;
import calnonor.aot.client.humanskills.CalnoNorHumanSkillMode;
import daot.DannysAot;
import daot.SmallTitanEntity;
import daot.ThunderSpearEntity;
import daot.ThunderSpearItem;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HumanSkillSystemTest {
    /**
     * The host player is shared by every test, so its strings from method_5752 are copied once per
     * test instance, before setUp edits them, and put back in tearDown.
     */
    private final class_3222 player = TestHost.get().player();
    private final List<String> savedTags = List.copyOf(player.method_5752());
    private class_1309 titan;

    @BeforeEach
    void setUp() {
        // Drops any family string the host rolled, so brandt is the only family while the test
        // runs; the catalog check on ackerman_spin depends on that.
        for (String tag : savedTags) if (tag.startsWith("calnonor_family:")) player.method_5738(tag);
        player.method_5780("calnonor_family:brandt");
        // Level 20 unlocks thunder_spear_barrage, which the refusal test shows is locked at level
        // 5; the spawn line prints the new entity's id for the lookup below.
        String out = TestHost.type("/calnonor level Player 20", "spawn dannys-aot:small_titan 4 64 0", "tick");
        // The greedy prefix keeps the digits after the last "entity " in the output; with no match
        // the whole output is kept and parseInt throws, so a failed spawn fails setUp.
        titan = (class_1309) player.method_51469().method_8469(Integer.parseInt(out.replaceAll("(?s).*entity (\\d+).*", "$1")));
    }

    @AfterEach
    void tearDown() {
        // The skill mode is read and reset through static calls, so without this reset the mode
        // the key press turned on would carry into the next test.
        CalnoNorHumanSkillMode.reset();
        titan.method_31472();
        // Spears fired by the barrage stay in the world after the test, so any left are removed
        // here.
        for (class_1297 e : player.method_51469().entities()) if (e instanceof ThunderSpearEntity) e.method_31472();
        player.method_5673(class_1304.field_6174, class_1799.field_8037);
        player.method_5673(class_1304.field_6173, class_1799.field_8037);
        // Clears and refills the same collection rather than removing single strings, so slot and
        // family strings a test added are dropped too.
        player.method_5752().clear();
        player.method_5752().addAll(savedTags);
        // Pushes the restored strings back out so the skill and progression views match the player
        // before the final tick.
        CalnoNorHumanSkillSystem.sync(player);
        CalnoNorProgressionNetworking.sync(player, false);
        TestHost.type("tick");
    }

    /**
     * Puts ODM gear with the given gas into slot field_6174 and returns that same stack, so a test
     * can read the gas left after a skill spends it.
     */
    private class_1799 gearWithGas(int gas) {
        class_1799 gear = new class_1799(DannysAot.ODM_GEAR);
        DannysAot.setGasOnGear(gear, gas);
        player.method_5673(class_1304.field_6174, gear);
        return gear;
    }

    @Test
    void slotKeyInSkillModeCutsTheNapeAndSpendsGas() {
        class_1799 gear = gearWithGas(50);
        assertTrue(CalnoNorHumanSkillSystem.equip(player, 0, "nape_cut"));
        float before = titan.method_6032();

        // The mode key turns skill mode on; the HUD dump must then show the mode title and the
        // name of the skill in slot 0.
        String hud = TestHost.type("tick", "key key.calnonor.human_skill_mode", "hud");
        assertTrue(CalnoNorHumanSkillMode.active());
        assertTrue(hud.contains("'HUMAN SKILLS'") && hud.contains("'Nape Cut'"), hud);
        // With the mode on, hotbar key 1 fires slot 0 through the use packet; eight ticks cover
        // the cut's delay and the effect packet sent back to the client.
        String out = TestHost.type("key key.hotbar.1", "tick 8");
        assertTrue(out.contains("re-legal-aot:human_skill_use delivered to the server"), out);
        assertTrue(out.contains("re-legal-aot:human_skill_fx delivered to the client"), out);
        // The nape cut costs 10 gas here: 50 before the use, 40 after.
        assertEquals(40, DannysAot.getGasOnGear(gear));
        assertTrue(titan.method_6032() < before, "the nape cut lands after its delay");

        // A second press right away falls inside the cooldown, reported as 5 s left, and the gas
        // stays at 40.
        out = TestHost.type("key key.hotbar.1", "tick");
        assertTrue(out.contains("[action bar] Skill on cooldown: 5 s"), out);
        assertEquals(40, DannysAot.getGasOnGear(gear), "a skill on cooldown spends nothing");
    }

    @Test
    void slotRefusesWithoutGasLockedOrOutsideTheFamily() {
        // Zero gas makes tendon_cut fail at use time, and the check below shows the refusal starts
        // no cooldown.
        gearWithGas(0);
        CalnoNorHumanSkillSystem.equip(player, 1, "tendon_cut");
        assertFalse(CalnoNorHumanSkillSystem.useSlot(player, 1), "no gas");
        assertEquals(0, CalnoNorHumanSkillState.cooldownLeft(player, "tendon_cut"), "a refused skill starts no cooldown");

        // equip refuses a skill the family lacks, so the slot string is written by hand to show
        // that useSlot checks the family on its own.
        assertFalse(CalnoNorHumanSkillSystem.equip(player, 2, "ackerman_spin"));
        player.method_5780(CalnoNorHumanSkillState.SLOT_TAG + "2:ackerman_spin");
        assertFalse(CalnoNorHumanSkillSystem.useSlot(player, 2), "family without that skill");
        assertTrue(CalnoNorHumanSkillCatalog.visibleForFamily("brandt").stream().noneMatch(s -> s.id().equals("ackerman_spin")));

        CalnoNorHumanSkillSystem.equip(player, 3, "thunder_spear_barrage");
        // Dropping to level 5 after equipping shows useSlot checks the level again at use time;
        // equip of multi_nape_cut is refused at this level as well.
        TestHost.type("/calnonor level Player 5", "tick");
        assertFalse(CalnoNorHumanSkillSystem.useSlot(player, 3), "locked below its level");
        assertFalse(CalnoNorHumanSkillSystem.equip(player, 4, "multi_nape_cut"));
        // Slot 5 was never equipped in this test.
        assertFalse(CalnoNorHumanSkillSystem.useSlot(player, 5), "empty slot");
    }

    @Test
    void barrageFiresTheConfiguredSpearsOneAmmoEach() {
        CalnoNorHumanSkillSystem.equip(player, 0, "thunder_spear_barrage");
        // With no thunder spears in slot field_6173 there is nothing to fire, so the use is
        // refused.
        assertFalse(CalnoNorHumanSkillSystem.useSlot(player, 0), "no launcher, no ammo");
        // Five spears, so after the barrage 5 minus the configured count must remain.
        class_1799 spears = new class_1799(new ThunderSpearItem(new class_1792.class_1793()), 5);
        player.method_5673(class_1304.field_6173, spears);
        assertTrue(CalnoNorHumanSkillSystem.useSlot(player, 0));
        // Waits interval times count ticks so every spear has fired; for example an interval of 4
        // with a count of 3 would wait 12 ticks.
        TestHost.type("tick " + (BarrageConfig242.interval() * BarrageConfig242.count()));
        assertEquals(5 - BarrageConfig242.count(), spears.method_7947());
        // Every fired spear must lodge in the titan, so the number lodged there equals the
        // configured count.
        assertEquals(BarrageConfig242.count(), player.method_51469().entities().stream()
                .filter(e -> e instanceof ThunderSpearEntity spear && spear.getLodgeEntity() == titan).count());
    }

    @Test
    void blindSlashStrikesTheEyesAsAHumanSkill() {
        CalnoNorHumanSkillSystem.equip(player, 0, "blind_slash");
        assertTrue(CalnoNorHumanSkillSystem.useSlot(player, 0));
        // Eight ticks cover the strike's delay, as with the nape cut.
        TestHost.type("tick 8");
        assertTrue(((SmallTitanEntity) titan).isEyeHurt());
        // The hook reports the eye strike only on the tick it lands; one more tick and it reads
        // false.
        assertTrue(HumanSkillExtensions.eyeStrike(titan), "the blindness hook sees the human eye strike on its tick");
        TestHost.type("tick");
        assertFalse(HumanSkillExtensions.eyeStrike(titan));
    }
}
