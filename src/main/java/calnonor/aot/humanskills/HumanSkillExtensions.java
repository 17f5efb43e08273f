package calnonor.aot.humanskills;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1309;
import net.minecraft.class_3222;

/**
 * The eye strike of blind_slash. A struck titan is marked for the tick of the strike, so the titan's
 * own blindness hook (HumanPureBlindDurationMixin, HumanShifterBlindDurationMixin) knows the
 * blindness came from a human skill and shortens it to 80 ticks.
 */
public final class HumanSkillExtensions {
    private static final Map<class_1309, Long> EYE_STRIKES = new WeakHashMap<>();

    private HumanSkillExtensions() {}

    /** True while the titan is being blinded by a human eye strike. */
    public static boolean eyeStrike(class_1309 titan) {
        Long tick = titan == null ? null : EYE_STRIKES.get(titan);
        return tick != null && tick == titan.method_37908().method_8510();
    }

    /** Marks the titan, triggers its own eye hurt or blindness, and deals the strike's damage. */
    public static void strikeEyes(class_3222 player, class_1309 titan, float damage) {
        if (titan == null || !titan.method_5805()) return;
        EYE_STRIKES.put(titan, titan.method_37908().method_8510());
        for (String name : new String[]{"triggerEyeHurt", "triggerBlindness"}) {
            try {
                titan.getClass().getMethod(name).invoke(titan);
                break;
            } catch (ReflectiveOperationException ignored) {
                // Titans without this hook keep their sight.
            }
        }
        if (damage > 0.0F) titan.method_5643(player.method_48923().method_48802(player), damage);
    }
}
