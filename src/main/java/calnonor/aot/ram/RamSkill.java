/*
 * Nine ram skills with stamina cost, cooldown, damage and mastery requirement, plus the id scheme
 * that links them to loadout slots. An id is "beast_ram." followed by the one-based ordinal, and
 * fromId reverses that mapping.
 */
package calnonor.aot.ram;

import java.util.Locale;

public enum RamSkill {
    RAM_CHARGE("Ram Charge", 150, 15, 40, 0),
    HORN_SMASH("Horn Smash", 90, 8, 40, 5),
    SEISMIC_STOMP("Seismic Stomp", 140, 12, 30, 15),
    BEAST_UPPERCUT("Beast Uppercut", 110, 10, 50, 25),
    MOUNTAIN_LEAP("Mountain Leap", 175, 18, 35, 40),
    RAM_GUARD("Ram Guard", 90, 20, 0, 10),
    PRIMAL_ROAR("Primal Roar", 110, 30, 0, 50),
    BEAST_INSTINCT("Beast Instinct", 240, 60, 0, 65),
    UNSTOPPABLE_RAM("Unstoppable Ram", 320, 90, 90, 80);

    public static final String ID = "beast_ram";
    public final String label;
    public final int stamina;
    public final int cooldown;
    public final int damage;
    public final int mastery;

    RamSkill(String label, int stamina, int seconds, int damage, int mastery) {
        this.label = label;
        this.stamina = stamina;
        // Cooldowns are given in seconds and stored as ticks at 20 per second, so Ram Charge holds
        // 300.
        this.cooldown = seconds * 20;
        this.damage = damage;
        this.mastery = mastery;
    }

    public String id() {
        return ID + "." + (ordinal() + 1);
    }

    public String icon() {
        return "calnonor:titan_skills/beast_ram_" + name().toLowerCase(Locale.ROOT) + ".png";
    }

    /**
     * Case-insensitive match against the bare form id, not a skill id.
     */
    public static boolean isRam(String id) {
        return ID.equalsIgnoreCase(id);
    }

    public static RamSkill fromId(String id) {
        // Only one trailing character is allowed, so the highest id is "beast_ram.9". That
        // character minus '1' gives the ordinal, and '0' or any non-digit lands outside 0..8 and
        // yields null.
        if (id == null || !id.startsWith(ID + ".") || id.length() != ID.length() + 2) return null;
        int index = id.charAt(id.length() - 1) - '1';
        return index < 0 || index >= values().length ? null : values()[index];
    }
}
