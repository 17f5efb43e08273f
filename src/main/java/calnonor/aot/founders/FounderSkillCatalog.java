/*
 * Holds a fixed list of founder abilities, each tied to a titan, an animation clip and numeric
 * timings. It offers lookups by id, by titan, and by position within a titan's list. skill() turns
 * an ability into a CalnoNorSkillCatalog.Skill. Its icon is reused from a legacy warhammer skill
 * when WarhammerSkills201.number maps the id to a positive number; otherwise the icon path is
 * built from the clip. life() routes the stored life through SkillTuning230, so the list value
 * acts only as a default.
 */
package calnonor.aot.founders;

import java.util.List;

import calnonor.aot.settings.SkillTuning230;
import calnonor.aot.skill.CalnoNorSkillCatalog;

public final class FounderSkillCatalog {
    public record Ability(String id, String titan, String clip, String name, int cast, int impact, int cooldown, float cost, int life) {
        public CalnoNorSkillCatalog.Skill skill() {
            // Only a positive number counts as a legacy mapping. The matching "warhammer.N" skill
            // must exist, or orElseThrow throws NoSuchElementException.
            int legacy = WarhammerSkills201.number(id);
            if (legacy > 0) {
                var source = CalnoNorSkillCatalog.find("warhammer." + legacy).orElseThrow();
                return new CalnoNorSkillCatalog.Skill(id, titan, name, 0, source.iconFile());
            }
            // Example: clip "uri_mercy" gives "calnonor:titan_skills/founder187_uri_mercy.png".
            return new CalnoNorSkillCatalog.Skill(id, titan, name, 0, "calnonor:titan_skills/founder187_" + clip + ".png");
        }
        /**
         * This override hides the raw component, so callers such as FounderSkillEngine always get
         * the tuned value.
         */
        public int life() { return SkillTuning230.life(id, life); }
    }
    /**
     * Order matters, because forTitan() and index() follow it. Every id is distinct, so find() has
     * at most one match.
     */
    public static final List<Ability> ALL = List.of(
            new Ability("founding_uri.royal_mercy", "founding_uri", "uri_mercy", "Royal Mercy", 48, 20, 700, .10f, 140),
            new Ability("founding_uri.inherited_memories", "founding_uri", "uri_memories", "Inherited Memories", 36, 14, 600, .08f, 160),
            new Ability("founding_uri.peacemaker_voice", "founding_uri", "uri_voice", "Peacemaker's Voice", 52, 18, 1000, .13f, 100),
            new Ability("founding_karl.first_king_wall", "founding_karl", "karl_wall", "Guard of the First King", 64, 28, 800, .13f, 200),
            new Ability("founding_karl.wall_sentinels", "founding_karl", "karl_sentinels", "Wall Sentinels", 56, 24, 1400, .18f, 240),
            new Ability("founding_karl.royal_oath", "founding_karl", "karl_oath", "Royal Oath", 42, 18, 1600, .18f, 200),
            new Ability("founding_eren.rumbling_march", "founding_eren", "eren_march", "Rumbling March", 124, 20, 1000, .15f, 28),
            new Ability("founding_eren.apocalypse_bones", "founding_eren", "eren_bones", "Bones of the Apocalypse", 64, 24, 900, .15f, 44),
            new Ability("founding_eren.paths_army", "founding_eren", "eren_army", "Army of the Paths", 64, 28, 1800, .22f, 900),
            new Ability("founding_warhammer.founding_arsenal", "founding_warhammer", "warhammer_arsenal", "Founding Arsenal", 20, 10, 24, .015f, 0),
            new Ability("founding_warhammer.native_1", "founding_warhammer", "wh_native_1", "Hammer Attack", 35, 14, 35, .025f, 0),
            new Ability("founding_warhammer.native_2", "founding_warhammer", "wh_native_2", "Ground Stomp", 25, 7, 25, .025f, 0),
            new Ability("founding_warhammer.native_3", "founding_warhammer", "wh_native_3", "Ground Smash", 1000000, 8, 24, .015f, 0),
            new Ability("founding_warhammer.native_4", "founding_warhammer", "wh_native_4", "Piercing Thorns", 25, 14, 240, .10f, 0),
            new Ability("founding_warhammer.native_5", "founding_warhammer", "wh_native_5", "Spike Field", 25, 14, 240, .10f, 0),
            new Ability("founding_warhammer.native_8", "founding_warhammer", "wh_native_8", "Giant Spike", 25, 14, 600, .15f, 0),
            new Ability("founding_warhammer.native_9", "founding_warhammer", "wh_native_9", "Summon Hammer", 100, 40, 100, .025f, 0)
    );
    /**
     * Linear scan. Returns null for an unknown id.
     */
    public static Ability find(String id) { return ALL.stream().filter(ability -> ability.id.equals(id)).findFirst().orElse(null); }
    public static List<Ability> forTitan(String titan) { return ALL.stream().filter(ability -> ability.titan.equals(titan)).toList(); }
    /**
     * Unknown ids and abilities belonging to another titan both give false.
     */
    public static boolean allowed(String titan, String id) { Ability ability = find(id); return ability != null && ability.titan.equals(titan); }
    /**
     * Position within the ability's titan list, compared by record equality. Example:
     * "founding_karl.wall_sentinels" gives 1. An ability not in ALL gives -1.
     */
    public static int index(Ability ability) { return forTitan(ability.titan).indexOf(ability); }
    private FounderSkillCatalog() {}
}
