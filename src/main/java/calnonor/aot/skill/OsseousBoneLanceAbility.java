/*
 * Routes osseous titan skills: the bone lance ID goes to LanceRuntime321, and every other ID is
 * passed by reflection to OsseousBoneSpikeAbility.trigger. It also adds the lance to the osseous
 * skill list and reports its cooldown through LanceRuntime321 and LanceBalance300.
 */
package calnonor.aot.skill;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import calnonor.aot.lance321.LanceRuntime321;
import calnonor.aot.settings.LanceBalance300;

public final class OsseousBoneLanceAbility {
    public static final String ID = "osseous.bone_spear_throw";

    private OsseousBoneLanceAbility() {}

    /**
     * Matches on equality, or treats the lance ID as equal when the skill being checked is the
     * giant spike.
     */
    public static boolean equalsGiantOrLance(String skillId, Object value) {
        return skillId.equals(value) || skillId.equals(OsseousBoneSpikeAbility.GIANT_SPIKE) && ID.equals(value);
    }

    public static boolean dispatch(Object title, Object skilledPlayer, String skillId) {
        if (ID.equals(skillId)) return LanceRuntime321.activate(title, skilledPlayer);
        // Any reflection failure, including an exception thrown inside trigger, is logged and
        // reported as not activated.
        try {
            Class<?> titan = Class.forName("calnonor.aot.OsseousTitanEntity");
            Class<?> player = Class.forName("net.minecraft.class_3222");
            Method trigger = Class.forName("calnonor.aot.skill.OsseousBoneSpikeAbility")
                    .getMethod("trigger", titan, player, String.class);
            return (Boolean) trigger.invoke(null, title, skilledPlayer, skillId);
        } catch (ReflectiveOperationException ex) {
            System.err.println("[Re-Legal] Bone spike dispatch failed: " + ex);
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    public static List<?> appendSkills(List<?> original, String family) {
        if (!"osseous".equals(family)) return original;
        var lance = CalnoNorSkillCatalog.find(ID);
        if (lance.isEmpty() || original.contains(lance.get())) return original;
        List<Object> skills = new ArrayList<>(original);
        skills.add(lance.get());
        return List.copyOf(skills);
    }

    /**
     * The lance's own remaining and total cooldowns replace the fallback values. Every other skill
     * keeps the fallback.
     */
    public static int remaining(int fallback, Object entity, String skillId) {
        return ID.equals(skillId) ? LanceRuntime321.remaining(entity) : fallback;
    }

    public static int total(int fallback, String skillId) {
        return ID.equals(skillId) ? LanceBalance300.cooldownTicks() : fallback;
    }

    public static void tick(Object entity) {
    }
}
