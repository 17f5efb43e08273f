/*
 * Spawns cinematic attack particles into the client world. The emit overloads pick a colour from
 * the attack's CinematicTitans1974 entry or from CinematicProfiles331. They then take the count
 * and each particle's offset, velocity and kind from that entry or from CinematicScene1973, and
 * type maps kind and material to a particle option. anticipation does the same for the lead-in
 * before an attack, but only for attacks that have an entry.
 */
package calnonor.aot.cinematic;

import net.minecraft.class_1297;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_638;

import org.joml.Vector3f;

public final class CinematicParticles336 {
    private CinematicParticles336() {
    }

    /**
     * Caps the configured count by tier: level 1 allows 4, level 2 allows 8, and 3 or higher
     * allows 16, while a non-positive level or setting gives 0. For example level 2 with a setting
     * of 12 gives 8, and level 1 with a setting of 3 gives 3.
     */
    public static int budget(int level, int configured) {
        if (level <= 0 || configured <= 0) {
            return 0;
        }
        return Math.min(16, Math.min(configured, level == 1 ? 4 : level == 2 ? 8 : 16));
    }

    /**
     * Uses a default duration of 45 ticks.
     */
    public static void emit(class_638 world, class_1297 source, String attack, int age, int level) {
        emit(world, source, attack, age, 45, level);
    }

    public static void emit(
        class_638 world,
        class_1297 source,
        String attack,
        int age,
        int duration,
        int level
    ) {
        // Attacks without a Titans entry take their colour from the class-name profile; those with
        // one use the colour of the entry's profile(true).
        CinematicTitans1974.Entry cast = CinematicTitans1974.find(attack);
        int rgb = cast == null
            ? CinematicProfiles331.forClass(attack).rgb()
            : cast.profile(true).rgb();
        emit(world, source, attack, age, duration, level, rgb);
    }

    public static void emit(
        class_638 world,
        class_1297 source,
        String attack,
        int age,
        int duration,
        int level,
        int rgb
    ) {
        if (world == null
            || source == null
            || attack == null
            || duration <= 0
            || level <= 0
            || age < 0) {
            return;
        }
        CinematicTitans1974.Entry cast = CinematicTitans1974.find(attack);
        // Not clamped: an age beyond duration gives progress above 1, which is passed as is to the
        // count and particle sources.
        double progress = (double) age / duration;
        int count = cast == null
            ? CinematicScene1973.particles(level, progress)
            : cast.particles(level, progress);
        double x = source.method_23317();
        double y = source.method_23318();
        double z = source.method_23321();
        // Non-finite coordinates or a zero count spawn nothing.
        if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z) || count == 0) {
            return;
        }
        // The 0xRRGGBB colour is split into channels scaled to 0..1 (0xD64B3E gives 214/255,
        // 75/255 and 62/255), with a particle scale of 1.1.
        class_2390 dust = new class_2390(
            new Vector3f(
                ((rgb >> 16) & 0xff) / 255.0F,
                ((rgb >> 8) & 0xff) / 255.0F,
                (rgb & 0xff) / 255.0F
            ),
            1.1F
        );
        for (int index = 0; index < count; index++) {
            CinematicScene1973.Particle particle = cast == null
                ? CinematicScene1973.particle(
                    attack,
                    progress,
                    index,
                    count,
                    source.method_17681(),
                    source.method_17682()
                )
                : cast.particle(progress, index, count, source.method_17681(), source.method_17682());
            // Null particles are skipped, and the rest are placed at the source position plus
            // their offset; without a Titans entry the material is always steam.
            if (particle != null) {
                world.method_8406(
                    type(cast == null ? "steam" : cast.material(), particle.kind(), dust),
                    x + particle.x(),
                    y + particle.y(),
                    z + particle.z(),
                    particle.vx(),
                    particle.vy(),
                    particle.vz()
                );
            }
        }
    }

    /**
     * Kind 2 uses the coloured dust option and kind 1 one fixed type whatever the material; other
     * kinds pick by material, with sparks and cosmic sharing one type and unlisted materials
     * falling back to the default.
     */
    private static class_2394 type(String material, int kind, class_2394 dust) {
        if (kind == 2) {
            return dust;
        }
        if (kind == 1) {
            return class_2398.field_50252;
        }
        return switch (material) {
            case "sparks" -> class_2398.field_29644;
            case "ember" -> class_2398.field_27783;
            case "bone" -> class_2398.field_11207;
            case "cosmic" -> class_2398.field_29644;
            default -> class_2398.field_11204;
        };
    }

    public static void anticipation(
        class_638 world,
        class_1297 source,
        String attack,
        int tick,
        int level,
        int rgb
    ) {
        if (world == null || source == null) {
            return;
        }
        CinematicTitans1974.Entry cast = CinematicTitans1974.find(attack);
        if (cast == null) {
            return;
        }
        int count = CinematicPresentation1976.anticipationCount(level, tick);
        double x = source.method_23317();
        double y = source.method_23318();
        double z = source.method_23321();
        if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z) || count == 0) {
            return;
        }
        // Same colour split as emit but at a smaller scale of 0.85; kind 2 uses it and every other
        // kind uses one fixed type.
        class_2390 dust = new class_2390(
            new Vector3f(
                ((rgb >> 16) & 255) / 255.0F,
                ((rgb >> 8) & 255) / 255.0F,
                (rgb & 255) / 255.0F
            ),
            0.85F
        );
        for (int index = 0; index < count; index++) {
            CinematicScene1973.Particle particle = cast.anticipationParticle(
                tick,
                index,
                count,
                source.method_17681(),
                source.method_17682()
            );
            if (particle == null) {
                continue;
            }
            world.method_8406(
                particle.kind() == 2 ? dust : class_2398.field_46911,
                x + particle.x(),
                y + particle.y(),
                z + particle.z(),
                particle.vx(),
                particle.vy(),
                particle.vz()
            );
        }
    }
}
