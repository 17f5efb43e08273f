package calnonor.aot.falco;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;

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
