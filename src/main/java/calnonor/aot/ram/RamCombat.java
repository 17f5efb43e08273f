/*
 * Runs the ridden Beast ram's skills as a tick-driven state machine, one instance per titan. use()
 * checks the rider, unlocks, cooldown and stamina, then starts a Phase. tick() advances phaseTick,
 * fires hits on fixed ticks and moves to the next phase. The current phase ordinal and an awake
 * bit are packed into one int on the mount, so the static readers work anywhere that int is
 * visible. control() steers and builds momentum while awake, and hit() passes armour reduction to
 * armorScale() through a thread-local.
 */
package calnonor.aot.ram;

import daot.BeastTitanEntity;
import daot.network.ModNetworking;

import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2692;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_6880;

import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.skill.CalnoNorSkillUnlocks;
import calnonor.aot.variant.CalnoNorHeroProgress;

/** Server-side combat state machine for the ridden Beast ram. */
public final class RamCombat {
    /**
     * Each constant pairs an animation clip with its length in ticks. The ordinal is stored in the
     * low 8 bits of the synced int, so the enum must stay under 256 constants. FREE has no clip
     * and a zero duration.
     */
    public enum Phase {
        FREE(null, 0),
        CHARGE_WINDUP("ram_charge.windup", 16),
        CHARGE_RUN("ram_charge.run", 24),
        CHARGE_IMPACT("ram_charge.impact", 9),
        CHARGE_BRAKE("ram_charge.brake", 16),
        HORN("horn_smash", 23),
        STOMP("seismic_stomp", 36),
        UPPERCUT("beast_uppercut", 32),
        LEAP_START("mountain_leap.takeoff", 16),
        LEAP_AIR("mountain_leap.airborne", 75),
        LEAP_LAND("mountain_leap.land", 25),
        GUARD_ENTER("ram_guard.enter", 12),
        GUARD_HOLD("ram_guard.hold", 60),
        GUARD_RELEASE("ram_guard.release", 15),
        GUARD_RIGHT("guard_punch_r", 16),
        GUARD_LEFT("guard_punch_l", 16),
        ROAR("primal_roar", 43),
        AWAKEN("beast_instinct.activate", 24),
        CALM("beast_instinct.release", 19),
        ULT_WINDUP("unstoppable_ram.windup", 19),
        ULT_RUN("unstoppable_ram.run", 31),
        ULT_IMPACT("unstoppable_ram.impact", 11),
        ULT_BRAKE("unstoppable_ram.brake", 22),
        AWAKE_RIGHT("beast_instinct.attack1", 16),
        AWAKE_LEFT("beast_instinct.attack2", 16);

        public final String clip;
        public final int duration;

        Phase(String clip, int duration) {
            this.clip = clip;
            this.duration = duration;
        }

        /**
         * This only marks which clips repeat. The run phases still end at their duration inside
         * charge(), while GUARD_HOLD never finishes because tick() zeroes its phaseTick.
         */
        public boolean loops() {
            return this == CHARGE_RUN || this == ULT_RUN || this == GUARD_HOLD;
        }
    }

    /**
     * Sits just above the phase byte. For example, STOMP (ordinal 6) while awake encodes as 6 |
     * 256 = 262.
     */
    private static final int AWAKE_FLAG = 1 << 8;
    /**
     * Beast Instinct lasts 400 ticks, which is 20 seconds at the 20 ticks per second the cooldown
     * message also assumes.
     */
    private static final int AWAKE_TICKS = 400;
    /**
     * Upper bound for momentum. Dividing by it turns momentum into the 0..1 charge bonus factor.
     */
    private static final float MAX_MOMENTUM = 0.45F;

