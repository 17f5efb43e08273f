/*
 * Applies one tick-time hook to twelve titan entity classes. Where their method_5773 reads the
 * time of day through method_8532 on either world type, PrimordialLegion203 summons see a constant
 * value, and all other entities see the real one.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import daot.ConnieFatherEntity;
import daot.CrawlingAbnormalTitanEntity;
import daot.FalcoPureTitanEntity;
import daot.FatahhTitanEntity;
import daot.FritzTitanEntity;
import daot.MarioTitanEntity;
import daot.SadTitanEntity;
import daot.SawneyEntity;
import daot.SmallTitan2Entity;
import daot.SmallTitanEntity;
import daot.TitanEntity;
import daot.YellowTitanEntity;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.founding.PrimordialLegion203;

/**
 * require = 0 on the hook lets classes whose method_5773 makes neither call load without error;
 * the hook then does nothing there.
 */
@Mixin(value = {
        TitanEntity.class,
        FritzTitanEntity.class,
        CrawlingAbnormalTitanEntity.class,
        SmallTitanEntity.class,
        SmallTitan2Entity.class,
        SadTitanEntity.class,
        YellowTitanEntity.class,
        MarioTitanEntity.class,
        SawneyEntity.class,
        FalcoPureTitanEntity.class,
        FatahhTitanEntity.class,
        ConnieFatherEntity.class
}, remap = false)
public abstract class PrimordialNight203Mixin {

    // Summoned titans read the time of day as a fixed daytime value
    @ModifyExpressionValue(method = "method_5773", at = {
            @At(value = "INVOKE", target = "Lnet/minecraft/class_1937;method_8532()J"),
            @At(value = "INVOKE", target = "Lnet/minecraft/class_3218;method_8532()J")
    }, require = 0)
    private long primordialStayAwake(long timeOfDay) {
        // A non-summon gets timeOfDay back unchanged; only summons see 6000.
        return PrimordialLegion203.summon((class_1297)(Object)this)
                ? 6000L
                : timeOfDay;
    }
}
