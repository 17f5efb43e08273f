// Stand-in for the titan mod's ShifterTitan: what every shifter titan (ridden by the player who shifted) offers.
package daot;

import java.util.UUID;

public interface ShifterTitan {
    UUID getShifterUUID();
    boolean isDismounting();
    boolean isIncapacitated();
}
