/*
 * Keeps each player's combat stance as a command tag: stance() reads it and falls back to
 * offensive when no tag names a known stance, and select() replaces it. register() answers an open
 * request, a stance choice and a player join, each with a Sync payload whose flag is true only for
 * the open request. The damage multipliers look up the player's tag, while the ODM multipliers
 * take a stance name, so the client mirror can call them with its synced copy.
 */
package calnonor.aot.stance;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import calnonor.aot.network.CalnoNorCombatStancePayloads;

/**
 * The human combat stance, kept as the command tag calnonor_stance:<id>. Offensive hits harder and
 * takes more damage, defensive the reverse, mobility improves the ODM gear. The ODM factors are
 * shared with the client mirror.
 */
public final class CalnoNorCombatStanceSystem {
    public static final String TAG = "calnonor_stance:";
    public static final List<String> STANCES = List.of("offensive", "defensive", "mobility");
    public static final String DEFAULT = "offensive";

    private CalnoNorCombatStanceSystem() {}

    public static void register() {
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorCombatStancePayloads.RequestOpen.TYPE,
                (payload, context) -> ServerPlayNetworking.send(context.player(), new CalnoNorCombatStancePayloads.Sync(stance(context.player()), true)));
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorCombatStancePayloads.Select.TYPE,
                (payload, context) -> select(context.player(), payload.stance()));
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                ServerPlayNetworking.send(handler.field_14140, new CalnoNorCombatStancePayloads.Sync(stance(handler.field_14140), false)));
    }

    public static String stance(class_1657 player) {
        if (player != null) {
            for (String tag : player.method_5752()) {
                // A prefixed tag with an unknown name is skipped, so "calnonor_stance:foo" falls
                // through to the next tag or to DEFAULT.
                if (tag.startsWith(TAG) && STANCES.contains(tag.substring(TAG.length()))) return tag.substring(TAG.length());
            }
        }
        return DEFAULT;
    }

    /** Switches to a known stance and tells the client; unknown names are refused. */
    public static boolean select(class_3222 player, String stance) {
        if (player == null || !STANCES.contains(stance)) return false;
        // Iterating a copy lets tags be removed inside the loop; every prefixed tag goes, known or
        // not, so stance() cannot find an older one before the new tag.
        for (String tag : List.copyOf(player.method_5752())) {
            if (tag.startsWith(TAG)) player.method_5738(tag);
        }
        player.method_5780(TAG + stance);
        player.method_7353(class_2561.method_43469("message.calnonor.stance.changed", class_2561.method_43471("stance.calnonor." + stance)), true);
        ServerPlayNetworking.send(player, new CalnoNorCombatStancePayloads.Sync(stance, false));
        return true;
    }

    public static double outgoingDamageMultiplier(class_3222 player) {
        return switch (stance(player)) {
            // Example: a 10-damage hit by an offensive player becomes 11.5, by a defensive one 9;
            // mobility leaves it at 10.
            case "offensive" -> 1.15D;
            case "defensive" -> 0.90D;
            default -> 1.0D;
        };
    }

    public static double incomingDamageMultiplier(class_3222 player) {
        return switch (stance(player)) {
            // Example: 10 incoming damage becomes 11 for an offensive player and 8 for a defensive
            // one.
            case "offensive" -> 1.10D;
            case "defensive" -> 0.80D;
            default -> 1.0D;
        };
    }

    public static double odmPerformanceMultiplier(String stance) {
        return switch (stance) {
            case "mobility" -> 1.15D;
            case "defensive" -> 0.95D;
            default -> 1.0D;
        };
    }

    public static double odmHookRangeMultiplier(String stance) {
        // Calling equals on the literal lets a null stance return 1.0 instead of failing.
        return "mobility".equals(stance) ? 1.10D : 1.0D;
    }

    public static double odmGasConsumptionMultiplier(String stance) {
        return "mobility".equals(stance) ? 0.90D : 1.0D;
    }
}
