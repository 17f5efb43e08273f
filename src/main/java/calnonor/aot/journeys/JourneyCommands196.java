/*
 * Builds the /calnonor command tree and the lookups it runs. register wires journey to guide, and
 * relocate structure to locate with one literal per JourneyProgress196.KINDS entry, each named
 * through structure. Both report back through translated journey messages.
 */
package calnonor.aot.journeys;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

/**
 * Registers /calnonor journey, which shows the caller's guide, and /calnonor relocate structure
 * <name>, which needs permission level 2.
 */
public final class JourneyCommands196 {
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        var root = class_2170.method_9247("calnonor");
        // Returns 0 when the source is not a player, such as the console, and sends nothing.
        root.then(class_2170.method_9247("journey").executes(context -> {
            class_3222 player = context.getSource().method_44023();
            if (player == null) return 0;
            guide(player);
            return 1;
        }));
        var structures = class_2170.method_9247("structure");
        for (String kind : JourneyProgress196.KINDS) {
            // The kind is captured for each literal, so each subcommand locates its own structure.
            structures.then(class_2170.method_9247(structure(kind)).executes(context -> locate(context.getSource(), kind)));
        }
        // The permission check sits on relocate, so every structure subcommand under it inherits
        // it.
        root.then(class_2170.method_9247("relocate").requires(source -> source.method_9259(2)).then(structures));
        dispatcher.register(root);
    }

    /**
     * Maps a journey kind to its structure path; any value outside the four kinds throws.
     */
    public static String structure(String kind) {
        return switch (kind) {
            case "uri" -> "uri_refuge";
            case "karl" -> "karl_ruins";
            case "warhammer" -> "warhammer_forge";
            case "eren" -> "paths_sanctuary";
            default -> throw new IllegalArgumentException(kind);
        };
    }

    public static void guide(class_3222 player) {
        JourneyProgress196.message(player, "guide.header");
        // Counts are capped at 8 bread and 4 wool, the amounts JourneySupplies200.ready requires.
        JourneyProgress196.message(player, "guide.uri", Math.min(8, JourneySupplies200.count(player, true)), Math.min(4, JourneySupplies200.count(player, false)));
        JourneyProgress196.message(player, "guide.karl", JourneyProgress196.seals(player));
        JourneyProgress196.message(player, "guide.warhammer");
        JourneyProgress196.message(player, "guide.eren", JourneyProgress196.memories(player));
        // Prints one completion line per cleared kind, in KINDS order.
        for (String kind : JourneyProgress196.KINDS) if (JourneyProgress196.has(player, "cleared." + kind)) JourneyProgress196.message(player, "guide.complete", JourneyProgress196.name(kind));
        JourneyProgress196.message(player, "guide.frieda");
    }

    private static int locate(class_2168 source, String kind) {
        class_3222 player = source.method_44023();
        if (player == null) return 0;
        // Always searches the dannys-aot:paradis dimension, starting from the player's block
        // position.
        var world = source.method_9211().method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("dannys-aot", "paradis")));
        if (world == null) {
            JourneyProgress196.message(player, "dimension");
            return 0;
        }
        // Searches by structure tag within radius 128; the false argument keeps structures that
        // were already referenced.
        class_2338 position = world.method_8487(class_6862.method_40092(class_7924.field_41246, class_2960.method_60655("re-legal-aot", structure(kind))), player.method_24515(), 128, false);
        if (position == null) {
            JourneyProgress196.message(player, "not_found");
            return 0;
        }
        // The false argument sends this feedback only to the caller, not to operators.
        source.method_9226(() -> class_2561.method_43469("message.calnonor.journey.located", class_2561.method_43471("structure.calnonor." + structure(kind)), position.method_10263(), position.method_10264(), position.method_10260()), false);
        return 1;
    }

    private JourneyCommands196() {}
}
