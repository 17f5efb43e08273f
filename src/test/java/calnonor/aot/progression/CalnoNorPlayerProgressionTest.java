/*
 * Drives player career progression through the shared test host: the admin level command, XP from
 * titan kills, the max-level game rule, division choice, skill and passive unlocks, and copying on
 * respawn. Career state lives in prefixed tags on the player, which clearCareer strips and resyncs
 * after every test. The reset also removes leftover titans and restores calnonorMaxLevel 50. Most
 * checks compare the server value with the client mirror after a tick, since payloads are
 * delivered on the tick. One test reads the command class bytecode with ASM to confirm that the
 * mixin's targets exist.
 */
package calnonor.aot.progression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calnonor.aot.CalnoNorCommands;
import calnonor.aot.TestHost;
import calnonor.aot.client.gui.CalnoNorHumanPassivesScreen;
import calnonor.aot.client.gui.CalnoNorProgressionScreen;
import calnonor.aot.client.humanskills.CalnoNorClientHumanSkills;
import calnonor.aot.client.progression.CalnoNorClientProgression;
import calnonor.aot.mixin.MaxLevelCommandMixin;
import calnonor.aot.network.CalnoNorProgressionPayloads;
import calnonor.aot.progression.CalnoNorProgressionCatalog.Division;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.injection.Redirect;

class CalnoNorPlayerProgressionTest {
    /** Career tags of the shared player; the test leaves none behind. */
    static void clearCareer() {
        // Also called by the combat and titan tests, so every prefix any of them writes is listed
        // here.
        class_3222 player = TestHost.get().player();
        // Copies the tag set first, because removing tags while streaming over the live set would
        // change it during iteration.
        List.copyOf(player.method_5752()).stream().filter(tag -> tag.startsWith("calnonor_xp:")
                || tag.startsWith("calnonor_division:") || tag.startsWith("calnonor_career:")
                || tag.startsWith("calnonor_titan_kills:") || tag.startsWith("calnonor_titan_upgrade:"))
                .forEach(player::method_5738);
        // Pushes the emptied career to the client; the following tick delivers it so the client
        // mirrors reset too.
        calnonor.aot.network.CalnoNorProgressionNetworking.sync(player, false);
        TestHost.type("tick");
    }

    @AfterEach
    void reset() {
        // Closes any open screen so a career screen left by one test does not take another test's
        // clicks.
        TestHost.get().client().method_1507(null);
        clearCareer();
        // Iterates over a copy so discarding does not change the world's list mid-loop; only
        // titans go, never the player.
        for (var e : List.copyOf(TestHost.get().server().method_30002().entities())) {
            if (e != TestHost.get().player() && e instanceof daot.TitanEntity) e.method_31472();
        }
        // Restores the cap that the level-cap test changes to 40 and then 60.
        TestHost.type("/gamerule calnonorMaxLevel 50", "tick");
    }

    @Test
    void adminLevelCommandSetsTheLevelAndTheClientFollows() {
        String out = TestHost.type("/calnonor level Player 12", "tick");
        assertTrue(out.contains("Set the level of Player to 12"), out);
        assertEquals(12, CalnoNorPlayerProgression.getLevel(TestHost.get().player()));
        assertEquals(12, CalnoNorClientProgression.level());
        // Level 12 gives 11 points, one for each level above 1, as level 8 giving 7 later
        // confirms.
        assertEquals(11, CalnoNorClientProgression.skillPoints());

        // The argument's bound as the command registers it (the mixin that raises it is not applied).
        out = TestHost.type("/calnonor level Player 31");
        // 31 is above the registered bound of 30, so the command errors and the level stays 12.
        assertTrue(out.contains("[error]"), out);
        assertEquals(12, CalnoNorPlayerProgression.getLevel(TestHost.get().player()));
    }

    /** MaxLevelCommandMixin applies only where it finds its targets: the one bound 30 in register, and setLevelForAdmin in the lambda it names. */
    @Test
    void maxLevelCommandMixinFindsItsTargetsInTheLevelCommand() throws Exception {
        // Reads the lambda name from the mixin's own Redirect annotation, so the check follows
        // whatever method the mixin names.
        String lambda = MaxLevelCommandMixin.class.getDeclaredMethod("calnonor$validateCommandLevel", class_3222.class, int.class)
                .getAnnotation(Redirect.class).method()[0];
        ClassNode commands = new ClassNode();
        // Parses the command class bytes from the classpath into an ASM tree.
        try (InputStream in = CalnoNorCommands.class.getResourceAsStream("CalnoNorCommands.class")) {
            new ClassReader(in).accept(commands, 0);
        }
        // The merge function keeps the first of any same-named overloads, so toMap does not throw
        // on duplicates.
        Map<String, MethodNode> methods = commands.methods.stream().collect(Collectors.toMap(m -> m.name, m -> m, (a, b) -> a));
        // Exactly one int-operand instruction pushing 30 may appear in register, the single bound
        // the mixin targets.
        assertEquals(1, Arrays.stream(methods.get("register").instructions.toArray())
                .filter(insn -> insn instanceof IntInsnNode n && n.operand == 30).count());
        // The named lambda must exist and call setLevelForAdmin, the call the redirect replaces.
        assertTrue(methods.containsKey(lambda) && Arrays.stream(methods.get(lambda).instructions.toArray())
                .anyMatch(insn -> insn instanceof MethodInsnNode call && call.name.equals("setLevelForAdmin")), lambda);
    }

