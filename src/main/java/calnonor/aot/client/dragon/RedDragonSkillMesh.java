package calnonor.aot.client.dragon;

/**
 * The skill effect mesh: plain geometry (points, quads, colours) with no rendering state, so the
 * dragon, the founders and Ymir can all emit into their own sinks. Points are relative to the
 * entity origin; colours are ARGB.
 */
public final class RedDragonSkillMesh {
    private static final int EMBER = 0xFFFF6A1F;
    private static final int FLAME = 0xFFFFC35A;
    private static final int WIND = 0xFFB4E2FF;
    private static final int FURNACE = 0xFFFF3F12;

    private RedDragonSkillMesh() {}

    public record P(double x, double y, double z) {
        public P add(P o) { return new P(x + o.x, y + o.y, z + o.z); }
        public P sub(P o) { return new P(x - o.x, y - o.y, z - o.z); }
        public P mul(double s) { return new P(x * s, y * s, z * s); }
        public P cross(P o) { return new P(y * o.z - z * o.y, z * o.x - x * o.z, x * o.y - y * o.x); }
        public double dot(P o) { return x * o.x + y * o.y + z * o.z; }
        public double length() { return Math.sqrt(dot(this)); }
        /** Unit length; a zero vector stays zero. */
        public P unit() { double l = length(); return l < 1.0E-9 ? new P(0, 0, 0) : mul(1.0 / l); }
    }

    /** Where the bones are this frame; delay (ticks) samples the animation that much earlier. */
    public interface Pose {
        P point(String bone, double x, double y, double z, double delay);
        P joint(String bone, double delay);
    }

    /** Receives one quad (four corners in order) and its ARGB colour. */
    public interface Sink {
        void quad(P a, P b, P c, P d, int argb);
    }

    /**
     * One frame of a dragon's skill: skill 1 breath, 2 dive, 3 tail, 4 gale, 5 furnace heart; age
     * is ticks since the skill began, time the world time; range the visible reach of the breath
     * or gale; the impact fields describe the last dive landing.
     */
    public record Scene(int skill, double age, double time, int heat, double breathPower, Pose pose, P direction,
                        double range, double impactAge, P impactPosition, P impactNormal, boolean highDetail,
                        double power, double impactScale) {}

    /** Emits the mesh of the scene's skill, and the dive impact for its first 20 ticks. */
    public static void draw(Scene scene, Sink sink) {
        int segments = scene.highDetail() ? 16 : 8;
        switch (scene.skill()) {
            case 1 -> cone(sink, scene.pose().point("cabeca_wyvern", 0, 10.1, -8.0, 0), scene.direction(), scene.range(),
                    25.0, scene.power(), segments, scene.time(), fade(EMBER, Math.min(1.0, scene.age() / 4.0)),
                    fade(FLAME, Math.min(1.0, 0.5 + 0.25 * scene.breathPower())));
            case 2 -> streak(sink, scene, segments);
            case 3 -> ribbon(sink, scene.pose(), scene.power());
            case 4 -> cone(sink, scene.pose().point("corpo_alongado", 0, 5.7, -1.0, 0), scene.direction(), scene.range(),
                    35.0, scene.power(), segments, scene.time(), fade(WIND, 0.55), fade(WIND, 0.2));
            case 5 -> {
                P chest = scene.pose().point("corpo_alongado", 0, 5.0, 0, 0);
                double pulse = 0.5 + 0.5 * Math.sin(scene.age() * 0.6);
                for (int i = 0; i < 3; i++)
                    ring(sink, chest, new P(0, 1, 0), (1.5 + i * 0.9 + pulse) * scene.power(), 0.25, segments,
                            fade(FURNACE, 0.8 - i * 0.2));
            }
            default -> {}
        }
        if (scene.impactAge() >= 0.0 && scene.impactAge() < 20.0) {
            double t = scene.impactAge() / 20.0;
            ring(sink, scene.impactPosition().add(new P(0, 0.1, 0)), scene.impactNormal(),
                    7.0 * scene.impactScale() * (0.2 + 0.8 * t), 1.2 * (1.0 - t) + 0.1, segments * 2, fade(EMBER, 1.0 - t));
        }
    }