    private final BeastTitanEntity titan;
    private Phase phase = Phase.FREE;
    /**
     * Ticks since the last setPhase(). finished() compares it with phase.duration.
     */
    private int phaseTick;
    /**
     * Positive while Beast Instinct is active. It counts down in tick(), even while the titan is
     * unavailable.
     */
    private int awakeTicks;
    /**
     * Remaining guard budget, set to 72 ticks on guard start. Reaching zero while guarded forces
     * GUARD_RELEASE, and a guard punch returns to GUARD_HOLD only while budget remains.
     */
    private int guardTicks;
    private boolean leftPunch;
    /**
     * Becomes true once the titan leaves the ground during a leap, so the takeoff tick is not read
     * as a landing.
     */
    private boolean leftGround;
    private double leapVertical;
    /**
     * NaN means the client has not yet seeded its own smoothed yaw from the titan.
     */
    private float clientYaw = Float.NaN;
    /**
     * Cooldowns are pushed to a rider once per mounting. This resets when nobody is riding.
     */
    private boolean showCooldowns;

    // Server-side steering and charge state.
    private float momentum, momentumAtCharge, heading, controlledYaw, straightYaw;
    /**
     * Track horizontal travel during a charge run, for the distance damage bonus.
     */
    private double previousX, previousZ, distance;

    public RamCombat(BeastTitanEntity titan) {
        this.titan = titan;
        // Seeding from the current yaw keeps the first steering tick from snapping the titan
        // around.
        this.controlledYaw = titan.method_36454();
    }

    public static boolean isRam(BeastTitanEntity titan) {
        return RamSkill.isRam(CalnoNorHeroProgress.entityId(titan));
    }

    /**
     * Relies on the titan also implementing RamMount. Otherwise the cast throws.
     */
    private RamMount mount() {
        return (RamMount) titan;
    }

    /**
     * Decodes only the low byte. A value past the enum's length would throw out of bounds.
     */
    public static Phase phase(RamMount mount) {
        return Phase.values()[mount.calnonor$ramAnimation() & 0xFF];
    }

    public static boolean awake(RamMount mount) {
        return (mount.calnonor$ramAnimation() & AWAKE_FLAG) != 0;
    }

    /**
     * GUARD_RELEASE is not counted as guarded.
     */
    public static boolean guarded(RamMount mount) {
        return switch (phase(mount)) {
            case GUARD_ENTER, GUARD_HOLD, GUARD_RIGHT, GUARD_LEFT -> true;
            default -> false;
        };
    }

    /**
     * The brake phase is excluded, so only windup, run and impact count.
     */
    public static boolean chargingUltimate(RamMount mount) {
        return switch (phase(mount)) {
            case ULT_WINDUP, ULT_RUN, ULT_IMPACT -> true;
            default -> false;
        };
    }

    /**
     * Every write of the shared int goes through here, so the phase and the awake bit always
     * travel together.
     */
    private void sync() {
        mount().calnonor$ramAnimation(phase.ordinal() | (awakeTicks > 0 ? AWAKE_FLAG : 0));
    }

    /**
     * Every transition resets the tick counter, syncs and plays the phase sound.
     */
    private void setPhase(Phase value) {
        phase = value;
        phaseTick = 0;
        sync();
        RamAudio.phaseSound(titan, value);
    }

    public static long time(class_3222 player) {
        return player.method_5682().method_30002().method_8510();
    }

    private void syncCooldowns(class_3222 player) {
        RamTiming.sync(titan, player);
    }

    /** Remaining cooldown of a skill as seen by the mount. */
    public static int cooldown(BeastTitanEntity titan, RamSkill skill) {
        return RamTiming.forMount(titan, skill);
    }

    /**
     * Any of these cancels an active phase in tick() and blocks use() and punch().
     */
    private boolean unavailable() {
        return titan.isTransforming() || titan.isDismounting() || titan.isKnocked()
                || titan.isIncapacitated() || titan.isImpaled() || titan.isRoaring() || !titan.method_5805();
    }

