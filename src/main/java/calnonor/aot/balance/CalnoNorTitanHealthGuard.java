/*
 * Stops server-side ShifterTitan health from rising except through the guard's own slow
 * regeneration or an explicit scripted recovery. Each managed entity has an accepted-health
 * baseline kept in a weak map. A drop below the baseline becomes the new baseline and restarts a
 * 200-tick wait, and any rise above it is set back to the baseline. tick drives the full cycle
 * and, once the wait has passed, heals a small pulse every 20 ticks unless something blocks
 * regeneration. recordCurrentHealth applies the same drop and rollback rules without healing,
 * while allowScriptedRecovery and forget replace or drop a baseline.
 */
package calnonor.aot.balance;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.ShifterTitan;
import daot.WarhammerTitanEntity;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1309;

public final class CalnoNorTitanHealthGuard {
    /**
     * 200 ticks, which is ten seconds at 20 ticks per second, between the last damage and the
     * first regeneration pulse.
     */
    private static final long REGEN_DELAY_TICKS = 10L * 20L;
    private static final long REGEN_INTERVAL_TICKS = 20L;
    /**
     * Each pulse heals this fraction of max health, but never less than 1; see the worked numbers
     * in tick.
     */
    private static final float REGEN_MAX_HEALTH_FRACTION = 0.0025F;
    /**
     * Tolerance so that float rounding of health does not count as damage or as healing.
     */
    private static final float EPSILON = 0.01F;
    /**
     * Weak keys, so entities the game no longer references do not stay in the map.
     */
    private static final Map<class_1309, RegenState> STATES = new WeakHashMap<>();

    private CalnoNorTitanHealthGuard() {
    }

    public static void shutdown() {
        STATES.clear();
    }

    /**
     * acceptedHealth is the only health the guard lets the entity hold, lastDamageTick is when
     * that health last dropped, and nextRegenTick is the earliest world time for the next pulse.
     */
    private static final class RegenState {
        float acceptedHealth;
        long lastDamageTick;
        long nextRegenTick;

        RegenState(float acceptedHealth, long now) {
            this.acceptedHealth = acceptedHealth;
            this.lastDamageTick = now;
            this.nextRegenTick = now + REGEN_DELAY_TICKS;
        }
    }

    /**
     * Sets health directly and resets the accepted health baseline to the new value.
     */
    public static void allowScriptedRecovery(class_1309 entity, float requestedHealth) {
        if (!isManagedShifter(entity)) {
            return;
        }
        // Clamped to at most max health and at least 1. For example, a request of 0 gives 1, and a
        // request of 500 with max 300 gives 300. The lower bound is applied last, so it wins even
        // if max health is below 1.
        float clamped = Math.max(1.0F, Math.min(entity.method_6063(), requestedHealth));
        entity.method_6033(clamped);
        long now = entity.method_37908().method_8510();
        // A fresh state also restarts the regeneration delay from now.
        STATES.put(entity, new RegenState(clamped, now));
    }

    public static void recordCurrentHealth(class_1309 entity) {
        if (!isManagedShifter(entity)) {
            return;
        }
        // Dead, removed, defeated or executed titans lose their state, so a later revival starts
        // from a new baseline.
        if (entity.method_31481() || !entity.method_5805() || defeated(entity)
                || CalnoNorNpcTitanDeathGuard.executed(entity)) {
            STATES.remove(entity);
            return;
        }

        long now = entity.method_37908().method_8510();
        float current = clampHealth(entity, entity.method_6032());
        RegenState state = STATES.get(entity);
        // The first observation only sets the baseline and never rolls anything back.
        if (state == null) {
            STATES.put(entity, new RegenState(current, now));
            return;
        }

        // Damage lowers the baseline and pushes the next pulse back by the full delay.
        if (current < state.acceptedHealth - EPSILON) {
            state.acceptedHealth = current;
            state.lastDamageTick = now;
            state.nextRegenTick = now + REGEN_DELAY_TICKS;
        } else if (current > state.acceptedHealth + EPSILON) {
            // Health above the accepted baseline is rolled back.
            entity.method_6033(Math.min(state.acceptedHealth, entity.method_6063()));
        }
    }

    public static void forget(class_1309 entity) {
        if (entity != null) {
            STATES.remove(entity);
        }
    }

