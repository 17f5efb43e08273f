package calnonor.aot.balance;

/**
 * Heavy punch, Berserk and borrowed Warhammer counters of the Attack Titan, given to it by
 * AttackTitanRebalanceMixin. All values are ticks and 0 means ready or not active.
 */
public interface CalnoNorAttackAbilityState {
    int calnonor$getHeavyPunchCooldown();

    int calnonor$getBerserkCooldown();

    boolean calnonor$isHeavyPunchExecuting();

    boolean calnonor$isBerserkActive();

    boolean calnonor$startHeavyPunch();

    boolean calnonor$startBerserk();

    int calnonor$getBorrowedPiercingCooldown();

    int calnonor$getBorrowedSpikeFieldCooldown();

    int calnonor$getBorrowedGiantSpikeCooldown();
}
