/*
 * Wraps the damage method of seven titan families, each with its body, nape and eye entities, so
 * PrimordialProtection209 can veto damage before it is applied. A vetoed hit returns false without
 * running the wrapped method. An allowed hit is passed on with the same source and amount.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import daot.ConnieFatherEntity;
import daot.ConnieFatherEyeEntity;
import daot.ConnieFatherNapeEntity;
import daot.FritzTitanEntity;
import daot.FritzTitanEyeEntity;
import daot.FritzTitanNapeEntity;
import daot.SadTitanEntity;
import daot.SadTitanEyeEntity;
import daot.SadTitanNapeEntity;
import daot.SmallTitan2Entity;
import daot.SmallTitan2EyeEntity;
import daot.SmallTitan2NapeEntity;
import daot.SmallTitanEntity;
import daot.SmallTitanEyeEntity;
import daot.SmallTitanNapeEntity;
import daot.TitanEntity;
import daot.TitanEyeEntity;
import daot.TitanNapeEntity;
import daot.YellowTitanEntity;
import daot.YellowTitanEyeEntity;
import daot.YellowTitanNapeEntity;

import net.minecraft.class_1282;
import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.founding.PrimordialProtection209;

/**
 * Nape and eye entities are listed beside each body, so a hit on any part goes through the same
 * check.
 */
@Mixin(value = {
        TitanEntity.class,
        TitanNapeEntity.class,
        TitanEyeEntity.class,
        FritzTitanEntity.class,
        FritzTitanNapeEntity.class,
        FritzTitanEyeEntity.class,
        SmallTitanEntity.class,
        SmallTitanNapeEntity.class,
        SmallTitanEyeEntity.class,
        SmallTitan2Entity.class,
        SmallTitan2NapeEntity.class,
        SmallTitan2EyeEntity.class,
        SadTitanEntity.class,
        SadTitanNapeEntity.class,
        SadTitanEyeEntity.class,
        YellowTitanEntity.class,
        YellowTitanNapeEntity.class,
        YellowTitanEyeEntity.class,
        ConnieFatherEntity.class,
        ConnieFatherNapeEntity.class,
        ConnieFatherEyeEntity.class
}, remap = false, priority = 3100)
public abstract class PrimordialOwnerDamage209Mixin {

    // require = 1 turns a missing method_5643 into a load error instead of a silent skip.
    @WrapMethod(method = "method_5643", require = 1)
    private boolean primordialOwnerDamage209(class_1282 source, float amount,
                                             Operation<Boolean> original) {
        // The check runs first and short-circuits: if blocked returns true, the result is false
        // and original.call is never invoked, so no inner wrapper or original logic runs.
        return !PrimordialProtection209.blocked(
                (class_1297)(Object)this, source)
                && original.call(source, amount);
    }
}
