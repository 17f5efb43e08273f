/*
 * Reworks each titan type's melee damage after CalnoNorTitanDamageBalancer has computed it. Every
 * hook passes the original result, the target, the attacking titan, its current attack number and
 * a base damage into AdditionalBalance204.melee, and returns that value. The base damage is read
 * from the CalnoNorTitanBalance.get() section chosen per hook. Some hooks share a section:
 * four-arms titans use the armored section, and the armored hook picks between platinum and
 * armored.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.FourArmsTitanEntity;
import calnonor.aot.balance.AdditionalBalance204;
import calnonor.aot.balance.CalnoNorTitanBalance;
import calnonor.aot.balance.CalnoNorTitanDamageBalancer;

@Mixin(value = CalnoNorTitanDamageBalancer.class, remap = false)
public abstract class AdditionalMelee204Mixin {

    /**
     * The trailing float mirrors the target method's third argument and is unused. Only the
     * returned value and the entity arguments feed melee.
     */
    @ModifyReturnValue(method = "attackDamage", at = @At("RETURN"))
    private static float attack(float original, class_1309 target, AttackTitanEntity titan, float ignored) {
        // CalnoNorTitanBalance.get() is read on every hit, not cached here, so the base damage
        // follows whatever config get() currently returns.
        return AdditionalBalance204.melee(
            original,
            target,
            titan,
            titan.getAttackNumber(),
            CalnoNorTitanBalance.get().attack.baseDamage
        );
    }

    /**
     * Four-arms titans read the armored section's baseDamage, not a section of their own.
     */
    @ModifyReturnValue(method = "fourArmsDamage", at = @At("RETURN"))
    private static float four(float original, class_1309 target, FourArmsTitanEntity titan, float ignored) {
        return AdditionalBalance204.melee(
            original,
            target,
            titan,
            titan.getAttackNumber(),
            CalnoNorTitanBalance.get().armored.baseDamage
        );
    }

    /**
     * Female titans use the female section's baseDamage.
     */
    @ModifyReturnValue(method = "femaleDamage", at = @At("RETURN"))
    private static float female(float original, class_1309 target, FemaleTitanEntity titan, float ignored) {
        return AdditionalBalance204.melee(
            original,
            target,
            titan,
            titan.getAttackNumber(),
            CalnoNorTitanBalance.get().female.baseDamage
        );
    }

    /**
     * Jaw damage comes from TestShifterTitanEntity attackers and uses the jaw section's
     * baseDamage.
     */
    @ModifyReturnValue(method = "jawDamage", at = @At("RETURN"))
    private static float jaw(float original, class_1309 target, TestShifterTitanEntity titan, float ignored) {
        return AdditionalBalance204.melee(
            original,
            target,
            titan,
            titan.getAttackNumber(),
            CalnoNorTitanBalance.get().jaw.baseDamage
        );
    }

    /**
     * The extra boolean from armoredDamage picks the section. When platinum is true, the base is
     * CalnoNorTitanBalance.get().platinum.baseDamage; when it is false, the armored section's
     * value is used.
     */
    @ModifyReturnValue(method = "armoredDamage", at = @At("RETURN"))
    private static float armored(
        float original, class_1309 target, ArmoredTitanEntity titan, float ignored, boolean platinum
    ) {
        return AdditionalBalance204.melee(
            original,
            target,
            titan,
            titan.getAttackNumber(),
            platinum
                ? CalnoNorTitanBalance.get().platinum.baseDamage
                : CalnoNorTitanBalance.get().armored.baseDamage
        );
    }

    /**
     * Warhammer titans use the warhammer section's baseDamage.
     */
    @ModifyReturnValue(method = "warhammerDamage", at = @At("RETURN"))
    private static float hammer(float original, class_1309 target, WarhammerTitanEntity titan, float ignored) {
        return AdditionalBalance204.melee(
            original,
            target,
            titan,
            titan.getAttackNumber(),
            CalnoNorTitanBalance.get().warhammer.baseDamage
        );
    }

    /**
     * Beast titans use the beast section's baseDamage.
     */
    @ModifyReturnValue(method = "beastDamage", at = @At("RETURN"))
    private static float beast(float original, class_1309 target, BeastTitanEntity titan, float ignored) {
        return AdditionalBalance204.melee(
            original,
            target,
            titan,
            titan.getAttackNumber(),
            CalnoNorTitanBalance.get().beast.baseDamage
        );
    }

    /**
     * Colossal titans use the colossal section's baseDamage.
     */
    @ModifyReturnValue(method = "colossalDamage", at = @At("RETURN"))
    private static float colossal(float original, class_1309 target, ColossalTitanEntity titan, float ignored) {
        return AdditionalBalance204.melee(
            original,
            target,
            titan,
            titan.getAttackNumber(),
            CalnoNorTitanBalance.get().colossal.baseDamage
        );
    }
}
