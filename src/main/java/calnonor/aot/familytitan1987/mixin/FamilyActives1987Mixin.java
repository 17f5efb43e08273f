/*
 * Adapts CalnoNorFamilySkillSystem's family actives to a player riding an owned titan. In
 * activateHatred, the method_6032 and method_6063 reads go to the body. activateFounderRoar takes
 * its method_5829 box from the body and extends both its entity scans with mounted riders.
 * activateAbsoluteOrder still applies its effect to the player, then syncs the body through
 * FamilyTitanBuffs1988. Each wrapper calls the original unchanged when FamilyTitanSkills1987.body
 * returns null. Both ally checks return true early when FamilyAbilities.ally agrees and otherwise
 * run as before.
 */
package calnonor.aot.familytitan1987.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.family.FamilyAbilities;
import calnonor.aot.family.CalnoNorFamilySkillSystem;
import calnonor.aot.familytitan1987.FamilyTitanSkills1987;
import calnonor.aot.familytitan1988.FamilyTitanBuffs1988;

/// Redirects CalnoNor family actives to the player's titan body and syncs its buffs.
@Mixin(value = CalnoNorFamilySkillSystem.class, remap = false, priority = 8000)
public abstract class FamilyActives1987Mixin {
    /**
     * require = 1 makes the mixin fail to apply if activateHatred has no such call.
     */
    @WrapOperation(method = "activateHatred", require = 1,
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3222;method_6032()F"))
    private static float health(class_3222 player, Operation<Float> original) {
        return FamilyTitanSkills1987.body(player) == null
                ? original.call(player) : FamilyTitanSkills1987.actor(player).method_6032();
    }

    /**
     * require and allow both 2: the mixin applies only when activateHatred has exactly two
     * method_6063 calls, and both are wrapped.
     */
    @WrapOperation(method = "activateHatred", require = 2, allow = 2,
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3222;method_6063()F"))
    private static float maximum(class_3222 player, Operation<Float> original) {
        return FamilyTitanSkills1987.body(player) == null
                ? original.call(player) : FamilyTitanSkills1987.actor(player).method_6063();
    }

    @WrapOperation(method = "activateAbsoluteOrder", require = 1,
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3222;method_6092(Lnet/minecraft/class_1293;)Z"))
    private static boolean regeneration(class_3222 player, class_1293 effect,
            Operation<Boolean> original) {
        // The original call always runs first, so the player keeps its effect whether or not a
        // body exists.
        var added = original.call(player, effect);
        var body = FamilyTitanSkills1987.body(player);
        if (body != null) {
            FamilyTitanBuffs1988.sync(body);
        }
        // Parsed as added || (body != null && ...): true when the player gained the effect or the
        // synced body has class_1294.field_5924.
        return added || body != null && body.method_6059(class_1294.field_5924);
    }

    @WrapOperation(method = "activateFounderRoar", require = 1,
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3222;method_5829()Lnet/minecraft/class_238;"))
    private static class_238 bounds(class_3222 player, Operation<class_238> original) {
        return FamilyTitanSkills1987.body(player) == null
                ? original.call(player) : FamilyTitanSkills1987.actor(player).method_5829();
    }

    /**
     * Can only widen the result: when ally is false the original method runs unchanged.
     */
    @Inject(method = "isAlliedTitan", at = @At("HEAD"),
            cancellable = true, require = 1)
    private static void protectBody(class_3222 player, class_1309 target,
            CallbackInfoReturnable<Boolean> callback) {
        if (FamilyAbilities.ally(player, target)) {
            callback.setReturnValue(true);
        }
    }

    @Inject(method = "isAlly", at = @At("HEAD"), cancellable = true, require = 1)
    private static void teams(class_3222 player, class_3222 target,
            CallbackInfoReturnable<Boolean> callback) {
        if (FamilyAbilities.ally(player, target)) {
            callback.setReturnValue(true);
        }
    }

    /**
     * Both scans in activateFounderRoar go through mountedAllies, which returns non-player scans
     * untouched.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @WrapOperation(method = "activateFounderRoar", require = 2, allow = 2,
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3218;method_8390(Ljava/lang/Class;Lnet/minecraft/class_238;Ljava/util/function/Predicate;)Ljava/util/List;"))
    private static <T extends class_1297> List<T> allies(class_3218 world, Class<T> type,
            class_238 box, Predicate<? super T> predicate, Operation<List<T>> original) {
        return FamilyTitanSkills1987.mountedAllies(world, type, box, predicate,
                original.call(world, type, box, predicate));
    }
}