    @Test
    void theClientsHumanSkillsFollowALevelUpAndTheLevelCommand() {
        TestHost.type("/calnonor level Player 2", "tick");
        assertFalse(CalnoNorClientHumanSkills.isUnlocked("tendon_cut"));
        // 200 XP from level 2 reaches level 3, which unlocks tendon_cut on the client after the
        // tick.
        CalnoNorPlayerProgression.addXp(TestHost.get().player(), 200);
        TestHost.type("tick");
        assertTrue(CalnoNorClientHumanSkills.isUnlocked("tendon_cut"), "level 3");
        // Lowering the level by command locks the skill again on the client.
        TestHost.type("/calnonor level Player 1", "tick");
        assertFalse(CalnoNorClientHumanSkills.isUnlocked("tendon_cut"));
    }

    @Test
    void levelIsCappedByTheMaxLevelRuleButXpKeepsCounting() {
        class_3222 player = TestHost.get().player();
        TestHost.type("/gamerule calnonorMaxLevel 40");
        // What MaxLevelCommandMixin's redirect ends in.
        CalnoNorPlayerProgression.setLevelForAdmin(player, 100);
        assertEquals(40, CalnoNorPlayerProgression.getLevel(player));
        // A million XP leaves the level at 40, and xpNeeded reports 0 at the cap.
        CalnoNorPlayerProgression.addXp(player, 1_000_000);
        assertEquals(40, CalnoNorPlayerProgression.getLevel(player));
        assertEquals(0, CalnoNorPlayerProgression.xpNeeded(player));

        // Raising the cap resyncs every player; the level reads 60 with no new XP, so the XP
        // earned past the old cap was kept.
        String out = TestHost.type("/gamerule calnonorMaxLevel 60", "tick");
        assertTrue(out.contains("progression_sync"), out);
        assertEquals(60, CalnoNorPlayerProgression.getLevel(player));
        assertEquals(60, CalnoNorClientProgression.level());
    }

    @Test
    void killingTitansGivesXpAndLevels() {
        class_3222 player = TestHost.get().player();
        String out = TestHost.type("spawn dannys-aot:titan 5 64 0", "spawn dannys-aot:titan 6 64 0");
        // Collects the printed entity ids of both spawns in spawn order.
        List<Integer> ids = java.util.regex.Pattern.compile("entity (\\d+)").matcher(out).results()
                .map(m -> Integer.parseInt(m.group(1))).toList();
        // A pure titan's recommended level is 7: 70 XP each, credited once.
        out = TestHost.type("hurt " + ids.get(0) + " 99999", "tick 2", "hurt " + ids.get(0) + " 5", "tick 2");
        assertEquals(70, CalnoNorPlayerProgression.totalXp(player));
        // 70 XP is still level 1; the second kill's 140 reaches level 2.
        assertEquals(1, CalnoNorPlayerProgression.getLevel(player));
        out = TestHost.type("hurt " + ids.get(1) + " 99999", "tick 2");
        assertEquals(140, CalnoNorPlayerProgression.totalXp(player));
        assertEquals(2, CalnoNorPlayerProgression.getLevel(player));
        // The level-up chat names the rank for the new level.
        assertTrue(out.contains("[chat] Level 2 reached: Trainee"), out);
        assertEquals(140, CalnoNorClientProgression.totalXp());
        assertEquals(2, CalnoNorClientProgression.level());
    }

    @Test
    void careerScreenSignsADivisionOnlyOnce() {
        class_3222 player = TestHost.get().player();
        // The career key first opens the passives screen.
        TestHost.type("tick", "key key.calnonor.career");
        assertTrue(TestHost.get().client().field_1755 instanceof CalnoNorHumanPassivesScreen);
        // The passives screen's "career tree" nav button, then the Survey Corps card.
        TestHost.type("click 60 36");
        assertTrue(TestHost.get().client().field_1755 instanceof CalnoNorProgressionScreen);
        assertTrue(TestHost.type("screen").contains("SIGN THIS REGIMENT"));
        // Clicking the card sends a choose-division payload, and the tick delivers it to the
        // server.
        String out = TestHost.type("click 90 130", "tick");
        assertTrue(out.contains("progression_choose_division delivered to the server"), out);
        assertEquals(Division.SURVEY, CalnoNorPlayerProgression.division(player));
        assertEquals("survey", CalnoNorClientProgression.division());
        assertTrue(TestHost.type("screen").contains("Survey Corps // SCOUT"));

        // A second choice sent straight from the client is refused with an action-bar message,
        // leaving Survey on both sides.
        ClientPlayNetworking.send(new CalnoNorProgressionPayloads.ChooseDivision("garrison"));
        out = TestHost.type("tick");
        assertTrue(out.contains("[action bar] Your division has already been chosen."), out);
        assertEquals(Division.SURVEY, CalnoNorPlayerProgression.division(player));
        assertEquals("survey", CalnoNorClientProgression.division());
        // An unknown division id returns false.
        assertFalse(CalnoNorPlayerProgression.chooseDivision(player, "nowhere"));
    }

