// Stand-in for the titan mod's config add-on FemaleTitanEntityMixin: its own roar hook (the fraction of stamina a Female Titan roar costs).
package dannys.aotconfigs.mixin.shifter;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(targets = "daot.FemaleTitanEntity", remap = false)
public abstract class FemaleTitanEntityMixin {
    /** The configured roar stamina fraction, kept within 0..1. */
    private static float dac$roarStaminaFraction(float fraction) {
        return Math.max(0F, Math.min(1F, fraction));
    }
}
