package calnonor.aot.skill;

/**
 * On a Colossal body of the Beast–Colossal hybrid: the cooldown of the Beast roar its bound Beast
 * runs (0 without one). Given to the Colossal titan by CalnoNorBeastColossalPowerStateMixin.
 */
public interface CalnoNorBeastColossalPowerState {
    int calnonor$getBeastRoarCooldown();
}
