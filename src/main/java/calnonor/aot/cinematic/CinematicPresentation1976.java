/*
 * Presentation shaping for cinematics: timing wobbles, a camera distance scale, letterbox bar
 * height and particle layouts. The particle methods place count particles on a ring around the
 * source, sized by its width and height and by an Effects record. Each particle gets an offset, a
 * velocity and a kind, which CinematicParticles336 maps to a particle type.
 */
package calnonor.aot.cinematic;

public final class CinematicPresentation1976 {
    /**
     * columns sets how many azimuth slots particles share, turns scales rotation and swirl speed,
     * and radius and height scale the ring. Every accentEvery-th index, index 0 included, is kind
     * 2, and a material of steam or bone damps orbit velocities.
     */
    public record Effects(
        int columns,
        double turns,
        double radius,
        double height,
        int accentEvery,
        String material
    ) {
    }

    private CinematicPresentation1976() {
    }

    private static double clamp(double value, double minimum, double maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }

    /**
     * The shift is stutter, limited to ±0.08, times sin² of π·unit(coordinate), so it vanishes
     * where that sine is zero and is full where it is one.
     */
    public static double stagger(double coordinate, double stutter) {
        double unit = CinematicScene1973.unit(coordinate);
        double bow = Math.sin(Math.PI * unit);
        return CinematicScene1973.unit(
            coordinate - clamp(stutter, -0.08, 0.08) * bow * bow
        );
    }

    public static double breath(double progress, double start, double end, double strength) {
        // Using max(start+0.22, end) keeps the band's third edge from falling before its second
        // when end is close to start.
        double active = CinematicScene1973.band(
            progress,
            start + 0.06,
            start + 0.22,
            Math.max(start + 0.22, end),
            1.0
        );
        return active
            * Math.sin((progress - start) * Math.PI * 3.4)
            * clamp(strength, 0.0, 1.5);
    }

    public static double recoil(
        double progress,
        double start,
        double strength,
        boolean reduced
    ) {
        if (reduced) {
            return 0.0;
        }
        // Active only for 0.22 of progress after start; local²(1-local)² makes the pulse zero at
        // both ends, and the sine gives one and a half cycles inside.
        double local = (progress - start) / 0.22;
        if (!Double.isFinite(local) || local <= 0.0 || local >= 1.0) {
            return 0.0;
        }
        return Math.sin(local * Math.PI * 3.0)
            * 16.0
            * local
            * local
            * (1.0 - local)
            * (1.0 - local)
            * Math.exp(-2.8 * local)
            * clamp(strength, 0.4, 1.8)
            * 0.18;
    }

    public static CinematicScene1973.Camera frame(
        CinematicScene1973.Camera base,
        double viewpoint,
        double subject
    ) {
        if (base == null || !Double.isFinite(viewpoint) || !Double.isFinite(subject)) {
            return new CinematicScene1973.Camera(0.0, 0.0, 0.0, 0.0);
        }
        // Example: a larger size of 16 gives 0.65 + 4·0.52 = 2.73, sizes above about 77 reach the
        // 5.2 cap, and a size of 1 or less gives 1.17.
        double magnification = clamp(
            0.65 + Math.sqrt(clamp(Math.max(viewpoint, subject), 1.0, 120.0)) * 0.52,
            1.0,
            5.20
        );
        return new CinematicScene1973.Camera(
            base.yaw(),
            base.pitch(),
            clamp(base.retreat() * magnification, 0.0, 7.0),
            base.fov()
        );
    }

    public static int letterbox(int width, int height, double progress, boolean enabled) {
        if (width <= 0 || height <= 0) {
            return 0;
        }
        // The bars fill the gap between the window and a 2.15:1 frame, capped at 9.5% of height. A
        // 1920×1080 window gives (1080 − 893.0)·0.5 ≈ 93.5 pixels, windows wider than 2.15:1 get
        // 0, and disabled bars are drawn at 48%.
        double target = clamp((height - width / 2.15) * 0.5, 0.0, height * 0.095);
        return (int) Math.round(
            target
                * CinematicScene1973.unit(progress)
                * (enabled ? 1.0 : 0.48)
        );
    }

    public static int anticipationCount(int level, int tick) {
        if (level <= 0 || tick < 0) {
            return 0;
        }
        int available = Math.min(6, level);
        // The count is at most 6 and never below 1, starting from a 30% share and growing with
        // ease(tick/24); if ease gave 0.5, charge 0.65 with 6 available would round 3.9 to 4.
        double charge = 0.30 + 0.70 * CinematicScene1973.ease(tick / 24.0);
        return Math.min(available, Math.max(1, (int) Math.round(available * charge)));
    }

