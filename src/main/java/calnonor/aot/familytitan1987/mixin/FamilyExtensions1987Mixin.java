/*
 * Lets titan riders use FamilyAbilities actives. use admits a player who fails human when canUse
 * passes for the slot. titans and command read the body's box and position, and the distance check
 * inside command switches to the box gap whenever either side rides a titan. command's player scan
 * also gains riders whose titans reach into the area.
 */
package calnonor.aot.familytitan1987.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.family.FamilyAbilities;
import calnonor.aot.familytitan1987.FamilyTitanSkills1987;

/// Applies operated-titan targeting and conditions to generic family actives.
@Mixin(value = FamilyAbilities.class, remap = false, priority = 8000)
public abstract class FamilyExtensions1987Mixin {
    @WrapOperation(method = "use", require = 1,
            at = @At(value = "INVOKE",
                    target = "Lcalnonor/aot/family/FamilyAbilities;human(Lnet/minecraft/class_3222;)Z"))
    private static boolean allow(class_3222 player, Operation<Boolean> original,
            @Local(argsOnly = true) int slot) {
        // canUse is consulted only when human returns false.
        return original.call(player) || FamilyTitanSkills1987.canUse(player, slot);
    }

    /**
     * Exactly two method_5829 calls must exist across titans and command, or the mixin fails to
     * apply.
     */
    @WrapOperation(method = {"titans", "command"}, require = 2, allow = 2,
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3222;method_5829()Lnet/minecraft/class_238;"))
    private static class_238 bounds(class_3222 player, Operation<class_238> original) {
        return FamilyTitanSkills1987.body(player) == null
                ? original.call(player) : FamilyTitanSkills1987.actor(player).method_5829();
    }

    @WrapOperation(method = "titans", require = 1,
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3222;method_19538()Lnet/minecraft/class_243;"))
    private static class_243 position(class_3222 player, Operation<class_243> original) {
        return FamilyTitanSkills1987.body(player) == null
                ? original.call(player) : FamilyTitanSkills1987.actor(player).method_19538();
    }

    /**
     * Targets the lambda inside command by that name, so a rename of that lambda stops the mixin
     * from applying.
     */
    @WrapOperation(method = "lambda$command$1", require = 1,
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3222;method_5858(Lnet/minecraft/class_1297;)D"))
    private static double distance(class_3222 owner, class_1297 target,
            Operation<Double> original) {
        // The original value is kept only when neither owner nor a player target rides a titan;
        // otherwise bodyDistance gives the squared box gap, which is 0 for overlapping boxes.
        return FamilyTitanSkills1987.body(owner) == null
                && (!(target instanceof class_1657 player)
                        || FamilyTitanSkills1987.body(player) == null)
                ? original.call(owner, target)
                : FamilyTitanSkills1987.bodyDistance(owner, target);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @WrapOperation(method = "command", require = 1,
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3218;method_8390(Ljava/lang/Class;Lnet/minecraft/class_238;Ljava/util/function/Predicate;)Ljava/util/List;"))
    private static <T extends class_1297> List<T> allies(class_3218 world, Class<T> type,
            class_238 area, Predicate<? super T> filter,
            Operation<List<T>> original) {
        // Non-player scans pass through mountedAllies untouched.
        return FamilyTitanSkills1987.mountedAllies(world, type, area, filter,
                original.call(world, type, area, filter));
    }
}
