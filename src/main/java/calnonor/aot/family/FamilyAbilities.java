package calnonor.aot.family;

import daot.ShifterTitan;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.familytitan1987.FamilyTitanSkills1987;
import calnonor.aot.humanskills.CalnoNorHumanSkillState;
import calnonor.aot.humanskills.CalnoNorHumanSkillSystem;
import calnonor.aot.progression.CalnoNorProgressionCombat;
import calnonor.aot.team.TeamCombat;

/**
 * The generic family actives: war_command (TYBUR), hunting_instinct (ZACHARIAS), field_aid (VOSS),
 * reposition (FALKEN), covering_shot (BRANDT), royal_decree (FRITZ), refined_maneuver (AZUMABITO)
 * and ackerman_awakening (ACKERMAN). FamilyAbilities213Mixin scales their numbers from the settings.
 */
public final class FamilyAbilities {
    /** Game tick at which a field aid treatment completes. */
    private static final Map<UUID, Long> TREATMENTS = new HashMap<>();

    private FamilyAbilities() {}

    /** Titans within 64 blocks of the player, the nearest first. */
    public static List<class_1309> titans(class_3222 player) {
        List<class_1309> found = new ArrayList<>(player.method_51469().method_8390(class_1309.class, player.method_5829().method_1014(64.0D),
                entity -> entity.method_5805() && CalnoNorProgressionCombat.isTitan(entity)));
        class_243 origin = player.method_19538();
        found.sort(Comparator.comparingDouble(titan -> titan.method_19538().method_1025(origin)));
        return found;
    }

    /** Allies within 16 blocks, the player included, come under war_command. */
    public static boolean command(class_3222 player) {
        Predicate<class_3222> side = target -> target == player || CalnoNorFamilySkillSystem.isAlly(player, target);
        List<class_3222> allies = player.method_51469().method_8390(class_3222.class, player.method_5829().method_1014(16.0D),
                target -> side.test(target) && player.method_5858(target) <= 256.0D);
        for (class_3222 ally : allies) CalnoNorHumanSkillState.startEffect(ally, "war_command", 0);
        CalnoNorHumanSkillSystem.fx(player, 0, "war_command");
        return true;
    }

    /** Runs the family active in the slot; only a human (not in a titan body) may use it. */
    public static boolean use(class_3222 player, String skill, int slot) {
        if (!human(player)) return false;
        return switch (skill) {
            case "war_command" -> command(player);
            case "hunting_instinct" -> hunt(player);
            case "field_aid" -> aid(player);
            case "reposition" -> dodge(player);
            case "covering_shot" -> cover(player);
            case "royal_decree" -> Suppression.apply(player);
            case "refined_maneuver", "ackerman_awakening" -> effect(player, skill);
            default -> false;
        };
    }

    public static boolean human(class_3222 player) {
        return CalnoNorProgressionCombat.isHuman(player);
    }

    private static boolean effect(class_3222 player, String skill) {
        CalnoNorHumanSkillState.startEffect(player, skill, 0);
        CalnoNorHumanSkillSystem.fx(player, 0, skill);
        return true;
    }

    /** Damage factor for an entity under war_command. */
    public static float commandDefense(class_1297 entity) {
        return entity instanceof class_1657 player && CalnoNorHumanSkillState.effectActive(player, "war_command") ? 0.85F : 1.0F;
    }

    /** Taking damage interrupts a field aid treatment. */
    public static void hurt(class_3222 player) {
        if (TREATMENTS.remove(player.method_5667()) == null) return;
        CalnoNorHumanSkillState.endEffect(player, "field_aid");
        player.method_7353(class_2561.method_43471("message.calnonor.family.field_aid_interrupted"), true);
    }

    /** Each tick: war_command mends 0.0125 health; a finished field aid treatment heals 8. */
    public static void tick(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            if (CalnoNorHumanSkillState.effectActive(player, "war_command")) player.method_6025(0.0125F);
            Long done = TREATMENTS.get(player.method_5667());
            if (done != null && done <= player.method_37908().method_8510()) {
                TREATMENTS.remove(player.method_5667());
                player.method_6025(8.0F);
            }
            CalnoNorFamilySkillSystem.applyModifiers(player);
        }
    }

    /** field_aid: a 60-tick treatment. */
    private static boolean aid(class_3222 player) {
        CalnoNorHumanSkillState.startEffect(player, "field_aid", 0, 60);
        TREATMENTS.put(player.method_5667(), player.method_37908().method_8510() + 60L);
        CalnoNorHumanSkillSystem.fx(player, 0, "field_aid");
        return true;
    }

    /** reposition: a sideways leap, to the left or the right at random. */
    public static boolean dodge(class_3222 player) {
        class_243 look = player.method_5720();
        boolean left = player.method_59922().method_43048(2) == 0;
        double side = left ? 1.0D : -1.0D;
        player.method_18800(look.field_1350 * side * 1.6D, 0.25D, -look.field_1352 * side * 1.6D);
        player.field_6037 = true;
        CalnoNorHumanSkillSystem.fx(player, left ? 1 : 0, "reposition");
        return true;
    }

    /** hunting_instinct: faster for 160 ticks, and told how many titans are around. */
    public static boolean hunt(class_3222 player) {
        CalnoNorHumanSkillState.startEffect(player, "hunting_instinct", 0, 160);
        List<class_1309> found = titans(player);
        int nearest = found.isEmpty() ? 0 : (int) Math.sqrt(player.method_5858(found.get(0)));
        player.method_7353(class_2561.method_43469("message.calnonor.family.hunting_instinct", found.size(), nearest), true);
        CalnoNorHumanSkillSystem.fx(player, 0, "hunting_instinct");
        return true;
    }

    /** covering_shot: staggers the nearest titan within 32 blocks. */
    private static boolean cover(class_3222 player) {
        class_1309 target = CalnoNorHumanSkillSystem.nearestTitan(player, 32.0D);
        if (target == null) {
            player.method_7353(class_2561.method_43471("message.calnonor.human_skill.no_target"), true);
            return false;
        }
        impact(player, target);
        CalnoNorHumanSkillSystem.fx(player, 0, "covering_shot");
        return true;
    }

    /** Stuns the target for 20 ticks and weakens it for 60. */
    public static void impact(class_3222 player, class_1309 target) {
        target.method_6092(new class_1293(class_1294.field_5909, 20, 6));
        target.method_6092(new class_1293(class_1294.field_5911, 60, 0));
    }

    /**
     * Whether the target is on the player's side: a player TeamCombat protects, or a titan body
     * ridden by the player or by such a player.
     */
    public static boolean ally(class_3222 player, class_1309 target) {
        if (player == null || target == null) return false;
        class_1297 rider = target instanceof ShifterTitan ? target.method_31483() : target;
        if (!(rider instanceof class_3222 other)) return false;
        if (target != other && FamilyTitanSkills1987.body(other) != target) return false;
        return other == player || TeamCombat.protects(player, other);
    }
}