    public static CinematicScene1973.Particle anticipation(
        Effects effects,
        int tick,
        int index,
        int count,
        double width,
        double height
    ) {
        if (effects == null
            || tick < 0
            || index < 0
            || index >= count
            || count <= 0
            || !Double.isFinite(width)
            || !Double.isFinite(height)) {
            return null;
        }
        double charge = CinematicScene1973.ease(tick / 32.0);
        // The ring scale drops by 0.48 per unit of charge while particles rotate by 0.025·turns
        // radians per tick and drift inward and upward; higher indices sit higher.
        double scale = clamp(width * 0.65, 1.1, 8.0) * effects.radius()
            * (1.05 - charge * 0.48);
        double angle = (index + 0.5) * Math.PI * 2.0 / count
            + tick * 0.025 * effects.turns();
        double y = 0.10 + clamp(height, 2.0, 56.0) * effects.height()
            * (0.035 + 0.150 * (index + 0.5) / count) * (0.40 + 0.60 * charge);
        int kind = index % effects.accentEvery() == 0 ? 2 : 0;
        return new CinematicScene1973.Particle(
            kind,
            Math.cos(angle) * scale,
            y,
            Math.sin(angle) * scale,
            -Math.cos(angle) * 0.035,
            0.016 + charge * 0.012,
            -Math.sin(angle) * 0.035
        );
    }

    public static CinematicScene1973.Particle particle(
        Effects effects,
        double progress,
        double exposure,
        double impact,
        int index,
        int count,
        double width,
        double height
    ) {
        if (effects == null
            || !Double.isFinite(progress)
            || progress <= 0.0
            || progress >= 1.0
            || index < 0
            || index >= count
            || count <= 0
            || !Double.isFinite(width)
            || !Double.isFinite(height)) {
            return null;
        }
        double vertical = clamp(height, 2.0, 56.0) * effects.height();
        double horizontal = clamp(width * 0.80, 1.3, 10.0) * effects.radius();
        double rank = (index + 0.50) / count;
        double azimuth = (index % effects.columns() + 0.50) * Math.PI * 2.0 / effects.columns()
            + progress * Math.PI * effects.turns();
        double x;
        double y;
        double z;
        double vx;
        double vy;
        double vz;
        int kind = index % effects.accentEvery() == 0 ? 2 : 0;
        // Three phases around impact: before impact−0.08 particles gather, shrinking the ring from
        // 1.08 toward 0.55 of its radius with inward velocity.
        if (progress < impact - 0.08) {
            double gather = CinematicScene1973.ease(progress / Math.max(0.01, impact - 0.08));
            double scale = 1.08 - 0.53 * gather;
            x = Math.cos(azimuth) * horizontal * scale;
            z = Math.sin(azimuth) * horizontal * scale;
            y = 0.12 + vertical * (0.05 + 0.20 * rank);
            vx = -Math.cos(azimuth) * 0.04;
            vz = -Math.sin(azimuth) * 0.04;
            vy = 0.025;
        } else if (index % 4 == 0 && progress < impact + 0.28) {
            double release = CinematicScene1973.ease((progress - impact + 0.08) / 0.36);
            double ring = horizontal * (0.35 + 1.10 * release);
            x = Math.cos(azimuth) * ring;
            z = Math.sin(azimuth) * ring;
            y = 0.12 + 0.22 * rank;
            vx = Math.cos(azimuth) * (0.04 + 0.05 * release);
            vz = Math.sin(azimuth) * (0.04 + 0.05 * release);
            vy = 0.016;
            kind = 1;
        } else {
            // All other particles orbit with tangential velocity scaled by turns; the offset after
            // exposure lifts them up to 94% of the height and swings even and odd indices opposite
            // ways.
            double offset = CinematicScene1973.ease(
                (progress - exposure) / Math.max(0.01, 1.0 - exposure)
            );
            double direction = (index % 2 == 0 ? 1.0 : -1.0) * offset * 0.55;
            double ring = horizontal * (index % 3 == 1 ? 0.55 : 0.78);
            double travel = azimuth + direction;
            x = Math.cos(travel) * ring;
            z = Math.sin(travel) * ring;
            y = 0.10 + vertical * clamp(0.08 + 0.68 * offset + 0.12 * rank, 0.0, 0.94);
            vx = -Math.sin(travel) * effects.turns() * 0.018;
            vz = Math.cos(travel) * effects.turns() * 0.018;
            vy = 0.035 + 0.025 * offset;
            // Steam trades horizontal speed for lift; bone only halves horizontal speed.
            if (effects.material().equals("steam")) {
                vx *= 0.65;
                vz *= 0.65;
                vy *= 1.30;
            }
            if (effects.material().equals("bone")) {
                vx *= 0.50;
                vz *= 0.50;
            }
        }
        return new CinematicScene1973.Particle(kind, x, y, z, vx, vy, vz);
    }
}
