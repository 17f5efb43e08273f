package calnonor.aot.skill;

import java.util.HashMap;
import java.util.Map;

/**
 * The cosmic Beast's Supernova Throw in the cosmic cooldown table: 900 ticks, the same fixed
 * cooldown CosmicAbilitySystem sets after a throw.
 */
public final class CosmicSupernovaCycle {
    public static final String SUPERNOVA_THROW = "cosmic_beast.supernova_throw";
    public static final int COOLDOWN = 900;

    private CosmicSupernovaCycle() {}

    /** A copy of the given totals with the Supernova Throw put over them. */
    public static Map<String, Integer> durations(Map<String, Integer> totals) {
        Map<String, Integer> out = new HashMap<>(totals);
        out.put(SUPERNOVA_THROW, COOLDOWN);
        return out;
    }
}
