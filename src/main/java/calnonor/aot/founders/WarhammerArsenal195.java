/*
 * Defines the three weapons and stores a player's chosen weapon as a command tag made of TAG plus
 * the index, so the choice follows the player rather than the titan. save() strips every prefixed
 * tag before adding one, saved() reads the first valid index or returns 0, and copy() carries the
 * choice from one player object to another.
 */
package calnonor.aot.founders;

import java.util.List;
import java.util.Set;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

public final class WarhammerArsenal195 {
    public static final String TITAN = "founding_warhammer";
    public static final String SKILL = TITAN + ".founding_arsenal";
    public static final String TAG = "calnonor_founder_warhammer_weapon:";

    /**
     * Order matters because ordinal is the index. Each weapon has base damage, clip length in
     * ticks, impact tick, contact radius and contact bone names.
     */
    public enum Weapon {
        HAMMER("hammer", 80.0F, 20, 12, 1.85D, List.of("hammer_hitbox", "hammer_contact_left", "hammer_contact_right")),
        SCYTHE("scythe", 110.0F, 30, 16, 2.25D, List.of("scythe_hitbox", "scythe_contact_tip", "scythe_contact_heel")),
        SWORD("sword", 55.0F, 14, 8, 1.35D, List.of("sword_hitbox", "sword_contact_tip", "sword_contact_heel"));

        public final String id;
        public final float damage;
        public final int ticks;
        public final int impact;
        public final double radius;
        public final List<String> contacts;

        Weapon(String id, float damage, int ticks, int impact, double radius, List<String> contacts) {
            this.id = id;
            this.damage = damage;
            this.ticks = ticks;
            this.impact = impact;
            this.radius = radius;
            this.contacts = contacts;
        }
    }

    /**
     * Out-of-range input clamps to an end: -5 gives HAMMER and 9 gives SWORD.
     */
    public static Weapon weapon(int index) { return Weapon.values()[Math.clamp(index, 0, 2)]; }

    public static int saved(class_1657 player) {
        if (player == null) return 0;
        for (String tag : (Set<String>) player.method_5752()) {
            if (!tag.startsWith(TAG)) continue;
            try {
                // Tags with a non-numeric or out-of-range suffix are skipped, and the next tag is
                // tried.
                int index = Integer.parseInt(tag.substring(TAG.length()));
                if (index >= 0 && index <= 2) return index;
            } catch (NumberFormatException ignored) {}
        }
        return 0;
    }

    public static void save(class_3222 player, int index) {
        if (player == null) return;
        player.method_5752().stream().filter(tag -> tag.startsWith(TAG)).toList().forEach(player::method_5738);
        player.method_5780(TAG + Math.clamp(index, 0, 2));
    }

    /**
     * The new player's prefixed tags are always cleared, but they are rewritten only when the old
     * player had one. A malformed old tag gives index 0.
     */
    public static void copy(class_3222 oldPlayer, class_3222 newPlayer) {
        if (oldPlayer == null || newPlayer == null || oldPlayer == newPlayer) return;
        newPlayer.method_5752().stream().filter(tag -> tag.startsWith(TAG)).toList().forEach(newPlayer::method_5738);
        if (oldPlayer.method_5752().stream().anyMatch(tag -> tag.startsWith(TAG))) save(newPlayer, saved(oldPlayer));
    }

    private WarhammerArsenal195() {}
}
