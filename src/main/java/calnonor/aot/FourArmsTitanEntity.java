/*
 * Extends the Attack titan with synced state the client's poses read: a running four-arm cast
 * (phase, start time and pitch), a fury flag, a bitmask of action flags and two cast cooldowns,
 * all given starting values in method_5693. startFourArms writes phase, the world's game time and
 * pitch together, while stopFourArms only zeroes the phase, so a phase of 0 means no cast and the
 * other two values keep their last contents. Every tick, on both sides, the landing window is
 * updated from the ground state. On the server only, the cooldowns then count down and
 * FourArmsAbilities.tick runs.
 */
package calnonor.aot;

import daot.AttackTitanEntity;

import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.skill.FourArmsAbilities;
import calnonor.aot.skill.FourArmsState;
import calnonor.aot.variant.CalnoNorHeroProgress;

/**
 * The four-armed Attack titan. Besides the Attack's moves it keeps the running Four Arms cast
 * (FourArmsState), its fury charge, the action flags its poses read, and the cooldowns of the
 * quad slam and the multi punch, all as tracked data the client sees.
 */
public final class FourArmsTitanEntity extends AttackTitanEntity implements FourArmsState {
    /**
     * Each flag is a distinct power of two so several can sit in the one DATA_ACTIONS integer at
     * once; for example PROTECTING plus ROARING is 17, and hasAction(ROARING) tests 17 & 16, which
     * is non-zero.
     */
    public static final int PROTECTING = 1;
    public static final int THROW_CHARGING = 2;
    public static final int THROWING = 4;
    public static final int EATING = 8;
    public static final int ROARING = 16;
    public static final int KNOCKED = 32;
    public static final int SLIDING = 64;

