package calnonor.aot.family;

import daot.ShifterTitan;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import calnonor.aot.humanskills.CalnoNorHumanSkillSystem;
import calnonor.aot.team.TeamCombat;

/**
 * royal_decree: the titan power of enemies around the caster is suppressed. A suppressed body or
 * shifter cannot use titan abilities (RoyalNetworkMixin, the founders, Falco, the primordial legion).
 */
public final class Suppression {
    /** Game tick at which each entity's suppression ends. */
    private static final Map<UUID, Long> UNTIL = new ConcurrentHashMap<>();

    private Suppression() {}

    public static boolean active(class_1297 entity) {
        Long end = entity == null ? null : UNTIL.get(entity.method_5667());
        return end != null && end > entity.method_37908().method_8510();
    }

    /** Suppresses enemy titan bodies within 24 blocks and their shifters for 160 ticks. */
    public static boolean apply(class_3222 caster) {
        long now = caster.method_37908().method_8510();
        int count = 0;
        for (class_1309 body : caster.method_51469().method_8390(class_1309.class, caster.method_5829().method_1014(24.0D),
                entity -> entity instanceof ShifterTitan && entity.method_5805() && !TeamCombat.protects(caster, entity)
                        && !caster.method_5667().equals(((ShifterTitan) entity).getShifterUUID()))) {
            suppress(body.method_5667(), now, 160);
            UUID shifter = ((ShifterTitan) body).getShifterUUID();
            if (shifter != null) suppress(shifter, now, 160);
            count++;
        }
        if (count == 0) {
            caster.method_7353(class_2561.method_43471("message.calnonor.human_skill.no_target"), true);
            return false;
        }
        caster.method_7353(class_2561.method_43469("message.calnonor.family.royal_decree", count), true);
        CalnoNorHumanSkillSystem.fx(caster, 0, "royal_decree");
        return true;
    }

    private static void suppress(UUID id, long now, int ticks) {
        UNTIL.put(id, now + ticks);
    }
}
