package calnonor.aot.skill;

import daot.AttackTitanEntity;

/**
 * Cosmic Attack state carried by an Attack titan for its look: the Cosmic Fury charge (0 to 100)
 * and the Starbreaker Punch phase (0 none, 1 charging since starSince, 2 released with
 * starCharge).
 */
public interface CosmicAttackState {
    int calnonor$furyCharge();

    boolean calnonor$furySmash();

    int calnonor$starPhase();

    long calnonor$starSince();

    float calnonor$starCharge();

    /** A titan without this state is never furious; fury shows once it has charge. */
    static boolean furious(AttackTitanEntity titan) {
        return titan instanceof CosmicAttackState state && state.calnonor$furyCharge() > 0;
    }

    /** True while a Starbreaker Punch is charging or just released. */
    static boolean active(AttackTitanEntity titan) {
        return titan instanceof CosmicAttackState state && state.calnonor$starPhase() > 0;
    }
}
