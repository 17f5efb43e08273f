/*
 * Makes the skin wheel treat "attack_kruger" as the Attack Titan when it checks levels. The Kruger
 * entry is then usable, shown and labelled with the same level requirement as the Attack Titan.
 * Each redirect swaps only that name and passes every other name through unchanged.
 */
package calnonor.aot.kruger.client.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.client.skill.CalnoNorClientTitanProgression;
import calnonor.aot.client.skinwheel.SkinWheelScreen206;
import calnonor.aot.progression.CalnoNorTitanProgression;

@Mixin(value = SkinWheelScreen206.class, remap = false)
public abstract class KrugerSkinWheelScreenMixin {
    /**
     * Covers the usability check in `usable`.
     */
    @Redirect(method = "usable", at = @At(value = "INVOKE", target = "Lcalnonor/aot/client/skill/CalnoNorClientTitanProgression;meetsLevel(Ljava/lang/String;)Z"))
    private boolean calnonor$krugerUsableLevel(String name) {
        return CalnoNorClientTitanProgression.meetsLevel("attack_kruger".equals(name) ? "attack" : name);
    }

    /**
     * Covers the level check made while the screen renders.
     */
    @Redirect(method = "method_25394", at = @At(value = "INVOKE", target = "Lcalnonor/aot/client/skill/CalnoNorClientTitanProgression;meetsLevel(Ljava/lang/String;)Z"))
    private boolean calnonor$krugerDisplayLevel(String name) {
        return CalnoNorClientTitanProgression.meetsLevel("attack_kruger".equals(name) ? "attack" : name);
    }

    /**
     * Covers the required level shown in the label, so the Kruger entry displays the Attack
     * Titan's number.
     */
    @Redirect(method = "method_25394", at = @At(value = "INVOKE", target = "Lcalnonor/aot/progression/CalnoNorTitanProgression;requiredLevel(Ljava/lang/String;)I"))
    private int calnonor$krugerRequiredLevel(String name) {
        return CalnoNorTitanProgression.requiredLevel("attack_kruger".equals(name) ? "attack" : name);
    }
}
