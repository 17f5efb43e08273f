package calnonor.aot.mixin;

import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import calnonor.aot.skill.CalnoNorBeastColossalPowerState;
import calnonor.aot.skill.CalnoNorBeastColossalPowers;
import calnonor.aot.skill.CalnoNorBeastPowerAccess;

/**
 * Gives the Beast titan the body it powers in the hybrid and its own roar cooldown.
 */
@Mixin(value = BeastTitanEntity.class, remap = false)
public abstract class CalnoNorBeastPowerMixin implements CalnoNorBeastPowerAccess, CalnoNorBeastColossalPowerState {
    @Shadow(remap = false) private int beastRoarCooldownTicks;

    @Override
    public ColossalTitanEntity calnonor$getBeastBody() {
        return CalnoNorBeastColossalPowers.bodyOf((BeastTitanEntity) (Object) this);
    }

    @Override
    public int calnonor$getBeastRoarCooldown() {
        return this.beastRoarCooldownTicks;
    }
}
