package calnonor.aot.skill;

import java.util.Map;

import net.minecraft.class_238;
import net.minecraft.class_243;
/**
 * The cosmic Founding's two skills: Star Rage (summons a legion of the chosen kind; its cooldown starts when the choice is accepted) and Eclipse March. Cooldowns are in ticks; the same numbers are the HUD totals.
 */
public final class CosmicFoundingSkills {
    public static final String STAR_RAGE = "cosmic_founding.star_rage";
    public static final String ECLIPSE_MARCH = "cosmic_founding.eclipse_march";
    private static final CosmicSkillTable TABLE = new CosmicSkillTable(Map.of(STAR_RAGE, 3000, ECLIPSE_MARCH, 1200));

    private CosmicFoundingSkills() {}

    public static boolean skill(String id) { return TABLE.skill(id); }

    public static int cooldown(String id) { return TABLE.cooldown(id); }

    /** A copy of the given totals with this table's entries put over them. */
    public static Map<String, Integer> durations(Map<String, Integer> totals) { return TABLE.durations(totals); }

    /**
     * The point of the box closest to the given point; a point inside the box is itself.
     */
    public static class_243 nearest(class_238 box, class_243 point) {
        return new class_243(Math.max(box.field_1323, Math.min(box.field_1320, point.field_1352)),
                Math.max(box.field_1322, Math.min(box.field_1325, point.field_1351)),
                Math.max(box.field_1321, Math.min(box.field_1324, point.field_1350)));
    }
}