    /**
     * The gates run in order: rider and state, guard toggle, unlock, idle and grounded, cooldown,
     * stamina. Stamina is drained and the cooldown started only after all of them pass.
     */
    public void use(class_3222 player, RamSkill skill) {
        if (skill == null || titan.method_5642() != player || !player.method_5667().equals(titan.getShifterUUID()) || unavailable()) return;
        // An active guard is dropped here, before the unlock and cooldown checks, so it can always
        // be released.
        if (skill == RamSkill.RAM_GUARD && guarded(mount())) {
            guardTicks = 0;
            setPhase(Phase.GUARD_RELEASE);
            return;
        }
        if (!CalnoNorSkillUnlocks.isUnlocked(player, "beast_ram", skill.id())) {
            int kills = CalnoNorTitanProgression.kills(player, "beast_ram");
            player.method_7353(class_2561.method_43469("message.calnonor.beast_ram.skill_locked",
                    skill.label, kills, skill.mastery), true);
            return;
        }
        if (phase != Phase.FREE || titan.isTitanAttacking() || !titan.method_24828()) return;
        int remaining = RamTiming.forPilot(player, skill);
        if (remaining > 0) {
            // Rounds remaining ticks up to whole seconds: 21 ticks shows 2, 20 shows 1, and 1
            // shows 1.
            player.method_7353(class_2561.method_43469("message.calnonor.beast_ram.cooldown",
                    skill.label, (remaining + 19) / 20), true);
            return;
        }
        var maxStamina = ModNetworking.getMaxStaminaForPlayer(player);
        var currentStamina = ModNetworking.getCurrentStamina(player.method_5667(), maxStamina);
        if (currentStamina < RamSkillSettings.stamina(skill)) {
            player.method_7353(class_2561.method_43469("message.calnonor.beast_ram.stamina",
                    RamSkillSettings.staminaLabel(skill)), true);
            return;
        }
        // Captures the facing that tick() then enforces for the whole phase.
        heading = titan.method_36454();
        // Momentum counts only while awake. For example, 0.45 gives 1.0 and 0.18 gives 0.4.
        // Otherwise the value is 0.
        momentumAtCharge = awakeTicks > 0 ? momentum / MAX_MOMENTUM : 0;
        ModNetworking.drainStamina(player.method_5667(), RamSkillSettings.stamina(skill));
        RamTiming.start(player, skill);
        syncCooldowns(player);
        // Zeros horizontal velocity and keeps vertical velocity, so the skill starts from a
        // standstill.
        halt();
        switch (skill) {
            case RAM_CHARGE -> { setMomentum(0); setPhase(Phase.CHARGE_WINDUP); }
            case HORN_SMASH -> setPhase(Phase.HORN);
            case SEISMIC_STOMP -> setPhase(Phase.STOMP);
            case BEAST_UPPERCUT -> setPhase(Phase.UPPERCUT);
            case MOUNTAIN_LEAP -> setPhase(Phase.LEAP_START);
            case RAM_GUARD -> {
                // The guard budget covers enter plus hold: 12 + 60 = 72 ticks.
                guardTicks = Phase.GUARD_ENTER.duration + Phase.GUARD_HOLD.duration;
                setPhase(Phase.GUARD_ENTER);
            }
            case PRIMAL_ROAR -> setPhase(Phase.ROAR);
            case BEAST_INSTINCT -> {
                // Aligning both steering yaws with heading makes awake steering start from the
                // current facing.
                awakeTicks = AWAKE_TICKS;
                controlledYaw = straightYaw = heading;
                setMomentum(0);
                setPhase(Phase.AWAKEN);
            }
            case UNSTOPPABLE_RAM -> { setMomentum(0); setPhase(Phase.ULT_WINDUP); }
        }
    }

    /**
     * Returns false only when the titan is unavailable. It returns true even when RamPolish blocks
     * the punch or the phase is busy.
     */
    public boolean punch() {
        if (unavailable()) return false;
        if (!RamPolish.canPunch(titan)) return true;
        if (phase == Phase.GUARD_HOLD || phase == Phase.FREE) {
            heading = titan.method_36454();
            // The flag flips before use, so the first punch after construction is a left one.
            leftPunch = !leftPunch;
            if (phase == Phase.GUARD_HOLD) setPhase(leftPunch ? Phase.GUARD_LEFT : Phase.GUARD_RIGHT);
            else setPhase(leftPunch ? Phase.AWAKE_LEFT : Phase.AWAKE_RIGHT);
            halt();
        }
        return true;
    }

