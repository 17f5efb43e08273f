/*
 * Drives each founder's skills directly through FounderSkillEngine.impact, WarhammerSkills201 and
 * the march step, rather than through key input, and counts what they leave in the world. setUp
 * pins the braus family, moves the player to 0 64 0, raises him to level 40 and lays a floor at y
 * 63. ride then grants, selects and spawns the chosen founder and waits out the 85-tick shift,
 * recording the id so tearDown can revoke it. tearDown dismounts, discards non-player entities
 * within 96 blocks, clears the floor, FounderEffects and the cooldown tags, and restores the level
 * and family.
 */
package calnonor.aot.founders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.CalnoNorTitanSelection;
import calnonor.aot.TestHost;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import daot.DannysAot;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1657;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each founder's skills, as the pilot's ability keys (FounderAbilityMixin) and the skill tick reach them. */
class FounderSkillsTest {
    /**
     * Level read in setUp before it is raised to 40, and put back in tearDown.
     */
    private int level;
    /**
     * Set by ride; tearDown revokes whatever id it holds.
     */
    private String founder = "";

    private static class_3222 p() {
        return TestHost.get().player();
    }

    @BeforeEach
    void setUp() {
        p().method_5738("calnonor_family:none");
        p().method_5780("calnonor_family:braus");
        p().method_5814(0, 64, 0);
        level = CalnoNorPlayerProgression.getLevel(p());
        CalnoNorPlayerProgression.setLevelForAdmin(p(), 40);
        // Lays field_10540 at y 63 under the spawn point before any founder is spawned.
        floor(class_2246.field_10540.method_9564());
    }

    @AfterEach
    void tearDown() {
        p().method_5848();
        // The player is excluded so the shared test player survives, and the 96-block box reaches
        // summons and spikes spread around the founder.
        p().method_51469().method_8390(class_1297.class, p().method_5829().method_1014(96), e -> !(e instanceof class_1657)).forEach(class_1297::method_31472);
        p().method_5814(0, 64, 0);
        // Replaces the floor with field_10124, undoing setUp's layer.
        floor(class_2246.field_10124.method_9564());
        FounderEffects.clear();
        FounderProgress.revoke(p(), founder);
        CalnoNorTitanSelection.setSelected(p(), "");
        p().method_5752().removeIf(tag -> tag.startsWith("calnonor_founder_cd187:"));
        CalnoNorPlayerProgression.setLevelForAdmin(p(), level);
        p().method_5738("calnonor_family:braus");
        p().method_5780("calnonor_family:none");
    }

    /** Ground for skills that place things on it. */
    private static void floor(class_2680 state) {
        // Covers x from -64 to 64 and z from -64 to 100, which is 129 by 165 columns at y 63, so
        // the floor reaches further along positive z.
        for (int x = -64; x <= 64; x++) for (int z = -64; z <= 100; z++) p().method_51469().method_8652(new class_2338(x, 63, z), state, 3);
    }

    private FounderEntity ride(String id) {
        founder = id;
        // The grant's result is ignored, so a founder that is already owned still gets selected
        // and spawned.
        FounderProgress.grant(p(), id);
        CalnoNorTitanSelection.setSelected(p(), id);
        FounderEntity entity = FounderTransformation.spawn(p(), p().method_51469(), id, true);
        TestHost.type("tick 85"); // the shift itself
        return entity;
    }

    private static void impact(FounderEntity founder, String id) {
        // Looks the ability up by its full namespaced id and applies its impact at once, with the
        // player as the caster.
        FounderSkillEngine.impact(founder, p(), FounderSkillCatalog.find(id));
    }

    @Test
    void everyFounderSkillIsItsOwnTitansOnlyAndFitsTheTrackedCooldownSlots() {
        // What FounderSkillsMixin / FounderProgressionMixin / FounderAbilityMixin answer for the host catalogs and keys.
        assertTrue(FounderSkillCatalog.allowed("founding_uri", "founding_uri.royal_mercy"));
        // A founder may use only its own namespaced skills, so another founder's skill and a plain
        // host skill are both refused.
        assertFalse(FounderSkillCatalog.allowed("founding_uri", "founding_karl.royal_oath"));
        assertFalse(FounderSkillCatalog.allowed("founding_uri", "attack.roar"));
        for (String id : FounderCatalog.IDS) {
            List<FounderSkillCatalog.Ability> skills = FounderSkillCatalog.forTitan(id);
            // The warhammer natives take their icons from the host's warhammer skills.
            assertEquals(skills.size(), skills.stream().map(FounderSkillCatalog.Ability::skill).filter(s -> s.ownerTitan().equals(id)).count());
            // Each founder has three to eight skills, the range the tracked cooldown slots hold.
            assertTrue(skills.size() >= 3 && skills.size() <= 8, id);
        }
    }

