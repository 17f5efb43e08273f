package calnonor.aot.mixin;

import daot.ColossalTitanEntity;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.skill.CalnoNorBeastColossalPowerState;
import calnonor.aot.skill.CalnoNorBeastColossalPowers;

/**
 * Gives a Colossal body the roar cooldown of the Beast bound to it in the hybrid.
 */
@Mixin(value = ColossalTitanEntity.class, remap = false)
public abstract class CalnoNorBeastColossalPowerStateMixin implements CalnoNorBeastColossalPowerState {
    @Override
    public int calnonor$getBeastRoarCooldown() {
        return CalnoNorBeastColossalPowers.roarCooldown((ColossalTitanEntity) (Object) this);
    }
}
