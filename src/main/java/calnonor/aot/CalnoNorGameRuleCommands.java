package calnonor.aot;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.class_1928;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

/**
 * "/calnonor gamerule <rule> [value]" for the add-on's boolean game rules: without a value it
 * reports the rule, with one it sets it (running the rule's change callback).
 */
public final class CalnoNorGameRuleCommands {
    private CalnoNorGameRuleCommands() {}

    /**
     * The "gamerule" branch, one literal per rule of CalnoNorGameRules.ADDON_RULES. The command
     * returns 1 when the rule is on and 0 when it is off.
     */
    public static LiteralArgumentBuilder<class_2168> register() {
        LiteralArgumentBuilder<class_2168> root = class_2170.method_9247("gamerule").requires(source -> source.method_9259(2));
        for (class_1928.class_4313<class_1928.class_4310> rule : CalnoNorGameRules.ADDON_RULES) {
            String name = rule.method_20771();
            root.then(class_2170.method_9247(name)
                    .executes(context -> {
                        class_2168 source = context.getSource();
                        boolean value = source.method_9225().method_8450().method_8355(rule);
                        source.method_9226(() -> class_2561.method_43469("commands.gamerule.query", name, value), false);
                        return value ? 1 : 0;
                    })
                    .then(class_2170.method_9244("value", BoolArgumentType.bool()).executes(context -> {
                        class_2168 source = context.getSource();
                        boolean value = BoolArgumentType.getBool(context, "value");
                        source.method_9225().method_8450().method_20746(rule).method_20758(value, source.method_9211());
                        source.method_9226(() -> class_2561.method_43469("commands.gamerule.set", name, value), true);
                        return value ? 1 : 0;
                    })));
        }
        return root;
    }
}