    @Test
    void urisVoiceFreezesPureTitansUntilItEndsAndTheirHitsCountForNothing() {
        FounderEntity uri = ride("founding_uri");
        // A pure titan of the host's TITAN type, placed 12 blocks along z from the player.
        class_1308 titan = DannysAot.TITAN.method_5883(p().method_51469());
        titan.method_5814(0, 64, 12);
        p().method_51469().method_8649(titan);
        impact(uri, "founding_uri.peacemaker_voice");
        assertTrue(FounderEffects.pacified(titan) && titan.method_5987());
        // Incoming damage from the frozen titan to the player is scaled down to nothing: 10 goes
        // in and 0 comes out.
        assertEquals(0f, FounderEffects.incoming(p(), p().method_48923().method_48812(titan), 10));
        // Saved as it was before the freeze (Founder187PeaceSaveMixin).
        net.minecraft.class_2487 saved = new net.minecraft.class_2487();
        FounderEffects.writePeace(titan, saved);
        // The saved NoAI flag is false, the state before the freeze, even though the titan is
        // frozen at this point.
        assertFalse(saved.method_10577("NoAI"));
        // Re-applied every server tick (FounderEffects.tick), then undone once the voice ends.
        titan.method_5977(false);
        TestHost.type("tick 1");
        assertTrue(titan.method_5987());
        // 110 more ticks outlast the voice, after which both the pacified mark and the freeze are
        // gone.
        TestHost.type("tick 110");
        assertFalse(FounderEffects.pacified(titan) || titan.method_5987());
    }

    @Test
    void karlRaisesEightGuardsOnceTwoSentinelsAndAnOathThatSoftensBlows() {
        FounderEntity karl = ride("founding_karl");
        impact(karl, "founding_karl.first_king_wall");
        // One wall gives 8 from FounderSummon.count with 10, and room then refuses a second wall,
        // so the guards are raised only once.
        assertEquals(8, FounderSummon.count(karl, 10));
        assertFalse(FounderSkillEngine.room(karl, FounderSkillCatalog.find("founding_karl.first_king_wall")));
        impact(karl, "founding_karl.wall_sentinels");
        // The sentinels are counted with 11 and number two.
        assertEquals(2, FounderSummon.count(karl, 11));
        impact(karl, "founding_karl.royal_oath");
        // Under the oath a 100-point hit on Karl from the player comes through as 65, and outgoing
        // gives 0.7 for Karl's own blows.
        assertEquals(65f, FounderEffects.incoming(karl, p().method_48923().method_48802(p()), 100), 0.01f);
        assertEquals(0.7f, FounderEffects.outgoing(karl));
    }

    @Test
    void erenMarchesThirtyEightBlocksWithWavesThrowsSixBonesAndCallsSixGiants() {
        FounderEntity eren = ride("founding_eren");
        impact(eren, "founding_eren.apocalypse_bones");
        // The six bones are counted as constructs.
        assertEquals(6, FounderConstruct.count(eren));
        impact(eren, "founding_eren.paths_army");
        assertEquals(6, FounderSummon.count(eren, 12));
        // paths_army adds six constructs on top of the six bones, which makes 12.
        assertEquals(12, FounderConstruct.count(eren));
        double z = eren.method_23321();
        // Calls the march step 130 times by hand with rising tick numbers instead of letting the
        // server tick.
        for (int tick = 0; tick < 130; tick++) FounderSkillEngine.march(eren, p(), tick);
        // The start point is taken as x 0, y 64 and Eren's starting z, matching setUp's 0 64 0,
        // and the distance must be 38 to within half a block.
        assertEquals(38, eren.method_19538().method_1022(new net.minecraft.class_243(0, 64, z)), 0.5);
        // The march adds five constructs, taking the count from 12 to 17.
        assertEquals(17, FounderConstruct.count(eren));
    }

    @Test
    void warhammerNativesNeedTheWeaponAndKeepSpikesWithinTheBudget() {
        FoundingWarhammer195 war = (FoundingWarhammer195) ride("founding_warhammer");
        // The body is moved down one block here and up one block at the end; native_4 has room
        // after the first move and none after the second.
        war.method_5784(net.minecraft.class_1313.field_6308, new net.minecraft.class_243(0, -1, 0));
        FounderSkillCatalog.Ability sweep = FounderSkillCatalog.find("founding_warhammer.native_1");
        FounderSkillCatalog.Ability dome = FounderSkillCatalog.find("founding_warhammer.native_5");
        // Summon Hammer toggles the weapon the sweep needs.
        for (int i = 0; i < 2; i++) {
            WarhammerSkills201.impact(war, p(), FounderSkillCatalog.find("founding_warhammer.native_9"));
            // Room for the sweep must follow weaponSummoned after each of the two native_9 calls,
            // so the sweep is usable exactly when the weapon is out.
            assertEquals(war.weaponSummoned(), WarhammerSkills201.room(war, sweep));
        }
        assertTrue(war.weaponSummoned());
        WarhammerSkills201.impact(war, p(), dome);
        List<FounderSpike201> spikes = p().method_51469().method_8390(FounderSpike201.class, war.method_5829().method_1014(96), e -> true);
        // One dome leaves 90 spikes within 96 blocks, and room then refuses a second dome, which
        // keeps the spike count within the budget.
        assertEquals(90, spikes.size());
        assertFalse(WarhammerSkills201.room(war, dome));
        assertTrue(WarhammerSkills201.room(war, FounderSkillCatalog.find("founding_warhammer.native_4")));
        war.method_5784(net.minecraft.class_1313.field_6308, new net.minecraft.class_243(0, 1, 0));
        assertFalse(WarhammerSkills201.room(war, FounderSkillCatalog.find("founding_warhammer.native_4")));
    }
}
