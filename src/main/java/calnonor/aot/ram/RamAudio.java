/*
 * Plays a sound from a BeastTitanEntity for certain combat phases and skills, each mapped to a
 * fixed sound event and pitch at volume 1.6 through method_5783.
 */
package calnonor.aot.ram;

import daot.BeastTitanEntity;

import net.minecraft.class_3414;
import net.minecraft.class_3417;

public final class RamAudio {
    private RamAudio() {}

    public static void phaseSound(BeastTitanEntity e, RamCombat.Phase phase) {
        // Phases are skipped whenever the world's method_8608 is true; skillSound has no such
        // check.
        if (e.method_37908().method_8608()) return;
        switch (phase) {
            case CHARGE_IMPACT, ULT_IMPACT -> sound(e, class_3417.field_14649, 0.64f);
            case LEAP_LAND -> sound(e, class_3417.field_14658, 0.55f);
            case AWAKEN -> sound(e, class_3417.field_14733, 0.67f);
            case GUARD_HOLD -> sound(e, class_3417.field_15150, 0.64f);
            // Any other phase stays silent.
            default -> {}
        }
    }

    public static void skillSound(BeastTitanEntity e, RamSkill skill) {
        if (skill == RamSkill.SEISMIC_STOMP) sound(e, class_3417.field_14658, 0.48f);
        if (skill == RamSkill.PRIMAL_ROAR) sound(e, class_3417.field_14733, 0.58f);
    }

    private static void sound(BeastTitanEntity e, class_3414 sound, float pitch) {
        e.method_5783(sound, 1.6f, pitch);
    }
}
