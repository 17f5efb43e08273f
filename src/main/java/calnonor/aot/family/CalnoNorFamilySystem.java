/*
 * Assigns each player one bloodline, stored in a command tag, and turns it into fixed gameplay
 * factors. register hooks two events. On join it rolls a family if the player has none, applies
 * the attribute modifiers and resends the progression sync. Every 20th server tick it reapplies
 * the modifiers for all online players. family() reads the tag back, and each factor getter
 * switches on the family it returns. Factors that are not attribute modifiers are only returned
 * here and take effect wherever callers multiply by them.
 */
package calnonor.aot.family;

import java.util.Locale;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1320;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

import calnonor.aot.network.CalnoNorProgressionNetworking;

/**
 * The player's bloodline. It is rolled once, weighted by rarity, and kept as the command tag
 * calnonor_family:<id>. Each family carries fixed passive numbers; FamilyBalance212Mixin lets the
 * balance settings adjust every one of them.
 */
public final class CalnoNorFamilySystem {
    /**
     * Prefix of the family tag; the suffix is the family's lower-case id.
     */
    public static final String TAG = "calnonor_family:";
    /**
     * Fixed ids let modifier() replace its own health, speed and knockback modifiers instead of
     * stacking them.
     */
    private static final class_2960 HEALTH = class_2960.method_60655("re-legal-aot", "family_health");
    private static final class_2960 SPEED = class_2960.method_60655("re-legal-aot", "family_movement");
    private static final class_2960 KNOCKBACK = class_2960.method_60655("re-legal-aot", "family_knockback");

    private CalnoNorFamilySystem() {}

    /** Rarity of a family: its label, its colour and its weight in the roll. */
    public enum Rarity {
        COMMON("COMUM", 0xFFB9B2A3, 12),
        RARE("RARA", 0xFF5B9BD5, 5),
        EPIC("ÉPICA", 0xFFA46BD6, 2),
        LEGENDARY("LENDÁRIA", 0xFFE2B33C, 1);

        private final String displayName;
        private final int color;
        private final int weight;

        Rarity(String displayName, int color, int weight) {
            this.displayName = displayName;
            this.color = color;
            this.weight = weight;
        }

        public String displayName() { return displayName; }
        public int color() { return color; }
        public int weight() { return weight; }
    }

    /**
     * Declaration order matters. ensureRolled walks the values in this order, so each family takes
     * a consecutive slice of the roll range as wide as its rarity weight.
     */
    public enum Family {
        NONE("Sem linhagem", "COMUM", Rarity.COMMON),
        BRAUS("Braus", "BRAUS", Rarity.COMMON),
        DORN("Dorn", "DORN", Rarity.COMMON),
        EISEN("Eisen", "EISEN", Rarity.COMMON),
        VOSS("Voss", "VOSS", Rarity.COMMON),
        FALKEN("Falken", "FALKEN", Rarity.COMMON),
        BRANDT("Brandt", "BRANDT", Rarity.COMMON),
        GALLIARD("Galliard", "GALLIARD", Rarity.RARE),
        LEONHART("Leonhart", "LEONHART", Rarity.RARE),
        BRAUN("Braun", "BRAUN", Rarity.RARE),
        AZUMABITO("Azumabito", "AZUMABITO", Rarity.RARE),
        ZACHARIAS("Zacharias", "ZACHARIAS", Rarity.RARE),
        TYBUR("Tybur", "TYBUR", Rarity.EPIC),
        REISS("Reiss", "REISS", Rarity.EPIC),
        YEAGER("Yeager", "YEAGER", Rarity.EPIC),
        FRITZ("Fritz", "FRITZ", Rarity.LEGENDARY),
        ACKERMAN("Ackerman", "ACKERMAN", Rarity.LEGENDARY);

        private final String displayName;
        private final String shortName;
        private final Rarity rarity;

        Family(String displayName, String shortName, Rarity rarity) {
            this.displayName = displayName;
            this.shortName = shortName;
            this.rarity = rarity;
        }

        /** Lower-case id, e.g. "ackerman"; the settings and the client mirror use it. */
        public String id() { return name().toLowerCase(Locale.ROOT); }
        public String displayName() { return displayName; }
        public String shortName() { return shortName; }
        public Rarity rarity() { return rarity; }

