package calnonor.aot.dragon;

import daot.AttackTitanEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8111;

import org.joml.Vector3f;

import calnonor.aot.settings.SkillTuning230;
import calnonor.aot.skill.RedDragonCombat;

/**
 * The Red Dragon: a wyvern built on the Attack Titan. Its rider flies it with RedDragonInput and
 * uses five skills on the ability keys 1 to 5: breath, dive, tail, gale and furnace heart. Without
 * a rider it fights on its own against autonomousEnemy targets.
 */
public class RedDragonEntity extends AttackTitanEntity {
    /** Flight modes: on the ground, taking off, hovering, gliding, landing. */
    public static final int GROUND = 0, TAKEOFF = 1, HOVER = 2, GLIDE = 3, LANDING = 4;
    public static final int BREATH = 1, DIVE = 2, TAIL = 3, GALE = 4, FURNACE = 5;
    /** Skill lengths in ticks, by skill number. */
    private static final int[] DURATION = {0, 30, 40, 14, 20, 30};
    /** Stamina cost, by skill number. */
    private static final float[] COST = {0.0F, 12.0F, 18.0F, 8.0F, 10.0F, 6.0F};
    public static final int MAX_HEAT = 3;

    private static final class_2940<Integer> FLIGHT = class_2945.method_12791(RedDragonEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> SKILL = class_2945.method_12791(RedDragonEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> HEAT = class_2945.method_12791(RedDragonEntity.class, class_2943.field_13327);
    private static final class_2940<Float> BANK = class_2945.method_12791(RedDragonEntity.class, class_2943.field_13320);
    private static final class_2940<Float> BREATH_POWER = class_2945.method_12791(RedDragonEntity.class, class_2943.field_13320);
    private static final class_2940<String> SKIN = class_2945.method_12791(RedDragonEntity.class, class_2943.field_13326);
    private static final class_2940<String> MOVE = class_2945.method_12791(RedDragonEntity.class, class_2943.field_13326);
    private static final class_2940<Long> MOVE_SINCE = class_2945.method_12791(RedDragonEntity.class, class_2943.field_39965);
    private static final class_2940<Long> ACTION_SINCE = class_2945.method_12791(RedDragonEntity.class, class_2943.field_39965);
    private static final class_2940<Long> IMPACT_TICK = class_2945.method_12791(RedDragonEntity.class, class_2943.field_39965);
    private static final class_2940<Float> IMPACT_SCALE = class_2945.method_12791(RedDragonEntity.class, class_2943.field_13320);
    private static final class_2940<Vector3f> IMPACT_POSITION = class_2945.method_12791(RedDragonEntity.class, class_2943.field_42237);
    private static final class_2940<Vector3f> IMPACT_NORMAL = class_2945.method_12791(RedDragonEntity.class, class_2943.field_42237);

    private float forward, side, vertical;
    private boolean boost;
    private long inputTick = Long.MIN_VALUE;
    private float lastYaw;
    private int modeTicks;
    /** World tick at which each skill (1 to 5) is ready again. */
    private final long[] readyAt = new long[6];
    /** Per-use hit sets handed to RedDragonCombat; cleared when a skill starts. */
    private final Set<UUID> hit = new HashSet<>();
    private final Set<UUID> deflected = new HashSet<>();
    private final List<class_243> tailJoints = new ArrayList<>();

    public RedDragonEntity(class_1299<? extends RedDragonEntity> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(FLIGHT, GROUND);
        builder.method_56912(SKILL, 0);
        builder.method_56912(HEAT, 0);
        builder.method_56912(BANK, 0.0F);
        builder.method_56912(BREATH_POWER, 1.0F);
        builder.method_56912(SKIN, RedDragonSkinProgress.DEFAULT);
        builder.method_56912(MOVE, "idle");
        builder.method_56912(MOVE_SINCE, 0L);
        builder.method_56912(ACTION_SINCE, 0L);
        // Far in the past, so no impact shows before the first dive lands.
        builder.method_56912(IMPACT_TICK, -100000L);
        builder.method_56912(IMPACT_SCALE, 1.0F);
        builder.method_56912(IMPACT_POSITION, new Vector3f());
        builder.method_56912(IMPACT_NORMAL, new Vector3f(0.0F, 1.0F, 0.0F));
    }

    // --- state read by the skills, the rig, the renderer and the HUD ---
    public int flightMode() { return field_6011.method_12789(FLIGHT); }
    /** Taking off, hovering or gliding; landing already counts as down. */
    public boolean airborne() { int mode = flightMode(); return mode == TAKEOFF || mode == HOVER || mode == GLIDE; }
    public int activeSkill() { return field_6011.method_12789(SKILL); }
    public int heat() { return field_6011.method_12789(HEAT); }
    public float bank() { return field_6011.method_12789(BANK); }
    public float breathPower() { return field_6011.method_12789(BREATH_POWER); }
    public String dragonSkin() { return field_6011.method_12789(SKIN); }
    public void calnonor$setStoredDragonSkin(String skin) { field_6011.method_12778(SKIN, skin); }
    public String movementClip() { return field_6011.method_12789(MOVE); }
    public double poseTicks() { return Math.max(0L, method_37908().method_8510() - field_6011.method_12789(MOVE_SINCE)); }
    /** The skill's clip while one runs, "bite" during a melee swing, otherwise none. */
    public String actionClip() {
        return switch (activeSkill()) {
            case BREATH -> "breath";
            case DIVE -> "dive";
            case TAIL -> "tail";
            case GALE -> "gale";
            case FURNACE -> "roar";
            default -> isTitanAttacking() ? "bite" : "";
        };
    }
    /** Ticks since the current action (skill or bite) began. */
    public double biteAge() { return Math.max(0L, method_37908().method_8510() - field_6011.method_12789(ACTION_SINCE)); }
    public double impactAge() { return method_37908().method_8510() - field_6011.method_12789(IMPACT_TICK); }
    public double impactScale() { return field_6011.method_12789(IMPACT_SCALE); }
    public class_243 impactPosition() { Vector3f p = field_6011.method_12789(IMPACT_POSITION); return new class_243(p.x, p.y, p.z); }
    public Vector3f impactNormal() { return new Vector3f(field_6011.method_12789(IMPACT_NORMAL)); }
    /** Area factor of the running skill from the balance settings (1 with none). */
    public double skillRangeMultiplier() { return SkillTuning230.dragonRange(activeSkill(), 1.0F); }
    public float skillDamageMultiplier() { return SkillTuning230.dragonDamage(activeSkill(), 1.0F); }

    /** The player riding in front steers. */
    @Override public class_1309 method_5642() { return method_31483() instanceof class_1657 player ? player : null; }

    /** The live, non-spectator shifter riding and steering this dragon. */
    public boolean pilot(class_1657 player) {
        return player != null && player.method_5805() && !player.method_7325() && method_5642() == player
                && player.method_5854() == this && player.method_5667().equals(getShifterUUID());
    }

    private class_3222 pilot() {
        return method_5642() instanceof class_3222 player && pilot(player) ? player : null;
    }

    /** Without a rider: players in survival, and whatever the dragon has as its target. */
    public boolean autonomousEnemy(class_1309 target) {
        if (target == null || target == this || !target.method_5805() || target.method_5854() == this) return false;
        if (target == method_5968()) return true;
        return target instanceof class_1657 player && !player.method_7337() && !player.method_7325();
    }

    private boolean operational() {
        return method_5805() && !method_31481() && !isDefeated() && !isTransforming() && !isIncapacitated()
                && !isDismounting() && !isImpaled();
    }

    /** Stores the rider's keys; the flight tick reads them for 5 ticks after they arrive. */
    public void acceptInput(RedDragonInput input) {
        if (input == null || input.entityId() != method_5628()) return;
        forward = finite(input.forward());
        side = finite(input.side());
        vertical = finite(input.vertical());
        boost = input.boost();
        inputTick = method_37908().method_8510();
    }

    private static float finite(float value) { return Float.isFinite(value) ? Math.max(-1.0F, Math.min(1.0F, value)) : 0.0F; }

    private boolean hasInput() { return inputTick != Long.MIN_VALUE && method_37908().method_8510() - inputTick <= 5L; }

    // --- skills ---
    /** Ability keys 1 to 5 are the dragon's skills; any other key does nothing. */
    @Override public void triggerAbility(int num) { useSkill(num); }

    /**
     * Starts a skill. Refused while another runs, on cooldown, while not operational, without
     * the stamina, or (the dive) while not airborne.
     */
    public boolean useSkill(int skill) {
        if (skill < BREATH || skill > FURNACE || method_37908().field_9236 || !operational() || activeSkill() != 0) return false;
        long now = method_37908().method_8510();
        if (now < readyAt[skill]) return false;
        if (skill == DIVE && !airborne()) return false;
        if (!consumeStamina(COST[skill])) return false;
        readyAt[skill] = now + RedDragonCatalog.cooldown(RedDragonCatalog.SKILLS[skill - 1]);
        hit.clear();
        deflected.clear();
        tailJoints.clear();
        if (skill == BREATH) {
            // The breath burns the stored heat: each level adds 25% to its power.
            field_6011.method_12778(BREATH_POWER, 1.0F + 0.25F * heat());
            field_6011.method_12778(HEAT, 0);
        }
        if (skill == FURNACE) field_6011.method_12778(HEAT, Math.min(MAX_HEAT, heat() + 1));
        field_6011.method_12778(SKILL, skill);
        field_6011.method_12778(ACTION_SINCE, now);
        return true;
    }

    private void endSkill() {
        field_6011.method_12778(SKILL, 0);
        field_6011.method_12778(BREATH_POWER, 1.0F);
    }

    private void tickSkill(class_3218 level, class_3222 player) {
        int skill = activeSkill();
        if (skill == 0) return;
        int age = (int) biteAge();
        if (!operational()) { endSkill(); return; }
        switch (skill) {
            case BREATH -> {
                if (age % 2 == 0) RedDragonCombat.breathParticles(level, this, breathPower());
                if (age % 5 == 0) RedDragonCombat.breath(level, player, this, breathPower());
            }
            case DIVE -> {
                RedDragonCombat.trail(level, this);
                if (method_24828() || RedDragonCombat.nearFloor(level, this)) { impact(level, player); return; }
            }
            case TAIL -> RedDragonCombat.tail(level, player, this, hit, tailJoints);
            case GALE -> RedDragonCombat.gale(level, player, this, hit, deflected);
            case FURNACE -> { if (age % 5 == 0) RedDragonCombat.furnace(level, this); }
            default -> {}
        }
        if (age >= SkillTuning230.life(RedDragonCatalog.SKILLS[skill - 1], DURATION[skill])) endSkill();
    }

    /** The dive meets the ground: the blast, the impact shown by the renderer, and landing. */
    private void impact(class_3218 level, class_3222 player) {
        RedDragonCombat.dive(level, player, this, hit);
        class_243 pos = method_19538();
        field_6011.method_12778(IMPACT_POSITION, new Vector3f((float) pos.field_1352, (float) pos.field_1351, (float) pos.field_1350));
        field_6011.method_12778(IMPACT_NORMAL, new Vector3f(0.0F, 1.0F, 0.0F));
        field_6011.method_12778(IMPACT_SCALE, (float) skillRangeMultiplier());
        field_6011.method_12778(IMPACT_TICK, level.method_8510());
        endSkill();
        setFlight(LANDING);
        method_18799(class_243.field_1353);
    }

    // --- flight ---
    private void setFlight(int mode) {
        if (flightMode() == mode) return;
        field_6011.method_12778(FLIGHT, mode);
        modeTicks = 0;
        method_5875(mode == TAKEOFF || mode == HOVER || mode == GLIDE);
        field_6017 = 0.0F;
    }

    private void tickFlight(class_3222 player) {
        modeTicks++;
        int mode = flightMode();
        boolean input = player != null && hasInput();
        if (mode == GROUND) {
            // Climb input on the ground takes off; off the ground (a jump, a ledge) the wyvern
            // flies instead of falling.
            if (input && vertical > 0.0F && operational()) setFlight(TAKEOFF);
            else if (!method_24828() && operational()) setFlight(HOVER);
            return;
        }
        if (mode == LANDING) {
            // Settles onto the ground, then stands after 10 ticks.
            class_243 settle = method_24828() ? class_243.field_1353 : new class_243(0.0, -0.3, 0.0);
            method_18799(settle);
            method_5784(class_1313.field_6308, settle);
            if (modeTicks >= 10 && method_24828()) setFlight(GROUND);
            return;
        }
        if (!operational()) { setFlight(LANDING); return; }
        class_243 next;
        if (mode == TAKEOFF) {
            next = new class_243(0.0, 0.6, 0.0);
            if (modeTicks >= 10) setFlight(HOVER);
        } else if (activeSkill() == DIVE) {
            // The dive follows the rider's look: yaw and pitch come packed in the input.
            float yaw = input ? forward * 180.0F : method_36454();
            float pitch = Math.max(30.0F, input ? side * 90.0F : 45.0F);
            method_36456(yaw);
            next = RedDragonCombat.direction(yaw, pitch).method_1021(2.2);
        } else {
            float yaw = player != null ? player.method_36454() : method_36454();
            float pitch = player != null ? player.method_36455() : 0.0F;
            next = RedDragonFlight.velocity(method_18798(), yaw, pitch, input ? forward : 0.0F, input ? side : 0.0F,
                    input ? vertical : 0.0F, input && boost, !input);
            method_36456(yaw);
            method_5847(yaw);
            double horizontal = Math.hypot(next.field_1352, next.field_1350);
            setFlight(horizontal > 0.2 ? GLIDE : HOVER);
            // Descending onto the ground lands.
            if (method_24828() && next.field_1351 <= 0.0) { setFlight(LANDING); return; }
        }
        // Bank leans into the turn: it eases 18% per tick towards -1.6 × the yaw change, ±28°.
        float turn = (float) Math.IEEEremainder(method_36454() - lastYaw, 360.0);
        lastYaw = method_36454();
        field_6011.method_12778(BANK, bank() + (Math.max(-28.0F, Math.min(28.0F, -turn * 1.6F)) - bank()) * 0.18F);
        method_18799(next);
        method_5784(class_1313.field_6308, next);
        field_6017 = 0.0F;
    }

    private void updateMovementClip() {
        String clip = switch (flightMode()) {
            case TAKEOFF -> "takeoff";
            case HOVER -> "hover";
            case GLIDE -> "fly";
            case LANDING -> "land";
            default -> isMoving() ? "walk" : "idle";
        };
        if (!clip.equals(movementClip())) {
            field_6011.method_12778(MOVE, clip);
            field_6011.method_12778(MOVE_SINCE, method_37908().method_8510());
        }
    }

    /** Riderless: turns to the nearest enemy within 24 blocks and breathes on it when ready. */
    private void tickAutonomous(class_3218 level) {
        class_1309 target = method_5968();
        if (target == null || !autonomousEnemy(target) || method_5858(target) > 24.0 * 24.0) {
            target = null;
            double best = 24.0 * 24.0;
            for (class_1309 living : level.method_8390(class_1309.class, method_5829().method_1014(24.0), this::autonomousEnemy)) {
                double distance = method_5858(living);
                if (distance <= best) { best = distance; target = living; }
            }
            method_5980(target);
        }
        if (target == null) return;
        float yaw = (float) Math.toDegrees(Math.atan2(-(target.method_23317() - method_23317()), target.method_23321() - method_23321()));
        method_36456(yaw);
        method_5847(yaw);
        if (activeSkill() == 0) useSkill(BREATH);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!(method_37908() instanceof class_3218 level)) return;
        class_3222 player = pilot();
        if (player != null) calnonor$setStoredDragonSkin(RedDragonSkinPersist.skinFor(this));
        else if (method_5642() == null && operational()) tickAutonomous(level);
        tickFlight(player);
        tickSkill(level, player);
        if (isTitanAttacking() && biteAge() > 20 && activeSkill() == 0) field_6011.method_12778(ACTION_SINCE, level.method_8510());
        updateMovementClip();
    }

    @Override
    public void triggerAttack() {
        boolean was = isTitanAttacking();
        super.triggerAttack();
        if (!was && isTitanAttacking() && activeSkill() == 0) field_6011.method_12778(ACTION_SINCE, method_37908().method_8510());
    }

    /** No fall damage while flying or touching down. */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if ((airborne() || flightMode() == LANDING) && source.method_49708(class_8111.field_42345)) return false;
        return super.method_5643(source, amount);
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        RedDragonSkinPersist.save(this, nbt);
        nbt.method_10569("CalnoNorDragonHeat", heat());
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        RedDragonSkinPersist.load(this, nbt);
        field_6011.method_12778(HEAT, Math.max(0, Math.min(MAX_HEAT, nbt.method_10550("CalnoNorDragonHeat"))));
    }
}
