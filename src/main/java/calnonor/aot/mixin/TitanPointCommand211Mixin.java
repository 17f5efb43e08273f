/*
 * Extends the command tree that CalnoNorGameRuleCommands.register builds with a
 * calnonorTitanStatUpgrades literal. With no argument it reads the TitanPointRule211.KEY rule from
 * the source's world and reports it. With a boolean "value" argument it sets that rule and reports
 * the new value. Both branches return 1 for true and 0 for false.
 */
package calnonor.aot.mixin;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.class_1928;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.CalnoNorGameRuleCommands;
import calnonor.aot.rules.TitanPointRule211;

@Mixin(value = CalnoNorGameRuleCommands.class, remap = false)
public abstract class TitanPointCommand211Mixin {
    /**
     * Running at RETURN gives access to the finished builder, and then() adds the child to that
     * same builder, so no setReturnValue is needed.
     */
    @Inject(method = "register", at = @At("RETURN"), require = 1)
    private static void add(CallbackInfoReturnable<LiteralArgumentBuilder<class_2168>> cir) {
        cir.getReturnValue().then(class_2170.method_9247("calnonorTitanStatUpgrades")
            .executes(c -> {
                // The rule is looked up in the world of the command source, not in a global
                // setting.
                class_2168 s = c.getSource(); boolean v = s.method_9225().method_8450().method_8355(TitanPointRule211.KEY);
                // This reuses the vanilla gamerule query message; the second argument is false
                // here and true on the set branch.
                s.method_9226(() -> class_2561.method_43469("commands.gamerule.query", "calnonorTitanStatUpgrades", v), false);
                return v ? 1 : 0;
            })
            .then(class_2170.method_9244("value", BoolArgumentType.bool()).executes(c -> {
                // The rule is cast to class_1928.class_4310, so KEY must name a rule of that type
                // or the command throws ClassCastException.
                boolean v = BoolArgumentType.getBool(c, "value"); class_2168 s = c.getSource();
                ((class_1928.class_4310)s.method_9225().method_8450().method_20746(TitanPointRule211.KEY)).method_20758(v, s.method_9211());
                s.method_9226(() -> class_2561.method_43469("commands.gamerule.set", "calnonorTitanStatUpgrades", v), true);
                return v ? 1 : 0;
            })));
    }
}
