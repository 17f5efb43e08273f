package calnonor.aot.skill;

import daot.ColossalTitanEntity;

/**
 * On a Beast titan: the Colossal body it powers in the Beast–Colossal hybrid, or null. Given to
 * the Beast titan by CalnoNorBeastPowerMixin.
 */
public interface CalnoNorBeastPowerAccess {
    ColossalTitanEntity calnonor$getBeastBody();
}