        /** Unknown, empty or null ids give NONE. */
        public static Family fromId(String id) {
            // Matching trims the id and ignores case, so " Fritz " gives FRITZ. An empty string
            // matches nothing and gives NONE.
            if (id == null) return NONE;
            for (Family family : values()) {
                if (family.id().equalsIgnoreCase(id.trim())) return family;
            }
            return NONE;
        }
    }

    /** Rolls a family for players who have none on join, and keeps the passive attributes applied. */
    public static void register() {
        // The roll must run before applyAttributes, which reads the family from the tag.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            ensureRolled(handler.field_14140);
            applyAttributes(handler.field_14140);
            // The career sync on join ran before the roll; send it again with the family.
            CalnoNorProgressionNetworking.sync(handler.field_14140, false);
        });
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Modifiers are refreshed once every 20 ticks. Outside join, this is the only place
            // they are brought in line with the family.
            if (server.method_3780() % 20 != 0) return;
            for (class_3222 player : server.method_3760().method_14571()) applyAttributes(player);
        });
    }

    /**
     * The first tag with the prefix wins, and a tag with an unknown suffix reads as NONE.
     */
    public static Family family(class_1657 player) {
        if (player == null) return Family.NONE;
        for (String tag : player.method_5752()) {
            if (tag.startsWith(TAG)) return Family.fromId(tag.substring(TAG.length()));
        }
        return Family.NONE;
    }

    /** A player without a family tag gets one, drawn with the rarity weights. */
    public static Family ensureRolled(class_3222 player) {
        // Any existing prefixed tag stops the roll, even an unknown one. A player who rolled NONE
        // keeps "calnonor_family:none" and is never rolled again.
        if (player == null) return Family.NONE;
        for (String tag : player.method_5752()) {
            if (tag.startsWith(TAG)) return family(player);
        }
        // The total is 7×12 + 5×5 + 3×2 + 2×1 = 117. NONE takes 12 of those, and each legendary
        // family takes 1.
        int total = 0;
        for (Family family : Family.values()) total += family.rarity().weight();
        // The roll lies in 0 to total − 1, so the walk below always goes negative at some family.
        // For example, 90 passes the seven common families (84) and GALLIARD (5), leaving 1, and
        // LEONHART's 5 makes it negative.
        int roll = player.method_59922().method_43048(total);
        Family picked = Family.NONE;
        for (Family family : Family.values()) {
            roll -= family.rarity().weight();
            if (roll < 0) { picked = family; break; }
        }
        player.method_5780(TAG + picked.id());
        return picked;
    }

    /** Keeps the family's health, speed and knockback modifiers on the player in step. */
    public static void applyAttributes(class_3222 player) {
        if (player == null) return;
        modifier(player, class_5134.field_23716, HEALTH, maxHealthBonus(player), class_1322.class_1323.field_6328);
        modifier(player, class_5134.field_23719, SPEED, movementSpeedMultiplier(family(player)) - 1.0D, class_1322.class_1323.field_6331);
        modifier(player, class_5134.field_23718, KNOCKBACK, knockbackResistanceBonus(player), class_1322.class_1323.field_6328);
    }

    /**
     * A zero amount is handled first and only removes the modifier. A changed amount removes the
     * old modifier before adding the new one under the same id. An equal amount is left alone.
     */
    private static void modifier(class_3222 player, class_6880<class_1320> type, class_2960 id, double amount, class_1322.class_1323 operation) {
        class_1324 attribute = player.method_5996(type);
        if (attribute == null) return;
        class_1322 current = attribute.method_6199(id);
        if (amount == 0.0D) {
            if (current != null) attribute.method_6200(id);
            return;
        }
        if (current != null && current.comp_2449() == amount) return;
        attribute.method_6200(id);
        attribute.method_26837(new class_1322(id, amount, operation));
    }

    /** Extra max health in half-hearts. */
    public static int maxHealthBonus(class_1657 player) {
        // With the half-heart unit, REISS's 6 is three extra hearts.
        return switch (family(player)) {
            case BRAUN -> 4;
            case TYBUR -> 2;
            case REISS -> 6;
            default -> 0;
        };
    }

    public static double movementSpeedMultiplier(Family family) {
        if (family == null) return 1.0D;
        return switch (family) {
            case GALLIARD -> 1.14D;
            case LEONHART -> 1.09D;
            case ACKERMAN -> 1.15D;
            default -> 1.0D;
        };
    }

    public static double knockbackResistanceBonus(class_1657 player) {
        return 0.0D;
    }

    public static float incomingDamageMultiplier(class_1657 player) {
        return switch (family(player)) {
            case BRAUN -> 0.93F;
            case REISS -> 0.92F;
            case ACKERMAN -> 0.80F;
            default -> 1.0F;
        };
    }

    /**
     * If this is combined with unarmedDamageMultiplier as that method's comment says, a
     * bare-handed BRAUN hit gets 1.10 × 1.90 = 2.09.
     */
    public static float meleeDamageMultiplier(class_1657 player) {
        return switch (family(player)) {
            case LEONHART, BRAUN -> 1.10F;
            case ACKERMAN -> 1.25F;
            default -> 1.0F;
        };
    }

    /** Applied on top of the melee multiplier for bare-handed hits. */
    public static float unarmedDamageMultiplier(class_1657 player) {
        return switch (family(player)) {
            case GALLIARD, REISS -> 1.20F;
            case LEONHART -> 1.60F;
            case BRAUN -> 1.90F;
            case TYBUR -> 1.30F;
            case ACKERMAN -> 1.25F;
            default -> 1.0F;
        };
    }

    /** Human damage against shifter titans. */
    public static float shifterDamageMultiplier(class_1657 player) {
        return family(player) == Family.TYBUR ? 1.08F : 1.0F;
    }

    public static float napeDamageMultiplier(class_1657 player) {
        return 1.0F;
    }

    public static float xpMultiplier(class_1657 player) {
        return 1.0F;
    }

    public static float healingMultiplier(class_1657 player) {
        return family(player) == Family.REISS ? 1.10F : 1.0F;
    }

    public static double dmtSpeedMultiplier(Family family) {
        return family == Family.GALLIARD ? 1.08D : 1.0D;
    }

    public static double dmtControlMultiplier(Family family) {
        return 1.0D;
    }

    public static double hookRangeMultiplier(Family family) {
        return family == Family.GALLIARD ? 1.05D : 1.0D;
    }

    public static double gasConsumptionMultiplier(Family family) {
        return 1.0D;
    }

    /** Blade wear: below 1 wears blades more slowly. */
    public static double bladeWearMultiplier(Family family) {
        if (family == null) return 1.0D;
        return switch (family) {
            case LEONHART -> 0.93D;
            case TYBUR -> 0.90D;
            default -> 1.0D;
        };
    }

    /** Titan stamina capacity for the titan type the player holds. YEAGER only gains on "attack". */
    public static double titanStaminaMultiplier(class_1657 player, String type) {
        // The type is compared with "attack" by exact, case-sensitive equality, and a null type
        // just fails that test. FRITZ gains regardless of type.
        return switch (family(player)) {
            case YEAGER -> "attack".equals(type) ? 1.25D : 1.0D;
            case FRITZ -> 1.25D;
            default -> 1.0D;
        };
    }

    public static float titanOutgoingMultiplier(class_1657 player, String type) {
        return switch (family(player)) {
            case YEAGER -> "attack".equals(type) ? 1.20F : 1.0F;
            case FRITZ -> 1.15F;
            default -> 1.0F;
        };
    }

    /**
     * The anti-personnel gear reload delay (FamilyReloadMixin): AZUMABITO gets 11 ticks instead of 13.
     */
    public static long apgReloadTicks(class_3222 player, long value) {
        // AZUMABITO always gets 11 ticks, whatever value was passed in. Every other family gets
        // the value back unchanged.
        return family(player) == Family.AZUMABITO ? 11L : value;
    }

    /**
     * Like the other titan factors, YEAGER's reduction applies only to the "attack" type, while
     * FRITZ's applies to any type.
     */
    public static float titanIncomingMultiplier(class_1657 player, String type) {
        return switch (family(player)) {
            case YEAGER -> "attack".equals(type) ? 0.85F : 1.0F;
            case FRITZ -> 0.85F;
            default -> 1.0F;
        };
    }
}