    public static void tick(class_1309 entity) {
        if (!isManagedShifter(entity)) {
            return;
        }
        if (entity.method_31481() || !entity.method_5805() || defeated(entity)
                || CalnoNorNpcTitanDeathGuard.executed(entity)) {
            STATES.remove(entity);
            return;
        }

        long now = entity.method_37908().method_8510();
        // Max health is floored at 1 here, unlike in clampHealth, so the pulse math never works
        // with a maximum of zero.
        float maxHealth = Math.max(1.0F, entity.method_6063());
        float current = Math.max(0.0F, Math.min(entity.method_6032(), maxHealth));
        RegenState state = STATES.get(entity);
        if (state == null) {
            STATES.put(entity, new RegenState(current, now));
            return;
        }

        if (current < state.acceptedHealth - EPSILON) {
            state.acceptedHealth = current;
            state.lastDamageTick = now;
            state.nextRegenTick = now + REGEN_DELAY_TICKS;
            // Returning right after recording damage means the same call never heals.
            return;
        }
        if (current > state.acceptedHealth + EPSILON) {
            entity.method_6033(Math.min(state.acceptedHealth, maxHealth));
            current = entity.method_6032();
        }

        // Near full health the baseline snaps to exactly max, which also pulls it down if max
        // health has been lowered.
        if (state.acceptedHealth >= maxHealth - EPSILON) {
            state.acceptedHealth = maxHealth;
            return;
        }
        // Both conditions must allow healing: 200 ticks must have passed since the last damage,
        // and the 20-tick spacing set after each pulse must have elapsed.
        if (now - state.lastDamageTick < REGEN_DELAY_TICKS || now < state.nextRegenTick) {
            return;
        }

        // Slow regeneration pulses, only after the delay since the last damage.
        if (blocksRegeneration(entity)) {
            return;
        }

        // For example, max 400 gives 400 × 0.0025 = 1, max 2000 gives 5, and max 100 gives 0.25,
        // which is raised to the floor of 1.
        float pulse = Math.max(1.0F, maxHealth * REGEN_MAX_HEALTH_FRACTION);
        // Heals from the baseline rather than from current health, and caps the result at max.
        float healed = Math.min(maxHealth, state.acceptedHealth + pulse);
        entity.method_6033(healed);
        state.acceptedHealth = healed;
        // The baseline moves with the heal, so the rollback check accepts the new health on later
        // ticks.
        state.nextRegenTick = now + REGEN_INTERVAL_TICKS;
    }

    private static float clampHealth(class_1309 entity, float value) {
        return Math.max(0.0F, Math.min(value, entity.method_6063()));
    }

    private static boolean isManagedShifter(class_1309 entity) {
        // Client-side worlds are excluded, so only server copies are managed.
        return entity != null && !entity.method_37908().field_9236 && entity instanceof ShifterTitan;
    }

    /**
     * Only the six listed titan types report defeat; any other entity counts as not defeated.
     */
    private static boolean defeated(class_1309 entity) {
        if (entity instanceof ArmoredTitanEntity armored) {
            return armored.isDefeated();
        }
        if (entity instanceof AttackTitanEntity attack) {
            return attack.isDefeated();
        }
        if (entity instanceof FemaleTitanEntity female) {
            return female.isDefeated();
        }
        if (entity instanceof WarhammerTitanEntity warhammer) {
            return warhammer.isDefeated();
        }
        if (entity instanceof BeastTitanEntity beast) {
            return beast.isDefeated();
        }
        if (entity instanceof ColossalTitanEntity colossal) {
            return colossal.isDefeated();
        }
        return false;
    }

    private static boolean blocksRegeneration(class_1309 entity) {
        // A pending player-titan lifecycle blocks healing before any type check is made.
        if (CalnoNorPlayerTitanLifecycle.isPending(entity)) {
            return true;
        }
        if (!(entity instanceof ShifterTitan shifter)) {
            return true;
        }
        if (shifter.isDismounting() || shifter.isIncapacitated()) {
            return true;
        }
        if (entity instanceof ArmoredTitanEntity armored) {
            return armored.isDefeated() || armored.isImpaled() || armored.isTransforming();
        }
        if (entity instanceof AttackTitanEntity attack) {
            return attack.isDefeated() || attack.isImpaled() || attack.isTransforming();
        }
        if (entity instanceof FemaleTitanEntity female) {
            return female.isDefeated() || female.isImpaled() || female.isTransforming();
        }
        // Warhammer and Colossal titans are checked only for defeat and transformation, not for
        // impalement.
        if (entity instanceof WarhammerTitanEntity warhammer) {
            return warhammer.isDefeated() || warhammer.isTransforming();
        }
        if (entity instanceof BeastTitanEntity beast) {
            return beast.isDefeated() || beast.isImpaled() || beast.isTransforming();
        }
        if (entity instanceof ColossalTitanEntity colossal) {
            return colossal.isDefeated() || colossal.isTransforming();
        }
        return false;
    }
}
