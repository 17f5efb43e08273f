package calnonor.aot.mixin;

import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.RockProjectileEntity;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

import calnonor.aot.skill.CalnoNorBeastColossalAbilities;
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

    /**
     * The rock the Beast throws while it powers a Colossal body leaves from that body, with the
     * hybrid's rock size and gravity (beast_colossal.rocks).
     */
    @ModifyArg(method = "throwRock", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_3218;method_8649(Lnet/minecraft/class_1297;)Z"), index = 0, require = 0)
    private class_1297 calnonor$prepareBeastColossalRock(class_1297 entity) {
        if (entity instanceof RockProjectileEntity rock) {
            CalnoNorBeastColossalAbilities.prepareRock((BeastTitanEntity) (Object) this, rock);
        }
        return entity;
    }
}
