/*
 * Applies the same tracker-write wrapper as TitanCounter212Mixin8, here to the armored titan
 * entity. Every method_12778 call in the entity is wrapped, and CooldownPolicy212.tracked picks
 * the value written using this entity's own key names and the same three ids.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_1297;
import net.minecraft.class_2940;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

import calnonor.aot.settings.CooldownPolicy212;

@Mixin(targets = "calnonor.aot.PlatinumArmoredTitanEntity", remap = false, priority = 400)
public abstract class TitanCounter212Mixin9 {
    /**
     * These key names differ from the other titan's but sit beside the same ids, in the same
     * order.
     */
    @Unique private static final String[] BALANCE_KEYS212 = {"DATA_PIERCING_THORNS_COOLDOWN", "DATA_SPIKE_FIELD_COOLDOWN", "DATA_GIANT_SPIKE_COOLDOWN"};
    @Unique private static final String[] BALANCE_IDS212 = {"warhammer.4", "warhammer.5", "warhammer.8"};

    /**
     * With require = 1, loading fails unless at least one matching call in the entity is wrapped.
     */
    @WrapOperation(method = "*", require = 1,
        at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_2945;method_12778(Lnet/minecraft/class_2940;Ljava/lang/Object;)V"))
    private void tracked212(class_2945 tracker, class_2940<?> key, Object raw, Operation<Void> original) {
        original.call(tracker, key, CooldownPolicy212.tracked((class_1297) (Object) this, tracker, key, raw,
            BALANCE_KEYS212, BALANCE_IDS212));
    }
}
