package calnonor.aot.skill;

/**
 * Whether an Armored body's energy fist is on (Kilowog). Given to the Armored titan by
 * KilowogEnergyFistStateMixin, as synced data so the HUD on the client reads it too.
 */
public interface KilowogEnergyFistState {
    boolean calnonor$isEnergyFistEnabled();

    void calnonor$setEnergyFistEnabled(boolean enabled);
}
