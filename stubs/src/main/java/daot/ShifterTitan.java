// Stand-in for the titan mod's ShifterTitan: what every shifter titan (ridden by the player who shifted) offers.
package daot;

import java.util.UUID;

public interface ShifterTitan {
    UUID getShifterUUID();
    boolean isDismounting();
    boolean isIncapacitated();
    /** Uses the ability in the given slot (1-9); a titan without one there does nothing. */
    default void triggerAbility(int num) {}
}