    /**
     * Each key is defined once for this class; method_5693 below gives each one its starting
     * value.
     */
    private static final class_2940<Integer> DATA_FOUR_PHASE = class_2945.method_12791(FourArmsTitanEntity.class, class_2943.field_13327);
    /**
     * Holds the world's game time (method_8510) at the moment startFourArms was called, kept as a
     * long to match that clock.
     */
    private static final class_2940<Long> DATA_FOUR_SINCE = class_2945.method_12791(FourArmsTitanEntity.class, class_2943.field_39965);
    private static final class_2940<Float> DATA_FOUR_PITCH = class_2945.method_12791(FourArmsTitanEntity.class, class_2943.field_13320);
    private static final class_2940<Boolean> DATA_FURY = class_2945.method_12791(FourArmsTitanEntity.class, class_2943.field_13323);
    private static final class_2940<Integer> DATA_ACTIONS = class_2945.method_12791(FourArmsTitanEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> DATA_QUAD_COOLDOWN = class_2945.method_12791(FourArmsTitanEntity.class, class_2943.field_13327);
    private static final class_2940<Integer> DATA_MULTI_COOLDOWN = class_2945.method_12791(FourArmsTitanEntity.class, class_2943.field_13327);

    /**
     * landingTicks counts down the landing window. wasOnGround is the previous tick's ground
     * state; it starts true so an entity that first ticks on the ground does not begin with a
     * landing.
     */
    private int landingTicks;
    private boolean wasOnGround = true;

    public FourArmsTitanEntity(class_1299<? extends FourArmsTitanEntity> type, class_1937 level) {
        super(type, level);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        // The base class registers its own keys first; these are added after them.
        super.method_5693(builder);
        builder.method_56912(DATA_FOUR_PHASE, 0);
        builder.method_56912(DATA_FOUR_SINCE, 0L);
        builder.method_56912(DATA_FOUR_PITCH, 0.0F);
        builder.method_56912(DATA_FURY, false);
        builder.method_56912(DATA_ACTIONS, 0);
        builder.method_56912(DATA_QUAD_COOLDOWN, 0);
        builder.method_56912(DATA_MULTI_COOLDOWN, 0);
    }

    /**
     * The Attack base paired with the armored balance line, as init() registers it.
     */
    @Override
    protected double getConfigHealth() {
        // The full armored line with no multiplier, unlike the two Female variants, which take 90%
        // of theirs.
        return CalnoNorTitanBalance.get().armored.health;
    }

    /**
     * The Ben 10 look is the hero variant four_arms_ben10.
     */
    public boolean isBen10Variant() {
        // The literal comes first, so a null id gives false instead of throwing.
        return "four_arms_ben10".equals(CalnoNorHeroProgress.entityId(this));
    }

    // --- the running cast ---
    @Override public long calnonor$fourSince() { return field_6011.method_12789(DATA_FOUR_SINCE); }
    @Override public int calnonor$fourPhase() { return field_6011.method_12789(DATA_FOUR_PHASE); }
    @Override public float calnonor$fourPitch() { return field_6011.method_12789(DATA_FOUR_PITCH); }

    /**
     * Phase, start time and pitch always change together here, so a non-zero phase is read against
     * the time and pitch of the same start.
     */
    public void startFourArms(int phase, float pitch) {
        field_6011.method_12778(DATA_FOUR_PHASE, phase);
        field_6011.method_12778(DATA_FOUR_SINCE, method_37908().method_8510());
        field_6011.method_12778(DATA_FOUR_PITCH, pitch);
    }

    /**
     * Only the phase is reset; start time and pitch stay until the next startFourArms overwrites
     * them.
     */
    public void stopFourArms() {
        field_6011.method_12778(DATA_FOUR_PHASE, 0);
    }

    // --- cooldowns of the two casts, in ticks ---
    public int getQuadSlamCooldownTicks() { return field_6011.method_12789(DATA_QUAD_COOLDOWN); }
    /**
     * Both setters clamp at zero, so no negative cooldown is stored and the countdown in
     * method_5773 stops at 0.
     */
    public void setQuadSlamCooldownTicks(int ticks) { field_6011.method_12778(DATA_QUAD_COOLDOWN, Math.max(0, ticks)); }
    public int getMultiPunchCooldownTicks() { return field_6011.method_12789(DATA_MULTI_COOLDOWN); }
    public void setMultiPunchCooldownTicks(int ticks) { field_6011.method_12778(DATA_MULTI_COOLDOWN, Math.max(0, ticks)); }

    // --- fury charge ---
    public boolean isFuryEnabled() { return field_6011.method_12789(DATA_FURY); }
    public void setFuryEnabled(boolean enabled) { field_6011.method_12778(DATA_FURY, enabled); }

    // --- action flags (PROTECTING, THROW_CHARGING, ...) ---
    public boolean hasAction(int flag) { return (field_6011.method_12789(DATA_ACTIONS) & flag) != 0; }

    /**
     * Turning a flag on ORs its bit in, and turning it off ANDs with its complement; other bits
     * are untouched. Example: with actions 5 (PROTECTING and THROWING), setAction(THROWING, false)
     * gives 5 & ~4 = 1.
     */
    public void setAction(int flag, boolean on) {
        int actions = field_6011.method_12789(DATA_ACTIONS);
        field_6011.method_12778(DATA_ACTIONS, on ? actions | flag : actions & ~flag);
    }

    public boolean isProtecting() { return hasAction(PROTECTING); }
    public boolean isThrowCharging() { return hasAction(THROW_CHARGING); }
    public boolean isThrowing() { return hasAction(THROWING); }
    /**
     * Needs both the base grab state and the EATING bit, so a stale EATING bit shows nothing once
     * isGrabbing is false.
     */
    public boolean isEating() { return isGrabbing() && hasAction(EATING); }
    public boolean isRoaring() { return hasAction(ROARING); }
    public boolean isKnocked() { return hasAction(KNOCKED); }
    public boolean isSliding() { return hasAction(SLIDING); }

    // --- movement states, read from the motion ---
    public boolean isJumping() { return method_18798().field_1351 > 0.05D && !method_24828(); }
    /**
     * Jumping needs upward speed above 0.05 and falling needs downward speed below -0.1, so a
     * speed between those reads as neither. All three movement states are false while method_24828
     * is true.
     */
    public boolean isFalling() { return method_18798().field_1351 < -0.1D && !method_24828(); }
    public boolean isTitanClimbing() { return field_5976 && !method_24828(); }
    public boolean isLanding() { return landingTicks > 0; }

    @Override
    public void method_5773() {
        super.method_5773();
        // Landing lasts 10 ticks from touching the ground after being in the air.
        boolean onGround = method_24828();
        // Set to 10 on the first tick back on the ground and lowered by one on each later tick, so
        // isLanding is true on the touchdown tick and the 9 after it. A new landing restarts at 10
        // only after the titan has left the ground in between.
        if (onGround && !wasOnGround) landingTicks = 10;
        else if (landingTicks > 0) landingTicks--;
        wasOnGround = onGround;
        // field_9236 marks the client side: the client stops here, so cooldowns and abilities run
        // only on the server, while the landing counter above runs on both sides.
        if (method_37908().field_9236) return;
        // Each cooldown loses one per server tick until it reaches zero.
        if (getQuadSlamCooldownTicks() > 0) setQuadSlamCooldownTicks(getQuadSlamCooldownTicks() - 1);
        if (getMultiPunchCooldownTicks() > 0) setMultiPunchCooldownTicks(getMultiPunchCooldownTicks() - 1);
        // Runs after this tick's cooldown decrement, so abilities see the lowered values.
        FourArmsAbilities.tick(this);
    }
}
