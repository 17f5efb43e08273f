// Part of the example host (stubs/): the vanilla commands the mod is used through, /gamerule <rule> [value], /give <player> <item> [count] and /team add|join|remove.
package host;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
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
    }

    /** Puts count of the item into the player's inventory (ids like dannys-aot:odm_gear). */
    private static int give(class_2168 source, String playerName, String itemAndCount) {
        class_3222 player = source.method_9211().method_3760().method_14566(playerName);
        if (player == null) { source.method_9213(class_2561.method_43470("No player was found")); return 0; }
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
