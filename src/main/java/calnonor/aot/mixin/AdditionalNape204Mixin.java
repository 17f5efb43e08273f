/*
 * Inside every method of the seven daot titan classes, intercepts reads of the six ModConfig
 * nape-hit fields and substitutes the nape hits from AdditionalBalance204 when it has stats for
 * this entity. With require = 0, a class that never reads these fields is left unchanged.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.balance.AdditionalBalance204;

@Mixin(value = {
    AttackTitanEntity.class,
    ArmoredTitanEntity.class,
    FemaleTitanEntity.class,
    WarhammerTitanEntity.class,
    BeastTitanEntity.class,
    ColossalTitanEntity.class,
    TestShifterTitanEntity.class
}, remap = false)
public abstract class AdditionalNape204Mixin {

    @ModifyExpressionValue(
        method = "*",
        at = {
            @At(value = "FIELD", target = "Ldaot/ModConfig;attackTitanNapeHits:I"),
            @At(value = "FIELD", target = "Ldaot/ModConfig;armoredTitanNapeHits:I"),
            @At(value = "FIELD", target = "Ldaot/ModConfig;femaleTitanNapeHits:I"),
            @At(value = "FIELD", target = "Ldaot/ModConfig;warhammerTitanNapeHits:I"),
            @At(value = "FIELD", target = "Ldaot/ModConfig;beastTitanNapeHits:I"),
            @At(value = "FIELD", target = "Ldaot/ModConfig;colossalTitanNapeHits:I")
        },
        require = 0
    )
    private int addedNeckCount(int original) {
        // A null stats result returns the config field's own value, so entities without added
        // stats keep their configured nape hits. Otherwise stats.napeHits() is used, whichever of
        // the six fields was read.
        var stats = AdditionalBalance204.stats((class_1297) (Object) this);
        return stats == null ? original : stats.napeHits();
    }
}
