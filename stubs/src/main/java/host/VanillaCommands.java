// Part of the example host (stubs/): the vanilla commands the mod is used through, /gamerule <rule> [value], /give <player> <item> [count],
// /team add|join|remove, /setblock <x> <y> <z> <block>, /fill <x1> <y1> <z1> <x2> <y2> <z2> <block> and /tag <entity id> add|remove <tag>.
package host;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_7923;

final class VanillaCommands {
    private VanillaCommands() {}

    static void register(CommandDispatcher<class_2168> dispatcher) {
        LiteralArgumentBuilder<class_2168> gamerule = class_2170.method_9247("gamerule").requires(source -> source.method_9259(2));
        class_1928.method_20744(new class_1928.class_4311() {
            @Override
            public <T extends class_1928.class_4315<T>> void method_20762(class_1928.class_4313<T> key, class_1928.class_4314<T> type) {
                gamerule.then(class_2170.method_9247(key.method_20771())
                        .executes(c -> {
                            T rule = c.getSource().method_9211().method_3767().method_20746(key);
                            c.getSource().method_9226(() -> class_2561.method_43470("Gamerule " + key.method_20771() + " is currently set to: " + rule.method_20779()), false);
                            return 1;
                        })
                        .then(type.method_20775("value").executes(c -> {
                            T rule = c.getSource().method_9211().method_3767().method_20746(key);
                            rule.method_20780(c, "value");
                            c.getSource().method_9226(() -> class_2561.method_43470("Gamerule " + key.method_20771() + " is now set to: " + rule.method_20779()), true);
                            return 1;
                        })));
            }
        });
        dispatcher.register(gamerule);

        // /give <player> <item> [count]
        dispatcher.register(class_2170.method_9247("give").requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("player", StringArgumentType.word())
                        .then(class_2170.method_9244("item", StringArgumentType.greedyString())
                                .executes(c -> give(c.getSource(), StringArgumentType.getString(c, "player"), StringArgumentType.getString(c, "item"))))));

