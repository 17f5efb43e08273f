package calnonor.aot.falco;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

import calnonor.aot.skill.CalnoNorSkillCatalog;

public final class FalcoCatalog197 {
    public static final String ID = "falco_jaw";
    public static final String WING = "falco_jaw.winged_form";
    public static final List<String> IDS = List.of(ID);
    private FalcoCatalog197() {}

    public record Profile(int level) {}

    /**
     * Only ID has a profile, and its level is always 3. Any other id, including null, gives null.
     */
    public static Profile profile(String id) {
        return valid(id) ? new Profile(3) : null;
    }

    public static boolean valid(String id) {
        return ID.equals(id);
    }

    /**
     * Returns an unmodifiable copy with ID added once at the end if it is absent. The input is
     * left unchanged and any existing duplicates are kept.
     */
    public static List<String> append(List<String> list) {
        ArrayList<String> next = new ArrayList<>(list);
        if (!next.contains(ID)) {
            next.add(ID);
        }
        return List.copyOf(next);
    }

    public static String entityId(class_1297 entity) {
        return entity instanceof FalcoEntity197 ? ID : "";
    }

    /**
     * The titan wheel's icons (FalcoWheel197Mixin). Copies into a HashMap so entries can be added
     * even if the given map is unmodifiable.
     */
    public static Map<String, class_2960> icons(Map<String, class_2960> defaultIcons) {
        Map<String, class_2960> icons = new HashMap<>(defaultIcons);
        for (String id : IDS) {
            // An existing entry for the same id is overwritten. Id x maps to
            // textures/gui/titan_wheel/x.png.
            icons.put(id, FalcoEntities197.id("textures/gui/titan_wheel/" + id + ".png"));
        }
        // Map.copyOf makes the result unmodifiable again and throws on any null key or value.
        return Map.copyOf(icons);
    }

    /**
     * The wheel's and skills screen's name (FalcoWheel197Mixin, FalcoSkills197Mixin): only ids
     * accepted by valid get a name from the "titan.calnonor.<id>" key; any other id gives null and
     * reaches the original method.
     */
    public static String displayName(String id) {
        return valid(id) ? class_2561.method_43471("titan.calnonor." + id).getString() : null;
    }

    /**
     * The HUD's titan for a vehicle (FalcoHud197Mixin): "falco_jaw" for Falco vehicles, null for
     * every other vehicle, which falls through to the original lookup.
     */
    public static String hudTitan(class_1297 vehicle) {
        return vehicle instanceof FalcoEntity197 ? "falco_jaw" : null;
    }

    public static List<CalnoNorSkillCatalog.Skill> skills() {
        ArrayList<CalnoNorSkillCatalog.Skill> all = new ArrayList<>(CalnoNorSkillCatalog.skillsFor("jaw"));
        all.add(new CalnoNorSkillCatalog.Skill(WING, ID, "Winged Form", 0, "calnonor:titan_skills/falco_flight.png"));
        return List.copyOf(all);
    }

    /**
     * Allows the winged-form skill plus jaw.1 to jaw.5, and only for ID.
     */
    public static boolean allowed(String id, String skill) {
        return valid(id) &&
            (WING.equals(skill) || List.of("jaw.1", "jaw.2", "jaw.3", "jaw.4", "jaw.5").contains(skill));
    }
}