    @Test
    void careerSkillAndPassiveUnlockFromTheScreens() {
        class_3222 player = TestHost.get().player();
        // Sets the Survey division by tag, skipping the signing step.
        player.method_5780("calnonor_division:survey");
        // Level 3 gives 2 points, which the two unlocks below spend, leaving 0.
        TestHost.type("/calnonor level Player 3", "tick", "key key.calnonor.career");
        // Light Landing, the first passive card.
        String out = TestHost.type("click 100 90", "tick");
        assertTrue(out.contains("[chat] Unlocked: Light Landing"), out);
        // Blade Mastery I, the first node of the career tree.
        out = TestHost.type("click 60 36", "click 82 87", "tick");
        assertTrue(out.contains("[chat] Unlocked: Blade Mastery I"), out);
        assertTrue(CalnoNorPlayerProgression.hasSkill(player, "passive_light_landing"));
        assertTrue(CalnoNorPlayerProgression.hasSkill(player, "survey_blade_mastery_1"));
        assertTrue(CalnoNorClientProgression.hasSkill("survey_blade_mastery_1"));
        assertEquals(0, CalnoNorClientProgression.skillPoints());

        // Blade Mastery II needs level 6: refused, nothing spent.
        out = TestHost.type("click 82 120", "tick");
        assertTrue(out.contains("[action bar] Requires level 6."), out);
        assertFalse(CalnoNorPlayerProgression.hasSkill(player, "survey_blade_mastery_2"));
    }

    @Test
    void careerAndMasteryCarryOverOnRespawn() {
        class_3222 player = TestHost.get().player();
        CalnoNorPlayerProgression.setLevelForAdmin(player, 5);
        CalnoNorPlayerProgression.chooseDivision(player, "military_police");
        CalnoNorPlayerProgression.unlock(player, "passive_light_landing");
        CalnoNorTitanProgression.addKill(player, "beast");
        // Builds a new player in the same world with the same profile, as a respawn would.
        class_3222 respawned = new class_3222(TestHost.get().server(), player.method_51469(), player.method_7334());
        // The new player starts with a zero-XP tag, which the copy must overcome for level 5 to
        // read back.
        respawned.method_5780("calnonor_xp:0");
        // Fires the Fabric copy event directly; false tells listeners the old player did not stay
        // alive.
        net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(player, respawned, false);
        assertEquals(5, CalnoNorPlayerProgression.getLevel(respawned));
        assertEquals(Division.MILITARY_POLICE, CalnoNorPlayerProgression.division(respawned));
        assertTrue(CalnoNorPlayerProgression.hasSkill(respawned, "passive_light_landing"));
        assertEquals(1, CalnoNorTitanProgression.kills(respawned, "beast"));
    }

    @Test
    void unlockIsRefusedBelowTheLevelWithoutThePrerequisiteOrWithoutPoints() {
        class_3222 player = TestHost.get().player();
        // After clearCareer the player is level 1.
        assertFalse(CalnoNorPlayerProgression.unlock(player, "passive_light_landing"), "below level 2");
        CalnoNorPlayerProgression.setLevelForAdmin(player, 8);
        assertFalse(CalnoNorPlayerProgression.unlock(player, "passive_nape_precision"), "needs Deep Cut first");
        assertFalse(CalnoNorPlayerProgression.unlock(player, "survey_blade_mastery_1"), "no division yet");
        // Deep Cut has no prerequisite and is affordable at level 8.
        assertTrue(CalnoNorPlayerProgression.unlock(player, "passive_deep_cut"));
        assertFalse(CalnoNorPlayerProgression.unlock(player, "passive_deep_cut"), "already owned");
        assertTrue(CalnoNorPlayerProgression.unlock(player, "passive_nape_precision"));
        assertTrue(CalnoNorPlayerProgression.chooseDivision(player, "garrison"));
        assertFalse(CalnoNorPlayerProgression.unlock(player, "survey_blade_mastery_1"), "other division");

        // Level 8 gives 7 points: 2 spent, 5 left; the Garrison path 1 ranks 1-2 cost 1 each.
        for (String id : List.of("passive_light_landing", "passive_improved_impulse", "passive_gas_efficiency",
                "garrison_defense_mastery_1", "garrison_dmt_mobility_1")) {
            // Each unlock costs 1 and spends the remaining 5 points.
            assertTrue(CalnoNorPlayerProgression.unlock(player, id), id);
        }
        assertEquals(0, CalnoNorPlayerProgression.skillPoints(player));
        assertFalse(CalnoNorPlayerProgression.unlock(player, "garrison_defense_mastery_2"), "no points left");
        assertFalse(CalnoNorPlayerProgression.hasSkill(player, "garrison_defense_mastery_2"));
    }
}
