/*
 * After FounderModel finishes its custom animation pass, shows only the bone for a
 * FoundingWarhammer195's current weapon and hides the other weapon bones.
 */
package calnonor.aot.client.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.founders.FounderModel;
import calnonor.aot.founders.FounderEntity;
import calnonor.aot.founders.FoundingWarhammer195;
import calnonor.aot.founders.WarhammerArsenal195;

import software.bernie.geckolib.animation.AnimationState;

@Mixin(value = FounderModel.class, remap = false)
public abstract class FoundingWeaponModel195Mixin {
    @Inject(method = "setCustomAnimations(Lcalnonor/aot/founders/FounderEntity;JLsoftware/bernie/geckolib/animation/AnimationState;)V", at = @At("TAIL"))
    private void calnonor$weaponVisual195(
            FounderEntity founder, long instance, AnimationState<FounderEntity> state, CallbackInfo ci) {
        // Founders of other types return here, so their bone visibility is left untouched.
        if (!(founder instanceof FoundingWarhammer195 warhammer)) return;
        FounderModel model = (FounderModel) (Object) this;
        // Each Weapon id names a bone, and ifPresent skips ids with no bone. A bone stays visible
        // only when a weapon is summoned and its id equals the current weapon's id, so with
        // nothing summoned every present weapon bone is hidden.
        for (WarhammerArsenal195.Weapon weapon : WarhammerArsenal195.Weapon.values()) {
            model.getBone(weapon.id).ifPresent(bone -> bone.setHidden(
                    !warhammer.weaponSummoned() || !weapon.id.equals(warhammer.weapon().id)));
        }
    }
}
