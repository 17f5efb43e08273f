package calnonor.aot.mixin;

import daot.AttackTitanEntity;
import daot.ModConfig;
import daot.TestShifterTitanEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.balance.CalnoNorTitanBalance;

/**
 * Replaces the configured Attack Titan nape hit count with the CalnoNor
 * balance value; Test Shifter titans use the Jaw Titan value instead.
 */
@Mixin(value = AttackTitanEntity.class, remap = false, priority = 2200)
public abstract class AttackNapeBalanceMixin {

    /**
     * Replaces the read of the configured nape hit count with CalnoNor balance values. The config
     * value is never used. With require = 0, a missing field read leaves the original behaviour in
     * place.
     */
    @Redirect(
            method = "hurtFromNape",
            at = @At(
                    value = "FIELD",
                    target = "Ldaot/ModConfig;attackTitanNapeHits:I"
            ),
            remap = false,
            require = 0
    )
    private int calnonor$separateJawNapeHits(ModConfig config) {
        // Test Shifter titans take the Jaw Titan nape hit count. Every other instance takes the
        // Attack Titan count.
        if ((Object) this instanceof TestShifterTitanEntity) {
            return CalnoNorTitanBalance.get().jaw.napeHits;
        }
        return CalnoNorTitanBalance.get().attack.napeHits;
    }
}
