/*
 * Inside AttackTitanNapeEntity's method_5643, redirects the titan's method_23317 and method_23321
 * calls. Both redirects use require = 0, so a missing call site leaves method_5643 as it is
 * instead of failing the mixin at load.
 */
package calnonor.aot.mixin;

import daot.AttackTitanEntity;
import daot.AttackTitanNapeEntity;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.falco.FalcoEntity197;
import calnonor.aot.founders.FounderEntity;

@Mixin(value = AttackTitanNapeEntity.class, remap = false)
public abstract class Founder188NapeDamageMixin {
    /** Founders and Falco use the nape's own position; other titans use the titan's position. */
    @Redirect(method = "method_5643", at = @At(value = "INVOKE", target = "Ldaot/AttackTitanEntity;method_23317()D"), require = 0)
    private double founderNeckX(AttackTitanEntity t) {
        // this is cast through Object to class_1297 because the compiler sees only the mixin
        // class, not the nape entity it is merged into.
        return (t instanceof FounderEntity || t instanceof FalcoEntity197)
                ? ((class_1297) (Object) this).method_23317()
                : t.method_23317();
    }
    /**
     * This must use the same test as the X redirect so both coordinates come from one entity.
     * Otherwise nape and titan positions would be mixed.
     */
    @Redirect(method = "method_5643", at = @At(value = "INVOKE", target = "Ldaot/AttackTitanEntity;method_23321()D"), require = 0)
    private double founderNeckZ(AttackTitanEntity t) {
        return (t instanceof FounderEntity || t instanceof FalcoEntity197)
                ? ((class_1297) (Object) this).method_23321()
                : t.method_23321();
    }
}
