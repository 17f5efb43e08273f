/*
 * Plays sound and particle cues for the lance's formation, release, impact, retract and trail.
 * Each public method does nothing unless the world is a class_3218, then plays sounds at the given
 * point through one helper and spawns particle bursts sized to the event.
 */
package calnonor.aot.lance321;

import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class LanceEffects1967 {
    private LanceEffects1967() {
    }

    /**
     * No source player is passed, so the sound plays to all nearby players, always in the same
     * category.
     */
    private static void sound(class_1937 world, class_243 pos, class_3414 sound, float volume, float pitch) {
        world.method_43128(
                null,
                pos.field_1352,
                pos.field_1351,
                pos.field_1350,
                sound,
                class_3419.field_15251,
                volume,
                pitch);
    }

    /**
     * The strong variant, used when formation completes, is louder, higher pitched and spawns 8
     * particles instead of 4.
     */
    public static void form(class_1937 world, class_243 pos, boolean strong) {
        if (!(world instanceof class_3218 server)) {
            return;
        }
        sound(world, pos, class_3417.field_21875, strong ? 0.8F : 0.55F, strong ? 0.72F : 0.58F);
        // After the position come count, spread on each axis and speed.
        server.method_14199(
                class_2398.field_11203,
                pos.field_1352,
                pos.field_1351,
                pos.field_1350,
                strong ? 8 : 4,
                0.15D,
                0.22D,
                0.15D,
                0.01D);
    }

    public static void release(class_1937 world, class_243 pos) {
        if (!(world instanceof class_3218 server)) {
            return;
        }
        // field_15001 is not a plain class_3414, so it is unwrapped with comp_349 and cast.
        sound(world, pos, (class_3414) class_3417.field_15001.comp_349(), 1.05F, 0.63F);
        server.method_14199(
                class_2398.field_11203,
                pos.field_1352,
                pos.field_1351,
                pos.field_1350,
                8,
                0.2D,
                0.2D,
                0.2D,
                0.035D);
    }

    /**
     * The heaviest cue: two layered sounds, a wide 14-particle burst and a faster 8-particle
     * burst.
     */
    public static void impact(class_1937 world, class_243 pos) {
        if (!(world instanceof class_3218 server)) {
            return;
        }
        sound(world, pos, class_3417.field_21872, 1.15F, 0.62F);
        sound(world, pos, class_3417.field_15213, 0.65F, 0.7F);
        server.method_14199(
                class_2398.field_11203,
                pos.field_1352,
                pos.field_1351,
                pos.field_1350,
                14,
                0.38D,
                0.38D,
                0.38D,
                0.045D);
        server.method_14199(
                class_2398.field_11205,
                pos.field_1352,
                pos.field_1351,
                pos.field_1350,
                8,
                0.2D,
                0.2D,
                0.2D,
                0.15D);
    }

    /**
     * A quiet sound only, with no particles.
     */
    public static void retract(class_1937 world, class_243 pos) {
        if (!(world instanceof class_3218)) {
            return;
        }
        sound(world, pos, class_3417.field_21872, 0.55F, 0.8F);
    }

    /**
     * One near-still particle per call; BoneLance321 calls it every fourth flight tick.
     */
    public static void trail(class_1937 world, class_243 pos) {
        if (!(world instanceof class_3218 server)) {
            return;
        }
        server.method_14199(
                class_2398.field_11203,
                pos.field_1352,
                pos.field_1351,
                pos.field_1350,
                1,
                0.05D,
                0.05D,
                0.05D,
                0.002D);
    }
}
