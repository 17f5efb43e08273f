// Part of the example host (stubs/): the vanilla command the mod's rules are used through, /gamerule <rule> [value].
package host;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import net.minecraft.class_1928;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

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
    }
}
