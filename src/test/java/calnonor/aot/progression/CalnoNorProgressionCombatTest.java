/*
 * Checks the level-gap damage scaling that the combat mixins apply between a player and a pure
 * titan. Each test spawns one titan at 5 64 0 through the host, keeps it for discard afterwards
 * and clears the career tags. The player's level is set directly with setLevelForAdmin. Damage is
 * compared as a ratio against a level-1 baseline so the base amount cancels out. Passives are
 * added as calnonor_career: tags.
 */
package calnonor.aot.progression;

import static org.junit.jupiter.api.Assertions.assertEquals;

import calnonor.aot.TestHost;
import calnonor.aot.balance.CalnoNorTitanDamageBalancer;
import daot.BladeItem;
import daot.DannysAot;
import daot.TitanEntity;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The human damage scaling the nape hook (CalnoNorShifterDamageBalanceMixin) and the hurt hook (CalnoNorProgressionDamageMixin) call. */
class CalnoNorProgressionCombatTest {
    /**
     * Kept so reset can discard the titan even when an assertion fails.
     */
    private class_1309 titan;

    @AfterEach
    void reset() {
        if (titan != null) titan.method_31472();
        CalnoNorPlayerProgressionTest.clearCareer();
    }

    private static class_1309 spawnTitan() {
        String out = TestHost.type("spawn dannys-aot:titan 5 64 0");
        // Pulls the printed entity id out of the spawn output with a dot-all regex and looks it up
        // in the overworld.
        return (class_1309) TestHost.get().server().method_30002()
                .method_8469(Integer.parseInt(out.replaceAll("(?s).*entity (\\d+).*", "$1")));
    }

    @Test
    void napeDamageScalesWithTheLevelGapAndPassives() {
        class_3222 player = TestHost.get().player();
        titan = spawnTitan();
        class_1282 hit = new class_1282("player", player, player);
        // Level 7 is the reference that the level gap is measured from.
        assertEquals(7, CalnoNorProgressionCombat.recommendedLevel(titan));

        CalnoNorPlayerProgression.setLevelForAdmin(player, 1);
        float low = CalnoNorProgressionCombat.modifyNape(titan, hit, 10.0F); // 6 levels under: x0.35
        CalnoNorPlayerProgression.setLevelForAdmin(player, 17);
        float high = CalnoNorProgressionCombat.modifyNape(titan, hit, 10.0F); // 10 over: x1.55
        // The ratio cancels the base damage, leaving only the two gap factors.
        assertEquals(1.55 / 0.35, high / low, 1e-3);
        CalnoNorPlayerProgression.setLevelForAdmin(player, 9);
        // Level 9 is 2 over: x1.11.
        assertEquals(1.11 / 0.35, CalnoNorProgressionCombat.modifyNape(titan, hit, 10.0F) / low, 1e-3);

        player.method_5780("calnonor_career:passive_titan_hunter");
        player.method_5780("calnonor_career:passive_nape_precision");
        // Each of the two passives multiplies by 1.12 on top of the level factor.
        assertEquals(1.11 * 1.12 * 1.12 / 0.35, CalnoNorProgressionCombat.modifyNape(titan, hit, 10.0F) / low, 1e-3);
        // Not a titan: unchanged.
        assertEquals(10.0F, CalnoNorProgressionCombat.modifyNape(player, hit, 10.0F));
    }

    /**
     * A hit scales by the level gap, a fall by the landing passive; the shifter nape path's hit is
     * left alone; a pure titan's nape kill, as the titan mod deals it, needs a blade, the flank and, under its level, cuts.
     */
    @Test
    void hurtScalesByLevelFallsByLandingAndPureNapeKillsByCuts() {
        class_3222 player = TestHost.get().player();
        titan = spawnTitan();
        class_1282 hit = new class_1282("player", player, player);
        CalnoNorPlayerProgression.setLevelForAdmin(player, 1);
        float low = CalnoNorProgressionCombat.modifyHurt(titan, hit, 10.0F);
        CalnoNorPlayerProgression.setLevelForAdmin(player, 20);
        // 13 over gives the same x1.55 that 10 over gives on the nape path.
        assertEquals(1.55 / 0.35, CalnoNorProgressionCombat.modifyHurt(titan, hit, 10.0F) / low, 1e-3);
        CalnoNorTitanDamageBalancer.applyNapeAmount(titan, hit, 10.0F);
        // Once applyNapeAmount has handled this hit, modifyHurt passes the 10 through unscaled, so
        // the nape hit is not scaled a second time.
        assertEquals(10.0F, CalnoNorProgressionCombat.modifyHurt(titan, hit, 10.0F), "scaled on the nape path");

        class_1282 fall = new class_1282("fall", null, null);
        float fell = CalnoNorProgressionCombat.modifyHurt(player, fall, 8.0F);
        player.method_5780("calnonor_career:passive_light_landing");
        // Light Landing cuts fall damage to a quarter.
        assertEquals(fell * 0.25F, CalnoNorProgressionCombat.modifyHurt(player, fall, 8.0F), 1e-4F);

        // What the titan mod's pure nape kill hurts its titan by.
        float[] kill = new float[1];
        // An anonymous titan whose overridden method only records the amount and returns false, so
        // hurtFromNape shows what a pure nape kill deals without harming anything.
        new TitanEntity(DannysAot.TITAN, titan.method_37908()) {
            @Override public boolean method_5643(class_1282 source, float amount) { kill[0] = amount; return false; }
        }.hurtFromNape(hit, 10.0F);
        CalnoNorPlayerProgression.setLevelForAdmin(player, 1);
        class_1799 held = player.method_6047();
        var at = player.method_19538();
        try {
            player.method_5814(5, 64, 5); // in front of the titan, which faces +z
            player.method_6122(class_1268.field_5808, new class_1799(new BladeItem(new class_1792.class_1793())));
            // Standing in front of the titan gives 0, even with a blade.
            assertEquals(0.0F, CalnoNorProgressionCombat.modifyHurt(titan, hit, kill[0]));
            // Beside the titan, on its flank.
            player.method_5814(0, 64, 0);
            assertEquals(titan.method_6063() / 4.0F, CalnoNorProgressionCombat.modifyHurt(titan, hit, kill[0]), 1e-3F, "6 levels under: 4 cuts");
            CalnoNorPlayerProgression.setLevelForAdmin(player, 7);
            // At the recommended level the kill amount passes through unchanged.
            assertEquals(kill[0], CalnoNorProgressionCombat.modifyHurt(titan, hit, kill[0]));
        } finally {
            // Restores the held item and position so later tests find the player as before.
            player.method_6122(class_1268.field_5808, held);
            player.method_5814(at.field_1352, at.field_1351, at.field_1350);
        }
    }
}