    /**
     * Runs on both sides, only while awake and FREE. The client predicts yaw from the synced
     * momentum, while the server owns the momentum rules.
     */
    public void control(class_1657 rider) {
        if (!awake(mount()) || phase(mount()) != Phase.FREE) { clientYaw = Float.NaN; return; }
        float riderYaw = rider.method_36454();
        if (titan.method_37908().method_8608()) {
            // Seeds the prediction from the titan's yaw on the first controlled tick.
            if (!Float.isFinite(clientYaw)) clientYaw = titan.method_36454();
            clientYaw = turnTowards(clientYaw, riderYaw, turnControl(mount().calnonor$ramMomentum()));
            applyYaw(clientYaw);
            return;
        }
        controlledYaw = turnTowards(controlledYaw, riderYaw, turnControl(momentum));
        applyYaw(controlledYaw);
        // The wrapped angle, in the -180..180 range, between the rider's yaw and the straight
        // reference line.
        float difference = Math.abs(class_3532.method_15393(riderYaw - straightYaw));
        // A collision resets momentum. Slack, strafing or airborne input decays it by 0.025 per
        // tick, and a turn over 30 degrees halves it. Between 12 and 30 degrees the line drifts by
        // up to 1 degree per tick and momentum decays by 0.01. Otherwise it accelerates in three
        // bands, 20 ticks each: 0 to 0.18 at 0.009, to 0.33 at 0.0075, to 0.45 at 0.006.
        if (titan.field_5976) { straightYaw = riderYaw; setMomentum(0); }
        else if (rider.field_6250 <= 0.05 || Math.abs(rider.field_6212) > 0.08 || !titan.method_24828()) { straightYaw = riderYaw; setMomentum(Math.max(0, momentum - 0.025F)); }
        else if (difference > 30) { straightYaw = riderYaw; setMomentum(momentum * 0.5F); }
        else if (difference > 12) { straightYaw += Math.clamp(class_3532.method_15393(riderYaw - straightYaw), -1, 1); setMomentum(Math.max(0, momentum - 0.01F)); }
        else setMomentum(Math.min(MAX_MOMENTUM, momentum + (momentum < 0.18F ? 0.009F : momentum < 0.33F ? 0.0075F : 0.006F)));
    }

    /**
     * Turns the short way around. For speed 0.5 the step is at most 16 degrees; from 170 toward
     * -170 the wrapped difference is 20, giving 190 (the result is not normalised).
     */
    private static float turnTowards(float current, float target, float speed) {
        return current + Math.clamp(class_3532.method_15393(target - current), -32 * speed, 32 * speed);
    }

    public static float turnControl(float momentum) {
        return RamTiming.turnControl(momentum);
    }

    /**
     * Mirrors momentum onto the mount so client steering and gait selection can read it.
     */
    private void setMomentum(float value) {
        momentum = value;
        mount().calnonor$ramMomentum(value);
    }

