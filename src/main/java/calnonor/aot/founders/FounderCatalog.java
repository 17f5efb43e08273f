/*
 * Holds a fixed table of four founder profiles keyed by id, with lookup by id and helpers built on
 * it. append merges the catalog ids into another id list, and entityId maps an entity to its
 * founder profile id.
 */
package calnonor.aot.founders;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;

public final class FounderCatalog {
    public record Profile(String id, String model, int level, float width, float height, float scale,
                          double health, int napeHits, double speed, float camera) {}

    public static final List<Profile> PROFILES = List.of(
            new Profile("founding_uri", "uri", 20, 3.5f, 12.7f, 1f, 1200, 6, .32, 15),
            new Profile("founding_karl", "karl", 20, 4.2f, 17.6f, 1f, 1600, 7, .32, 36),
            new Profile("founding_eren", "eren", 40, 20.4f, 15.3f, .31893f, 5000, 12, .24, 95),
            new Profile("founding_warhammer", "warhammer", 30, 4.6f, 15.6f, 1f, 2000, 8, .31, 32)
    );
    public static final List<String> IDS = PROFILES.stream().map(Profile::id).toList();

    private FounderCatalog() {}
    /**
     * Linear scan over the four profiles; returns null when no id matches.
     */
    public static Profile profile(String id) { return PROFILES.stream().filter(profile -> profile.id.equals(id)).findFirst().orElse(null); }
    public static boolean valid(String id) { return id != null && profile(id) != null; }
    /**
     * Keeps the original order and entries, then adds any catalog id that is not already present
     * and returns an immutable copy. For example, ["a","founding_uri"] becomes
     * ["a","founding_uri","founding_karl","founding_eren","founding_warhammer"].
     */
    public static List<String> append(List<String> original) {
        ArrayList<String> values = new ArrayList<>(original);
        for (String id : IDS) if (!values.contains(id)) values.add(id);
        return List.copyOf(values);
    }
    /**
     * Returns an empty string for any entity that is not a FounderEntity.
     */
    public static String entityId(class_1297 entity) { return entity instanceof FounderEntity founder ? founder.profile().id() : ""; }
}