    /**
     * Brightness 0..1 of the glow layer: 0.2 per heat level, plus the breath building up over its
     * first 10 ticks or the furnace pulsing, with a slow shimmer on top.
     */
    public static double glow(int skill, double age, int heat, double time) {
        double value = 0.2 * heat;
        if (skill == 1) value += Math.min(1.0, age / 10.0) * 0.6;
        if (skill == 5) value += 0.4 + 0.3 * Math.sin(age * 0.6);
        if (value > 0.0) value += 0.05 * Math.sin(time * 0.25);
        return Math.max(0.0, Math.min(1.0, value));
    }

    /** Scales the alpha of an ARGB colour. */
    private static int fade(int color, double alpha) {
        int a = (int) Math.max(0.0, Math.min(255.0, (color >>> 24) * alpha));
        return a << 24 | color & 0x00FFFFFF;
    }

    /** Two axes perpendicular to the (unit) direction. */
    private static P[] basis(P dir) {
        P aux = dir.cross(Math.abs(dir.y()) > 0.9 ? new P(1, 0, 0) : new P(0, 1, 0)).unit();
        return new P[] {aux, dir.cross(aux).unit()};
    }

    /**
     * A truncated cone from origin along dir: radius 1.1 × power at the origin, widening by the
     * tangent of the half angle; four bands whose rings turn slowly with time.
     */
    private static void cone(Sink sink, P origin, P dir, double range, double halfAngle, double power,
                             int segments, double time, int inner, int outer) {
        P d = dir.unit();
        P[] axes = basis(d);
        int bands = 4;
        for (int b = 0; b < bands; b++) {
            double d0 = range * b / bands, d1 = range * (b + 1) / bands;
            double r0 = 1.1 * power + d0 * Math.tan(Math.toRadians(halfAngle));
            double r1 = 1.1 * power + d1 * Math.tan(Math.toRadians(halfAngle));
            int color = b % 2 == 0 ? inner : outer;
            for (int s = 0; s < segments; s++) {
                double a0 = Math.PI * 2.0 * s / segments + time * 0.05, a1 = Math.PI * 2.0 * (s + 1) / segments + time * 0.05;
                sink.quad(around(origin.add(d.mul(d0)), axes, r0, a0), around(origin.add(d.mul(d0)), axes, r0, a1),
                        around(origin.add(d.mul(d1)), axes, r1, a1), around(origin.add(d.mul(d1)), axes, r1, a0), color);
            }
        }
    }

    private static P around(P center, P[] axes, double radius, double angle) {
        return center.add(axes[0].mul(Math.cos(angle) * radius)).add(axes[1].mul(Math.sin(angle) * radius));
    }

    /** A flat annulus around center, facing normal; thickness is measured inward. */
    private static void ring(Sink sink, P center, P normal, double radius, double thickness, int segments, int color) {
        P[] axes = basis(normal.unit().length() < 0.5 ? new P(0, 1, 0) : normal.unit());
        for (int s = 0; s < segments; s++) {
            double a0 = Math.PI * 2.0 * s / segments, a1 = Math.PI * 2.0 * (s + 1) / segments;
            sink.quad(around(center, axes, radius, a0), around(center, axes, radius, a1),
                    around(center, axes, radius - thickness, a1), around(center, axes, radius - thickness, a0), color);
        }
    }

    /** The dive: a streak of embers behind the body, opposite the flight direction. */
    private static void streak(Sink sink, Scene scene, int segments) {
        P body = scene.pose().point("corpo_alongado", 0, 5.0, 0, 0);
        P back = scene.direction().unit().mul(-6.0 * scene.power());
        P[] axes = basis(scene.direction().unit());
        for (int s = 0; s < segments; s++) {
            double a0 = Math.PI * 2.0 * s / segments, a1 = Math.PI * 2.0 * (s + 1) / segments;
            sink.quad(around(body, axes, 2.0 * scene.power(), a0), around(body, axes, 2.0 * scene.power(), a1),
                    around(body.add(back), axes, 0.3, a1), around(body.add(back), axes, 0.3, a0), fade(EMBER, 0.6));
        }
    }

    /** The tail sweep: a ribbon between each tail joint now and where it was two ticks ago. */
    private static void ribbon(Sink sink, Pose pose, double power) {
        P previousNow = null, previousThen = null;
        for (int i = 1; i <= 12; i++) {
            String bone = String.format(java.util.Locale.ROOT, "cauda_%02d", i);
            P now = pose.joint(bone, 0.0), then = pose.joint(bone, 2.0);
            if (previousNow != null)
                sink.quad(previousNow, now, then, previousThen, fade(EMBER, 0.35 + 0.05 * i * Math.min(1.0, power)));
            previousNow = now;
            previousThen = then;
        }
    }
}
