/*
 * Checks the ODM difficulty game rule and the untrained gas multiplier against the progression
 * catalog. The first test reads the shared host player's mode. It switches calnonorOdmDifficulty
 * with a typed command plus a tick, so the progression sync reaches the client. It then compares
 * the unlock level computed from the server mode with the level computed from the client mirror. A
 * finally block restores value 1 so later tests see NORMAL again. The second test calls
 * gasAmountMultiplier directly with a level, a division, an owned-skill predicate and an empty
 * string.
 */
package calnonor.aot.odm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.TestHost;
import calnonor.aot.progression.CalnoNorHumanEquipmentTraining;
import calnonor.aot.progression.CalnoNorProgressionCatalog;
import org.junit.jupiter.api.Test;

/** The unlock level OdmDifficultyProgressionMixin (server) and OdmDifficultyScreenMixin (career screen) read. */
class OdmDifficultyRuleTest {
    @Test
    void difficultySetsTheDmtUnlockLevelOnBothSides() {
        var player = TestHost.get().player();
        var dmt2 = CalnoNorProgressionCatalog.find("survey_dmt_mobility_2").orElseThrow();
        var blade2 = CalnoNorProgressionCatalog.find("survey_blade_mastery_2").orElseThrow();
        // At the default mode, DMT Mobility II needs level 5.
        assertEquals(5, OdmDifficultyBalance.requiredLevel(dmt2, OdmDifficultyRule.mode(player)));
        try {
            // The trailing tick lets the progression_sync packet arrive, so the client mirror is
            // checked after the change.
            String out = TestHost.type("/gamerule calnonorOdmDifficulty 0", "tick");
            assertTrue(out.contains("progression_sync delivered to the client"), out);
            assertEquals(OdmDifficultyBalance.EASY, OdmDifficultyRule.mode(player));
            assertEquals(OdmDifficultyBalance.EASY, OdmDifficultyClientState.mode());
            assertEquals(3, OdmDifficultyBalance.requiredLevel(dmt2, OdmDifficultyRule.mode(player)));
            assertEquals(3, OdmDifficultyBalance.requiredLevel(dmt2, OdmDifficultyClientState.mode()));
            // Blade Mastery II still needs 6 under EASY while the DMT node drops from 5 to 3.
            assertEquals(6, OdmDifficultyBalance.requiredLevel(blade2, OdmDifficultyClientState.mode()), "only DMT nodes move");
            // Value 3 is refused with an error line.
            assertTrue(TestHost.type("/gamerule calnonorOdmDifficulty 3").contains("[error]"));
        } finally {
            // Runs even when an assertion fails, because the host player is shared by every test;
            // the tick lets the client mirror return to NORMAL, which the check after the block
            // relies on.
            TestHost.type("/gamerule calnonorOdmDifficulty 1", "tick");
        }
        assertEquals(OdmDifficultyBalance.NORMAL, OdmDifficultyClientState.mode());
    }

    /** The gas an ODM use costs (what CalnoNorOdmGasAmountMixin scales by): twice as much untrained, the base amount once DMT-trained. */
    @Test
    void untrainedSoldiersSpendTwiceTheGasUntilDmtTraining() {
        // Started only for its setup; the returned host is not used.
        TestHost.get();
        var survey = CalnoNorProgressionCatalog.Division.SURVEY;
        // With no skills owned, the cost doubles at level 30.
        assertEquals(2.0D, CalnoNorHumanEquipmentTraining.gasAmountMultiplier(30, survey, id -> false, ""));
        // Owning any survey_dmt_mobility_ node at level 30 brings the cost back to the base 1.0.
        assertEquals(1.0D, CalnoNorHumanEquipmentTraining.gasAmountMultiplier(30, survey, id -> id.startsWith("survey_dmt_mobility_"), ""));
        // At level 1 the same predicate still gives 2.0, so the result depends on the level as
        // well as on the owned ids.
        assertEquals(2.0D, CalnoNorHumanEquipmentTraining.gasAmountMultiplier(1, survey, id -> id.startsWith("survey_dmt_mobility_"), ""));
    }
}
