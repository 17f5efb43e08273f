/*
 * Carries out founder abilities. room() checks construct capacity and conflicting summons before a
 * cast. impact() dispatches on the ability's clip to spawn constructs and summons, apply effects
 * and play sounds. march() drives the march clip tick by tick, moving the founder and dropping
 * constructs. Every construct spawn goes through construct(), which enforces the cap of 24
 * constructs per founder.
 */
package calnonor.aot.founders;

import daot.ModSounds;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

import calnonor.aot.skill.FounderCombat187;

public final class FounderSkillEngine {
    public static boolean room(FounderEntity founder, FounderSkillCatalog.Ability ability) {
        // Each count matches what the clip spawns. eren_march spawns at march ticks 20, 40, 60, 80
        // and 100, which makes 5.
        int needed = switch (ability.clip()) { case "karl_wall" -> 8; case "karl_sentinels" -> 2; case "eren_march" -> 5; case "eren_bones" -> 6; case "eren_army" -> 6; default -> 1; };
        // Example: with 17 constructs, karl_wall needs 8, and 25 > 24 refuses the cast. Wall,
        // sentinels and army are also refused while a summon of kind 10, 11 or 12 already exists.
        return FounderConstruct.count(founder) + needed <= 24
                && (!ability.clip().equals("karl_wall") || FounderSummon.count(founder, 10) == 0)
                && (!ability.clip().equals("karl_sentinels") || FounderSummon.count(founder, 11) == 0)
                && (!ability.clip().equals("eren_army") || FounderSummon.count(founder, 12) == 0);
    }
    /**
     * Returns null when the center is null, the cap is reached, the area is not loaded, creation
     * fails, or the world rejects the entity. Callers may pass a null ground point straight in.
     */
    public static FounderConstruct construct(FounderEntity founder, int kind, class_243 center, float radius, int life, int delay, float yaw) {
        if (center == null || FounderConstruct.count(founder) >= 24 || !FounderCombat187.loaded(founder.method_37908(), center)) return null;
        FounderConstruct result = FounderSkillEntities.CONSTRUCT.method_5883(founder.method_37908());
        if (result == null) return null;
        result.configure(kind, founder, center, radius, life, delay, yaw);
        // A rejected entity gets method_31472() before null is returned.
        if (!founder.method_37908().method_8649(result)) { result.method_31472(); return null; }
        return result;
    }
    public static void impact(FounderEntity founder, class_3222 coordinator, FounderSkillCatalog.Ability ability) {
        class_243 center = founder.method_19538();
        class_243 forward = FounderCombat187.forward(founder.aimYaw());
        // side is used only by karl_sentinels, to offset its two points.
        class_243 side = new class_243(forward.field_1350, 0, -forward.field_1352);
        int life = ability.life();
        switch (ability.clip()) {
            case "uri_mercy" -> construct(founder, 1, center, 18, life, 0, founder.aimYaw());
            case "uri_memories" -> { FounderConstruct memory = construct(founder, 2, center, 32, life, 0, founder.aimYaw()); if (memory != null) memory.updateTargets(); }
            case "uri_voice" -> {
                // The construct lasts a fixed 32, while life sets the pacify duration.
                construct(founder, 3, center, 28, 32, 0, founder.aimYaw());
                // 784 is 28 × 28, matching the 28 used for the search area and the construct
                // radius.
                for (class_1309 target : FounderCombat187.targets(founder, coordinator, founder.method_5829().method_1014(28), false)) if (target instanceof class_1308 mob && FounderCombat187.pure(target) && target.method_19538().method_1025(center) <= 784) FounderEffects.pacify(mob, founder, life);
                founder.method_37908().method_43128(null, center.field_1352, center.field_1351, center.field_1350, ModSounds.ATTACK_TITAN_ROAR, class_3419.field_15251, 2f, .75f);
            }
            case "karl_wall" -> {
                // Eight points 45° apart at distance 14, with delays 0, 2, … 14. A point with no
                // ground skips both its summon and its construct.
                for (int i = 0; i < 8; i++) {
                    float yaw = founder.aimYaw() + i * 45f;
                    class_243 point = FounderCombat187.ground(founder.method_37908(), center.method_1019(FounderCombat187.forward(yaw).method_1021(14)));
                    if (point != null) {
                        FounderSummon.spawn(founder, 10, point, life, i * 2);
                        construct(founder, 8, point, 7, 35, i * 2, yaw);
                    }
                }
                founder.method_37908().method_43128(null, center.field_1352, center.field_1351, center.field_1350, ModSounds.ATTACK_TITAN_ROAR, class_3419.field_15251, 3f, .65f);
            }
            case "karl_sentinels" -> {
                for (int i = 0; i < 2; i++) {
                    // Two points 14 ahead, at -9 and +9 along side, with delays 0 and 6.
                    class_243 point = FounderCombat187.ground(founder.method_37908(), center.method_1019(forward.method_1021(14)).method_1019(side.method_1021(i == 0 ? -9 : 9)));
                    if (point != null) {
                        FounderSummon.spawn(founder, 11, point, life, i * 6);
                        construct(founder, 8, point, 8, 35, i * 6, founder.aimYaw());
                    }
                }
            }
            case "karl_oath" -> {
                // Stores founder.method_37908().method_8510() + life as the oath end.
                founder.setOath(founder.method_37908().method_8510() + life);
                FounderEffects.protect(founder, founder, life, .65f);
                construct(founder, 5, center, 22, life, 0, founder.aimYaw());
            }
            case "eren_bones" -> {
                class_243 end = FounderCombat187.aimedGround(founder);
                // Without an aimed ground point, nothing is spawned.
                if (end == null) return;
                class_243 start = FounderRig.joint(founder, "eye_hitbox", 1);
                // Junctions sit at 1/6 … 6/6 of the way from the eye joint to the target, so the
                // last lands on it. Example: a target 30 away gives spacing 5. Delays run 0, 5, …
                // 25.
                for (int i = 1; i <= 6; i++) {
                    class_243 junction = start.method_1019(end.method_1020(start).method_1021(i / 6.0));
                    construct(founder, 7, FounderCombat187.ground(founder.method_37908(), junction), 7.8f, life, (i - 1) * 5, founder.aimYaw());
                }
            }
            case "eren_army" -> {
                // Six points 60° apart at distance 30, with delays 0, 4, … 20. Clips with no case,
                // such as eren_march and the warhammer ones, do nothing here.
                for (int i = 0; i < 6; i++) {
                    float yaw = founder.aimYaw() + i * 60f;
                    class_243 point = FounderCombat187.ground(founder.method_37908(), center.method_1019(FounderCombat187.forward(yaw).method_1021(30)));
                    if (point != null) {
                        FounderSummon.spawn(founder, 12, point, life, i * 4);
                        construct(founder, 8, point, 10, 35, i * 4, yaw);
                    }
                }
            }
        }
    }
    public static void march(FounderEntity founder, class_3222 coordinator, int tick) {
        // Active only for ticks 20 to 119.
        if (tick < 20 || tick >= 120) return;
        class_243 forward = FounderCombat187.forward(founder.aimYaw());
        class_243 probe = founder.method_19538().method_1019(forward.method_1021(.38));
        // The founder moves 0.38 along forward on each active tick, but only when the probe point
        // ahead is loaded.
        if (FounderCombat187.loaded(founder.method_37908(), probe)) founder.method_5784(class_1313.field_6308, forward.method_1021(.38));
        // Fires at ticks 20, 40, 60, 80 and 100, placing a construct 16 ahead of the eye joint.
        if ((tick - 20) % 20 == 0) {
            class_243 eye = FounderRig.joint(founder, "eye_hitbox", 1);
            construct(founder, 6, FounderCombat187.ground(founder.method_37908(), eye.method_1019(forward.method_1021(16))), 36, 28, 0, founder.aimYaw());
        }
    }
    private FounderSkillEngine() {}
}
