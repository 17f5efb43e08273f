/*
 * Changes the level-setting command in two places. It widens a literal 30 in register to 100. It
 * also checks each requested level against the target player's own cap from MaxLevelRule before
 * the admin setter runs.
 */
package calnonor.aot.mixin;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.CalnoNorCommands;
import calnonor.aot.levels.MaxLevelRule;
import calnonor.aot.progression.CalnoNorPlayerProgression;

@Mixin(value = CalnoNorCommands.class, remap = false)
public abstract class MaxLevelCommandMixin {
    /**
     * expect = 1 and require = 1 tie this to exactly one int literal 30 in register. Every
     * matching literal becomes 100.
     */
    @ModifyConstant(method = "register", constant = @Constant(intValue = 30), require = 1, expect = 1)
    private static int calnonor$commandLevelRange(int ignored) { return 100; }

    @Redirect(method = "lambda$register$12", at = @At(value = "INVOKE", target = "Lcalnonor/aot/progression/CalnoNorPlayerProgression;setLevelForAdmin(Lnet/minecraft/class_3222;I)V"), require = 1)
    private static void calnonor$validateCommandLevel(class_3222 target, int level) throws CommandSyntaxException {
        int max = MaxLevelRule.limit(target);
        // The check is strict. For example, with a limit of 50, a request for 60 fails with a
        // message showing 50, while 50 itself passes. Nothing is changed when it throws.
        if (level > max) throw new SimpleCommandExceptionType(class_2561.method_43469(
            "message.calnonor.level_cap.command_limit", new Object[]{max})).create();
        CalnoNorPlayerProgression.setLevelForAdmin(target, level);
    }
}
