// Part of the example host (stubs/): the vanilla commands the mod is used through, /gamerule <rule> [value] and /team add|join|remove.
package host;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import net.minecraft.class_1928;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_269;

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

    private static int join(class_2168 source, String teamName, String member) {
        class_269 scoreboard = source.method_9225().method_8428();
        class_268 team = scoreboard.method_1153(teamName);
        if (team == null) { source.method_9213(class_2561.method_43470("Unknown team '" + teamName + "'")); return 0; }
        scoreboard.method_1172(member, team);
        source.method_9226(() -> class_2561.method_43470("Added " + member + " to team [" + teamName + "]"), true);
        return 1;
    }
}
