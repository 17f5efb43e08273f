package calnonor.aot.balance;

/**
 * Hardened Block and Control Center counters of the Warhammer Titan, given to it by
 * WarhammerTitanRebalanceMixin. An ability is active while its tick counter is above 0.
 */
public interface CalnoNorWarhammerAbilityState {
    boolean calnonor$startHardenedBlock();

    boolean calnonor$startControlCenter();

    int calnonor$getHardenedBlockCooldown();

    int calnonor$getHardenedBlockTicks();

    int calnonor$getControlCenterCooldown();

    int calnonor$getControlCenterTicks();

    void calnonor$endControlCenter();

    default boolean calnonor$isHardenedBlockActive() {
        return calnonor$getHardenedBlockTicks() > 0;
    }

    default boolean calnonor$isControlCenterActive() {
        return calnonor$getControlCenterTicks() > 0;
    }
}
