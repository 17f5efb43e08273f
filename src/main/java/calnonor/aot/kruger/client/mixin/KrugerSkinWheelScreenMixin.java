package calnonor.aot.kruger.client.mixin;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.client.skill.CalnoNorClientTitanProgression;
import calnonor.aot.client.skinwheel.SkinWheelScreen206;
import calnonor.aot.progression.CalnoNorTitanProgression;

@Mixin(value = SkinWheelScreen206.class, remap = false)
public abstract class KrugerSkinWheelScreenMixin {
    /**
     * The Kruger skin shares the attack titan's level rule: "attack_kruger" is mapped to "attack"
     * before the lookup, and other names pass through unchanged.
     */
    private boolean calnonor$krugerUsableLevel(String name) {
        return CalnoNorClientTitanProgression.meetsLevel("attack_kruger".equals(name) ? "attack" : name);
    }

    private boolean calnonor$krugerDisplayLevel(String name) {
        return CalnoNorClientTitanProgression.meetsLevel("attack_kruger".equals(name) ? "attack" : name);
    }

    private int calnonor$krugerRequiredLevel(String name) {
        return CalnoNorTitanProgression.requiredLevel("attack_kruger".equals(name) ? "attack" : name);
    }
}