    /**
     * Server only. A missing rider resets everything, an unavailable titan cancels the phase, and
     * then the timers count down before the phase advances.
     */
    public void tick() {
        if (!isRam(titan) || titan.method_37908().method_8608()) return;
        if (!(titan.method_5642() instanceof class_3222 player)) {
            if (phase != Phase.FREE || awakeTicks > 0) { awakeTicks = 0; guardTicks = 0; setMomentum(0); setPhase(Phase.FREE); }
            showCooldowns = false;
            return;
        }
        // Sends cooldowns on the first ridden tick.
        if (!showCooldowns) { syncCooldowns(player); showCooldowns = true; }
        if (unavailable()) {
            // Syncs on expiry so the awake bit clears even though no phase change happens.
            if (awakeTicks > 0 && --awakeTicks == 0) sync();
            if (phase != Phase.FREE) setPhase(Phase.FREE);
            guardTicks = 0;
            setMomentum(0);
            return;
        }
        // When Instinct expires while idle, CALM plays at the current yaw. During a phase only the
        // bit clears and the phase continues.
        if (awakeTicks > 0 && --awakeTicks == 0) {
            setMomentum(0);
            if (phase == Phase.FREE) { heading = titan.method_36454(); setPhase(Phase.CALM); } else sync();
        }
        if (guardTicks > 0 && --guardTicks == 0 && guarded(mount())) setPhase(Phase.GUARD_RELEASE);
        if (phase == Phase.FREE) return;
        // Locks facing to heading for any non-FREE phase, overriding rider input.
        applyYaw(heading);
        phaseTick++;
        switch (phase) {
            // Hits fire on one exact tick. For example, HORN strikes on tick 10 of its 23.
            case CHARGE_WINDUP -> { if (finished()) beginCharge(false); }
            case CHARGE_RUN -> charge(false);
            case CHARGE_IMPACT -> { if (finished()) setPhase(Phase.CHARGE_BRAKE); }
            case HORN -> { if (phaseTick == 10) strike(RamSkill.HORN_SMASH, 9, 0, 1); }
            case STOMP -> { if (phaseTick == 16) area(RamSkill.SEISMIC_STOMP, 9); }
            case UPPERCUT -> { if (phaseTick == 13) strike(RamSkill.BEAST_UPPERCUT, 8, 1.35, 0.55); }
            case LEAP_START -> { if (finished()) launch(); }
            case LEAP_AIR -> travelLeap();
            case GUARD_ENTER -> { if (finished()) setPhase(Phase.GUARD_HOLD); }
            // Zeroing keeps the hold from ever finishing. It ends through the guard timeout, the
            // guard toggle or a punch.
            case GUARD_HOLD -> phaseTick = 0;
            // The punch lands on tick 8. Afterwards it returns to the hold only if the guard
            // budget remains.
            case GUARD_RIGHT, GUARD_LEFT -> { if (phaseTick == 8) punchHit(18); if (finished()) setPhase(guardTicks > 0 ? Phase.GUARD_HOLD : Phase.GUARD_RELEASE); }
            case ROAR -> { if (phaseTick == 14) area(RamSkill.PRIMAL_ROAR, 15); }
            case ULT_WINDUP -> { if (finished()) beginCharge(true); }
            case ULT_RUN -> charge(true);
            case ULT_IMPACT -> { if (finished()) setPhase(Phase.ULT_BRAKE); }
            case AWAKE_RIGHT, AWAKE_LEFT -> { if (phaseTick == 8) punchHit(22); }
            default -> {}
        }
        // Any phase that reaches its duration without moving elsewhere returns to FREE, which
        // covers brakes, landings and releases. AWAKEN and CALM also realign the steering yaws.
        if (phase != Phase.FREE && finished()) {
            if (phase == Phase.AWAKEN || phase == Phase.CALM) controlledYaw = straightYaw = heading;
            setPhase(Phase.FREE);
        }
        // Reached only on ticks that began in a non-FREE phase, and only while the rider's
        // connection reports ready.
        if (player.field_13987 != null && player.field_13987.method_48106()) player.field_13987.method_14364(new class_2692(titan));
    }

    private boolean finished() {
        return phaseTick >= phase.duration;
    }

    /**
     * Writes the same yaw to all three rotation setters so they never disagree.
     */
    private void applyYaw(float yaw) {
        titan.method_36456(yaw);
        titan.method_5636(yaw);
        titan.method_5847(yaw);
    }

    /**
     * Resets the distance bonus and its anchor point before the run begins.
     */
    private void beginCharge(boolean ultimate) {
        distance = 0;
        previousX = titan.method_23317();
        previousZ = titan.method_23321();
        setPhase(ultimate ? Phase.ULT_RUN : Phase.CHARGE_RUN);
    }