        // /team add <team> | join <team> [<member>] | remove <team>: scoreboard teams (members named as the scoreboard knows them).
        dispatcher.register(class_2170.method_9247("team").requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("add").then(class_2170.method_9244("team", StringArgumentType.word()).executes(c -> {
                    // Only add, join and remove exist here, and add takes no display name, whereas
                    // vanilla /team also has list, empty, leave and modify.
                    String name = StringArgumentType.getString(c, "team");
                    class_269 scoreboard = c.getSource().method_9225().method_8428();
                    if (scoreboard.method_1153(name) != null) { c.getSource().method_9213(class_2561.method_43470("A team already exists by that name")); return 0; }
                    scoreboard.method_1171(name);
                    c.getSource().method_9226(() -> class_2561.method_43470("Created team [" + name + "]"), true);
                    return 1;
                })))
                .then(class_2170.method_9247("join").then(class_2170.method_9244("team", StringArgumentType.word())
                        .executes(c -> join(c.getSource(), StringArgumentType.getString(c, "team"), c.getSource().method_9207().method_5820()))
                        .then(class_2170.method_9244("member", StringArgumentType.word())
                                .executes(c -> join(c.getSource(), StringArgumentType.getString(c, "team"), StringArgumentType.getString(c, "member"))))))
                .then(class_2170.method_9247("remove").then(class_2170.method_9244("team", StringArgumentType.word()).executes(c -> {
                    class_269 scoreboard = c.getSource().method_9225().method_8428();
                    class_268 team = scoreboard.method_1153(StringArgumentType.getString(c, "team"));
                    if (team == null) { c.getSource().method_9213(class_2561.method_43470("Unknown team '" + StringArgumentType.getString(c, "team") + "'")); return 0; }
                    scoreboard.method_1191(team);
                    c.getSource().method_9226(() -> class_2561.method_43470("Removed team [" + team.method_1197() + "]"), true);
                    return 1;
                }))));

        // /setblock <x> <y> <z> <block id> and /fill <x1> <y1> <z1> <x2> <y2> <z2> <block id>: the block's default state, in the player's world.
        dispatcher.register(class_2170.method_9247("setblock").requires(source -> source.method_9259(2))
                .then(corners(c -> fill(c.getSource(), corner(c, "x", "y", "z"), corner(c, "x", "y", "z"), StringArgumentType.getString(c, "block").trim()), "x", "y", "z")));
        dispatcher.register(class_2170.method_9247("fill").requires(source -> source.method_9259(2))
                .then(corners(c -> fill(c.getSource(), corner(c, "x1", "y1", "z1"), corner(c, "x2", "y2", "z2"), StringArgumentType.getString(c, "block").trim()),
                        "x1", "y1", "z1", "x2", "y2", "z2")));

        // /tag <entity id> add|remove <tag>: the entity by the id `entities` prints; the tag is the rest of the line,
        // so the journeys' key:value tags (rj196.site:karl) can be typed.
        var entity = class_2170.method_9244("entity", IntegerArgumentType.integer());
        // Only add and remove are built, whereas vanilla /tag also has a list form.
        for (boolean add : new boolean[] {true, false}) {
            entity.then(class_2170.method_9247(add ? "add" : "remove").then(class_2170.method_9244("tag", StringArgumentType.greedyString())
                    .executes(c -> tag(c.getSource(), IntegerArgumentType.getInteger(c, "entity"), add, StringArgumentType.getString(c, "tag").trim()))));
        }
        dispatcher.register(class_2170.method_9247("tag").requires(source -> source.method_9259(2)).then(entity));
    }

    /** Integer coordinate arguments, in order, then the block id (the rest of the line), which runs the command. */
    private static ArgumentBuilder<class_2168, ?> corners(Command<class_2168> command, String... names) {
        ArgumentBuilder<class_2168, ?> node = class_2170.method_9244("block", StringArgumentType.greedyString()).executes(command);
        // The coordinates are plain integers, so the ~ and ^ forms that vanilla accepts fail to
        // parse here. There is no trailing mode such as replace, keep, destroy, hollow or outline
        // either: any such word becomes part of the block text.
        for (int i = names.length - 1; i >= 0; i--) node = class_2170.method_9244(names[i], IntegerArgumentType.integer()).then(node);
        return node;
    }

    private static class_2338 corner(CommandContext<class_2168> c, String x, String y, String z) {
        return new class_2338(IntegerArgumentType.getInteger(c, x), IntegerArgumentType.getInteger(c, y), IntegerArgumentType.getInteger(c, z));
    }

    /** Sets every block of the box between the corners (at most 32768, as in the game); one block is a /setblock. */
    private static int fill(class_2168 source, class_2338 from, class_2338 to, String blockId) {
        // Only a plain block id is taken here, whereas vanilla also reads state properties and
        // block entity data after the id.
        class_2960 id = class_2960.method_12829(blockId);
        class_2248 block = id == null ? null : class_7923.field_41175.method_10223(id);
        if (block == null || !id.equals(class_7923.field_41175.method_10221(block))) { source.method_9213(class_2561.method_43470("Unknown block '" + blockId + "'")); return 0; }
        int x0 = Math.min(from.method_10263(), to.method_10263()), y0 = Math.min(from.method_10264(), to.method_10264()), z0 = Math.min(from.method_10260(), to.method_10260());
        int x1 = Math.max(from.method_10263(), to.method_10263()), y1 = Math.max(from.method_10264(), to.method_10264()), z1 = Math.max(from.method_10260(), to.method_10260());
        long volume = (long) (x1 - x0 + 1) * (y1 - y0 + 1) * (z1 - z0 + 1);
        // The limit is fixed here, whereas vanilla reads it from a game rule.
        if (volume > 32768) { source.method_9213(class_2561.method_43470("Too many blocks in the specified area (maximum 32768, specified " + volume + ")")); return 0; }
        int changed = 0;
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) if (source.method_9225().method_8652(new class_2338(x, y, z), block.method_9564(), 3)) changed++;
        if (changed == 0) { source.method_9213(class_2561.method_43470(volume == 1 ? "Could not set the block" : "No blocks were filled")); return 0; }
        int filled = changed;
        source.method_9226(() -> class_2561.method_43470(volume == 1 ? "Changed the block at " + x0 + ", " + y0 + ", " + z0 : "Successfully filled " + filled + " block(s)"), true);
        return changed;
    }

    private static int tag(class_2168 source, int entityId, boolean add, String name) {
        class_1297 entity = null;
        for (class_3218 world : source.method_9211().method_3738()) if (entity == null) entity = world.method_8469(entityId);
        if (entity == null) { source.method_9213(class_2561.method_43470("No entity was found")); return 0; }
        if (!(add ? entity.method_5780(name) : entity.method_5738(name))) {
            source.method_9213(class_2561.method_43470(add ? "Nothing changed. The entity already has the tag" : "Nothing changed. The entity doesn't have that tag"));
            return 0;
        }
        source.method_9226(() -> class_2561.method_43470((add ? "Added tag '" + name + "' to entity " : "Removed tag '" + name + "' from entity ") + entityId), true);
        return 1;
    }

    /** Puts count of the item into the player's inventory (ids like dannys-aot:odm_gear). */
    private static int give(class_2168 source, String playerName, String itemAndCount) {
        // The player is one exact name, whereas vanilla /give takes an entity selector that may
        // match several players.
        class_3222 player = source.method_9211().method_3760().method_14566(playerName);
        if (player == null) { source.method_9213(class_2561.method_43470("No player was found")); return 0; }
        // The count is the second word of the item text, and any later words are ignored. Vanilla
        // reads the count as its own integer argument and also accepts item components.
        String[] parts = itemAndCount.trim().split("\\s+");
        class_2960 id = class_2960.method_12829(parts[0]);
        class_1792 item = id == null ? null : class_7923.field_41178.method_10223(id);
        if (item == null || item == class_1802.field_8162) { source.method_9213(class_2561.method_43470("Unknown item '" + parts[0] + "'")); return 0; }
        int count = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
        player.method_31548().method_7394(new class_1799(item, count));
        source.method_9226(() -> class_2561.method_43470("Gave " + count + " [" + id + "] to " + playerName), true);
        return 1;
    }

    private static int join(class_2168 source, String teamName, String member) {
        class_269 scoreboard = source.method_9225().method_8428();
        class_268 team = scoreboard.method_1153(teamName);
        if (team == null) { source.method_9213(class_2561.method_43470("Unknown team '" + teamName + "'")); return 0; }
        scoreboard.method_1172(member, team);
        source.method_9226(() -> class_2561.method_43470("Added " + member + " to team [" + teamName + "]"), true);
        return 1;
    }
}
