package calnonor.aot.ymir;

import daot.AttackTitanEntity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import calnonor.aot.balance.CalnoNorTitanDamageBalancer;
import calnonor.aot.settings.SkillTuning231;
import calnonor.aot.team.TeamCombat;

/**
 * Ymir Fritz, the first titan, built on the Attack Titan. Her pilot uses the eight skills of
 * YmirCatalog through the ability keys (YmirAbilityMixin); while a skill runs she faces the aim
 * yaw.
 */
public class YmirEntity extends AttackTitanEntity {
    public static final class_1299<YmirEntity> TYPE = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", YmirCatalog.ID),
            class_1299.class_1300.<YmirEntity>method_5903(YmirEntity::new, class_1311.field_6302)
                    .method_17687(3.0F, 16.0F)
                    .method_27299(128)
                    .method_27300(1)
                    .method_5905(YmirCatalog.ID));

    /** Skill lengths in ticks, by phase (1 to 8). */
    private static final int[] DURATION = {0, 20, 12, 100, 16, 80, 20, 400, 40};
    /** Stamina cost, by phase. */
    private static final float[] COST = {0.0F, 10.0F, 12.0F, 15.0F, 14.0F, 18.0F, 12.0F, 30.0F, 25.0F};
    /** Base damage, by phase; 0 for skills that deal none. */
    private static final float[] DAMAGE = {0.0F, 40.0F, 60.0F, 0.0F, 120.0F, 0.0F, 0.0F, 0.0F, 0.0F};
    public static final double ARENA_RADIUS = 24.0;

    private static final class_2940<Integer> SKILL = class_2945.method_12791(YmirEntity.class, class_2943.field_13327);
    private static final class_2940<Long> SKILL_SINCE = class_2945.method_12791(YmirEntity.class, class_2943.field_39965);
    private static final class_2940<Float> AIM_YAW = class_2945.method_12791(YmirEntity.class, class_2943.field_13320);

    /** World tick at which each phase is ready again. */
    private final long[] readyAt = new long[9];
    private final Set<UUID> hit = new HashSet<>();
    private int skillLength;

    public YmirEntity(class_1299<? extends YmirEntity> type, class_1937 world) {
        super(type, world);
    }

    public static void init() {
        FabricDefaultAttributeRegistry.register(TYPE, AttackTitanEntity.createAttributes());
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(SKILL, 0);
        builder.method_56912(SKILL_SINCE, 0L);
        builder.method_56912(AIM_YAW, 0.0F);
    }

    /** The running skill's phase, 0 when none. */
    public int activeSkill() { return field_6011.method_12789(SKILL); }
    public float aimYaw() { return field_6011.method_12789(AIM_YAW); }
    /** Ticks since the running skill began. */
    public double skillTicks() { return Math.max(0L, method_37908().method_8510() - field_6011.method_12789(SKILL_SINCE)); }

    /** The player riding in front steers. */
    @Override public class_1309 method_5642() { return method_31483() instanceof class_1657 player ? player : null; }

    /** The live, non-spectator shifter riding and steering Ymir. */
    public boolean pilot(class_1657 player) {
        return player != null && player.method_5805() && !player.method_7325() && method_5642() == player
                && player.method_5854() == this && player.method_5667().equals(getShifterUUID());
    }

    public boolean operational() {
        return method_5805() && !method_31481() && !isDefeated() && !isTransforming() && !isIncapacitated()
                && !isDismounting() && !isImpaled();
    }

    /**
     * Starts a skill for the pilot. Refused for an unknown id, while another skill runs, on
     * cooldown, while not operational, or without the stamina.
     */
    public boolean activateSkill(class_3222 player, String id) {
        int phase = YmirCatalog.phase(id);
        if (phase == 0 || !pilot(player) || !operational() || activeSkill() != 0) return false;
        long now = method_37908().method_8510();
        if (now < readyAt[phase]) return false;
        if (!consumeStamina(SkillTuning231.ymirCost(id, COST[phase]))) return false;
        readyAt[phase] = now + YmirCatalog.cooldown(id);
        skillLength = SkillTuning231.ymirDuration(phase, DURATION[phase]);
        hit.clear();
        field_6011.method_12778(AIM_YAW, player.method_36454());
        field_6011.method_12778(SKILL, phase);
        field_6011.method_12778(SKILL_SINCE, now);
        begin(phase, player);
        return true;
    }

    private boolean enemy(class_3222 player, class_1309 target) {
        return target != null && target != this && target != player && target.method_5805() && !target.method_7325()
                && target.method_5854() != this && !TeamCombat.protects(player, target);
    }

    private Iterable<class_1309> enemies(class_3222 player, double radius) {
        return method_37908().method_8390(class_1309.class, method_5829().method_1014(radius), target -> enemy(player, target));
    }

    private class_243 facing() {
        double yaw = Math.toRadians(aimYaw());
        return new class_243(-Math.sin(yaw), 0.0, Math.cos(yaw));
    }

    /** In front: the target lies within 90° either side of the aim yaw. */
    private boolean inFront(class_1297 target) {
        class_243 offset = target.method_19538().method_1020(method_19538());
        return offset.field_1352 * facing().field_1352 + offset.field_1350 * facing().field_1350 >= 0.0;
    }

    private void strike(class_1309 target, int phase) {
        CalnoNorTitanDamageBalancer.hurtExact(target, method_48923().method_48812(this), SkillTuning231.ymirCombat(phase, DAMAGE[phase]));
    }

    /** What a skill does as it starts. */
    private void begin(int phase, class_3222 player) {
        switch (phase) {
            // Paths Roots: every enemy within 16 blocks is rooted for the skill's length.
            case 5 -> { for (class_1309 target : enemies(player, 16.0)) target.method_6092(new class_1293(YmirStatus.ROOTED, skillLength, 0)); }
            // Founder Roar: enemies within 20 blocks are thrown back and slowed for 5 seconds.
            case 6 -> {
                for (class_1309 target : enemies(player, 20.0)) {
                    target.method_6005(1.5, method_23317() - target.method_23317(), method_23321() - target.method_23321());
                    target.method_6092(new class_1293(class_1294.field_5909, 100, 1));
                }
            }
            // Cradle of Titans: an arena around Ymir for the skill's length.
            case 7 -> YmirFields.open(method_37908(), method_19538(), ARENA_RADIUS, method_37908().method_8510() + skillLength, method_5667());
            // Primordial Creation: Ymir mends 30% of her health.
            case 8 -> method_6025(method_6063() * 0.3F);
            default -> {}
        }
    }

    /** What a running skill does each tick. */
    private void tickSkill(class_3222 player) {
        int phase = activeSkill();
        if (phase == 0) return;
        if (!operational()) { endSkill(); return; }
        int age = (int) skillTicks();
        if (player != null) field_6011.method_12778(AIM_YAW, player.method_36454());
        switch (phase) {
            // Primordial Advance: a lunge along the aim; enemies within 4 blocks of her are hit once.
            case 1 -> {
                method_18799(facing().method_1021(1.5));
                method_5784(net.minecraft.class_1313.field_6308, facing().method_1021(1.5));
                for (class_1309 target : enemies(player, 4.0)) if (hit.add(target.method_5667())) strike(target, 1);
            }
            // Ancestral Sweep: halfway through, everything in front within 10 blocks is hit and pushed.
            case 2 -> {
                if (age == skillLength / 2) for (class_1309 target : enemies(player, 10.0)) {
                    if (!inFront(target)) continue;
                    strike(target, 2);
                    target.method_6005(1.2, method_23317() - target.method_23317(), method_23321() - target.method_23321());
                }
            }
            // Origin Jaw: halfway through, the nearest enemy in front within 8 blocks is bitten.
            case 4 -> {
                if (age == skillLength / 2) {
                    class_1309 nearest = null;
                    for (class_1309 target : enemies(player, 8.0))
                        if (inFront(target) && (nearest == null || method_5858(target) < method_5858(nearest))) nearest = target;
                    if (nearest != null) strike(nearest, 4);
                }
            }
            default -> {}
        }
        if (age >= skillLength) endSkill();
    }

    private void endSkill() {
        if (activeSkill() == 7) YmirFields.close(method_5667());
        field_6011.method_12778(SKILL, 0);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!(method_37908() instanceof class_3218)) return;
        tickSkill(method_5642() instanceof class_3222 player && pilot(player) ? player : null);
    }

    /** Living Ribs: while it runs, Ymir takes half damage. */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return super.method_5643(source, activeSkill() == 3 ? amount * 0.5F : amount);
    }
}
