/*
 * Multiplies the titan damage multipliers that CalnoNorTitanDamageBalancer gets from
 * CalnoNorFamilySystem by the per-player factors from FamilyTitanSkills1987, for both outgoing and
 * incoming damage.
 */
package calnonor.aot.familytitan1987.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.balance.CalnoNorTitanDamageBalancer;
import calnonor.aot.familytitan1987.FamilyTitanSkills1987;

@Mixin(value=CalnoNorTitanDamageBalancer.class, remap=false, priority=8000)
public abstract class FamilyTitanDamage1987Mixin {
    /**
     * require=3 with allow=3 means exactly three titanOutgoingMultiplier calls across modify and
     * applyNapeAmount must match, or the mixin fails to apply.
     */
    @WrapOperation(method={"modify","applyNapeAmount"}, at=@At(value="INVOKE", target="Lcalnonor/aot/family/CalnoNorFamilySystem;titanOutgoingMultiplier(Lnet/minecraft/class_1657;Ljava/lang/String;)F"), require=3, allow=3)
    private static float outgoing(class_1657 player, String source, Operation<Float> original){ return original.call(player,source)*FamilyTitanSkills1987.outgoing(player); }
    /**
     * The original incoming multiplier is kept and scaled. For example, 0.8 from the family system
     * times 0.5 gives 0.4.
     */
    @WrapOperation(method="applyIncoming", at=@At(value="INVOKE", target="Lcalnonor/aot/family/CalnoNorFamilySystem;titanIncomingMultiplier(Lnet/minecraft/class_1657;Ljava/lang/String;)F"), require=1)
    private static float incoming(class_1657 player, String source, Operation<Float> original){ return original.call(player,source)*FamilyTitanSkills1987.incoming(player); }
}