    /**
     * Each tick moves 1.24 (1.64 for the ultimate) forward and 0.15 down, then adds the horizontal
     * step to distance. Bonus example: 10 blocks gives 8.6, capped at maxChargeBonus. At
     * momentumAtCharge 1, damage is scaled by 1.15 and armour is reduced by 0.1.
     */
    private void charge(boolean ultimate) {
        move(ultimate ? 1.64 : 1.24, -0.15);
        distance += Math.hypot(titan.method_23317() - previousX, titan.method_23321() - previousZ);
        previousX = titan.method_23317(); previousZ = titan.method_23321();
        class_1309 target = closestInFront(ultimate ? 9 : 8, 0.77);
        if (target != null) hit(target, (ultimate ? RamSkillSettings.damage(RamSkill.UNSTOPPABLE_RAM)
                : RamSkillSettings.damage(RamSkill.RAM_CHARGE) + (float) Math.min(RamSkillSettings.maxChargeBonus(), distance * 0.86)) * (1 + 0.15F * momentumAtCharge), 0.1F * momentumAtCharge, ultimate ? 3.6 : 1.35, ultimate ? 0.65 : 0.26);
        // A hit, a collision or running out of duration ends the run. Without a target it goes
        // straight to the brake phase.
        if (target != null || titan.field_5976 || finished()) {
            halt();
            setPhase(ultimate ? (target != null ? Phase.ULT_IMPACT : Phase.ULT_BRAKE) : (target != null ? Phase.CHARGE_IMPACT : Phase.CHARGE_BRAKE));
        }
    }

    /**
     * Starts the leap at 1.28 upward per tick.
     */
    private void launch() { leftGround = false; leapVertical = 1.28; setPhase(Phase.LEAP_AIR); }

    private void travelLeap() {
        move(titan.field_5976 ? 0 : 1.35, leapVertical);
        if (leapVertical > 0 && titan.field_5992) leapVertical = 0;
        // Per-tick gravity and drag, floored at -2.2. For example, 1.28 becomes 1.176 and then
        // about 1.074.
        leapVertical = Math.max(-2.2, (leapVertical - 0.08) * 0.98);
        leftGround |= !titan.method_24828();
        // Landing deals area damage within 11 and plays LEAP_LAND. If the 75 airborne ticks pass
        // without landing, the titan returns to FREE.
        if (leftGround && titan.method_24828()) { halt(); area(RamSkill.MOUNTAIN_LEAP, 11); setPhase(Phase.LEAP_LAND); }
        else if (finished()) setPhase(Phase.FREE);
    }

    /**
     * Yaw 0 moves toward +Z and yaw 90 toward -X, scaled by forward.
     */
    private void move(double forward, double vertical) {
        double radians = Math.toRadians(heading);
        titan.method_5784(class_1313.field_6308, new class_243(-Math.sin(radians) * forward, vertical, Math.cos(radians) * forward));
    }

    private void halt() { titan.method_18800(0, titan.method_18798().field_1351, 0); }

    /**
     * The box reaches range horizontally and 3 vertically around the titan. Hits are then limited
     * to a horizontal circle of that radius and a height difference under 12. The titan itself is
     * always excluded.
     */
    private List<class_1309> targets(double range) {
        return titan.method_37908().method_8390(class_1309.class,
                titan.method_5829().method_1009(range, 3, range),
                entity -> entity != titan && entity.method_5805() && !entity.method_7325()
                        && !entity.method_5794(titan)
                        && !entity.method_5722(titan)
                        && (titan.method_5642() == null || !entity.method_5722(titan.method_5642()))
                        && Math.hypot(entity.method_23317() - titan.method_23317(), entity.method_23321() - titan.method_23321()) <= range
                        && Math.abs(entity.method_23318() - titan.method_23318()) < 12
                        && titan.method_6057(entity));
    }

