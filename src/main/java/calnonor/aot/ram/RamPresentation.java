/*
 * Client-facing hooks for the ram form: the animation file for the beast model, the cooldown a HUD
 * shows for a skill, and the drawing of that number. Ram skills on a ram beast are timed from the
 * synced mount deadlines through RamTiming; any other skill or holder falls back to the general
 * cooldown tracker.
 */
package calnonor.aot.ram;

import daot.BeastTitanEntity;

import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

import calnonor.aot.skill.CalnoNorSkillCooldowns;

public final class RamPresentation {
    private RamPresentation() {
    }

    /**
     * The animation file BeastModelMixin gives a beast: null keeps the default resource.
     */
    public static class_2960 animationResource(BeastTitanEntity beast) {
        if (RamCombat.isRam(beast)) {
            return class_2960.method_60655("re-legal-aot", "animations/hero_variants/beast_ram.animation.json");
        }
        return null;
    }

    public static int hudCooldown(class_1297 holder, String type, String skillId) {
        RamSkill skill = RamSkill.fromId(skillId);
        return skill != null && holder instanceof BeastTitanEntity beast && RamCombat.isRam(beast)
                ? RamTiming.forMount(beast, skill)
                : CalnoNorSkillCooldowns.remainingTicks(holder, type, skillId);
    }

    public static void drawCooldown(class_332 graphics, int baseX, int baseY, String titan, int ticks) {
        if (ticks <= 0 || !RamSkill.isRam(titan)) {
            return;
        }
        // Ticks round up to whole seconds, so 1 tick shows 1 and 21 ticks show 2. The text is
        // centred at offset (11, 7) from the slot's base.
        String seconds = Integer.toString((ticks + 19) / 20);
        graphics.method_25300(class_310.method_1551().field_1772, seconds,
                baseX + 11, baseY + 7, 0xFFFFF1D5);
    }
}