    /**
     * Keeps targets whose cosine to heading is at least minimumDot: 0.77 allows about 40 degrees
     * either side and 0.58 about 55. The nearest one is chosen, or null if none.
     */
    private class_1309 closestInFront(double range, double minimumDot) {
        double radians = Math.toRadians(heading);
        return targets(range).stream().filter(entity -> {
            double dx = entity.method_23317() - titan.method_23317();
            double dz = entity.method_23321() - titan.method_23321();
            return -dx * Math.sin(radians) + dz * Math.cos(radians) >= Math.hypot(dx, dz) * minimumDot;
        }).min(Comparator.comparingDouble(titan::method_5858)).orElse(null);
    }

    /**
     * Horn Smash adds both effects for 25 ticks, and only when the hit lands.
     */
    private void strike(RamSkill skill, double range, double lift, double knockback) {
        class_1309 target = closestInFront(range, 0.58);
        if (target == null || !hit(target, RamSkillSettings.damage(skill), 0, knockback, lift)) return;
        if (skill == RamSkill.HORN_SMASH) { effect(target, class_1294.field_5909, 25, 9); effect(target, class_1294.field_5911, 25, 3); }
    }

    /**
     * RamPolish picks the target and caps the damage. The feedback call receives whether the hit
     * landed.
     */
    private void punchHit(float damage) {
        class_1309 target = RamPolish.pickPunch(titan, heading);
        if (target != null) RamPolish.punchFeedback(hit(target, RamPolish.cappedDamage(target, damage, mount()), 0, 0.72, 0.16), titan);
    }

    /**
     * The sound plays once even with no targets. The roar only applies effects, while every other
     * skill deals damage, and the stomp adds an effect on each landed hit.
     */
    private void area(RamSkill skill, double range) {
        RamAudio.skillSound(titan, skill);
        for (var target : targets(range)) {
            if (skill == RamSkill.PRIMAL_ROAR) { effect(target, class_1294.field_5909, 80, 1); effect(target, class_1294.field_5911, 100, 0); }
            else if (hit(target, RamSkillSettings.damage(skill), 0, 1.12, 0.32) && skill == RamSkill.SEISMIC_STOMP) {
                effect(target, class_1294.field_5909, 17, 2);
            }
        }
    }

    private void effect(class_1309 target, class_6880<class_1291> effect, int duration, int amplifier) {
        target.method_37222(new class_1293(effect, duration, amplifier, false, true, true), titan);
    }

    /**
     * Counts as landed if the damage call succeeded or health dropped. The finally block restores
     * any outer ArmorHit even if damage throws, so nested hits keep their own reduction. Lift only
     * raises upward velocity, never lowering it.
     */
    private boolean hit(class_1309 target, float damage, float armorPenetration, double knockback, double lift) {
        class_1282 source = titan.method_48923().method_48812(titan);
        var previousHit = ARMOR_HIT.get();
        if (armorPenetration > 0) ARMOR_HIT.set(new ArmorHit(target, source, armorPenetration));
        try {
            float healthBefore = target.method_6032();
            if (!target.method_5643(source, damage) && target.method_6032() >= healthBefore) return false;
        } finally {
            if (armorPenetration > 0) {
                if (previousHit == null) ARMOR_HIT.remove(); else ARMOR_HIT.set(previousHit);
            }
        }
        target.method_6005(knockback, titan.method_23317() - target.method_23317(), titan.method_23321() - target.method_23321());
        if (lift > 0) {
            class_243 velocity = target.method_18798();
            target.method_18800(velocity.field_1352, Math.max(lift, velocity.field_1351), velocity.field_1350);
            target.field_6037 = true;
        }
        return true;
    }

    private record ArmorHit(class_1309 target, class_1282 source, float reduction) {}
    /**
     * Holds the reduction only for the duration of one damage call on this thread.
     */
    private static final ThreadLocal<ArmorHit> ARMOR_HIT = new ThreadLocal<>();

    /**
     * The reduction applies only to the exact target and source instances of the current hit. For
     * example, reduction 0.1 gives 0.9, and any other pair gives 1.
     */
    public static float armorScale(class_1309 target, class_1282 source) {
        ArmorHit hit = ARMOR_HIT.get();
        return hit != null && hit.target == target && hit.source == source ? 1 - hit.reduction : 1;
    }
}
