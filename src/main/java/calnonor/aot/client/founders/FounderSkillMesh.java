/*
 * Builds the vertex quads for the founder skill effects and streams them into a
 * RedDragonSkillMesh.Sink. The box, cone, ring and halo helpers each turn a shape into calls to
 * the sink's quad method. construct is the entry point: it derives fade-in and fade-out factors
 * from the effect's age, applies the fade-out to the four base colors, then picks a layout of
 * helper shapes by kind. The class has no state, so callers may use it for any number of effects
 * each frame.
 */
package calnonor.aot.client.founders;

import calnonor.aot.client.dragon.RedDragonSkillMesh;

public final class FounderSkillMesh {
	private static final int IVORY = -1583189;
	private static final int GOLD = -3103923;
	private static final int CRYSTAL = -5711380;
	private static final int SHADOW = -11964018;

	// Smoothstep of the value clamped to [0, 1].
	public static double smooth(double v) {
		// Clamping first keeps the result in [0, 1] for any input, so callers can pass raw ratios
		// such as age / 12.0 without checking ranges.
		double x = Math.max(0.0, Math.min(1.0, v));
		return x * x * (3.0 - 2.0 * x);
	}

	// Scales the alpha channel of an ARGB color, keeping the RGB part.
	private static int fade(int color, double alpha) {
		// The unsigned shift reads the top byte as 0..255 even for negative ints, and alpha above
		// 1 is capped at 255; for example, alpha 0x80 faded by 0.5 gives 0x40.
		int a = (int) Math.max(0.0, Math.min(255.0, (color >>> 24) * alpha));
		return (a << 24) | (color & 0x00FFFFFF);
	}

	private static RedDragonSkillMesh.P p(double x, double y, double z) {
		return new RedDragonSkillMesh.P(x, y, z);
	}

	private static void quad(RedDragonSkillMesh.Sink sink, RedDragonSkillMesh.P a, RedDragonSkillMesh.P b,
			RedDragonSkillMesh.P c, RedDragonSkillMesh.P d, int color) {
		sink.quad(a, b, c, d, color);
	}

	/**
	 * Draws an axis-aligned box centered on cx and cz, with y0 as its bottom rather than its
	 * center, as six quads: the z0, z1, x0 and x1 sides, then the top and the bottom.
	 */
	public static void box(RedDragonSkillMesh.Sink sink, double cx, double y0, double cz, double width, double height,
			double depth, int color) {
		double x0 = cx - width / 2.0;
		double x1 = cx + width / 2.0;
		double z0 = cz - depth / 2.0;
		double z1 = cz + depth / 2.0;
		double y1 = y0 + height;
		quad(sink, p(x0, y0, z0), p(x1, y0, z0), p(x1, y1, z0), p(x0, y1, z0), color);
		quad(sink, p(x1, y0, z1), p(x0, y0, z1), p(x0, y1, z1), p(x1, y1, z1), color);
		quad(sink, p(x0, y0, z1), p(x0, y0, z0), p(x0, y1, z0), p(x0, y1, z1), color);
		quad(sink, p(x1, y0, z0), p(x1, y0, z1), p(x1, y1, z1), p(x1, y1, z0), color);
		quad(sink, p(x0, y1, z0), p(x1, y1, z0), p(x1, y1, z1), p(x0, y1, z1), color);
		quad(sink, p(x0, y0, z1), p(x1, y0, z1), p(x1, y0, z0), p(x0, y0, z0), color);
	}

	/**
	 * Each segment is emitted as a quad whose last two corners are both the tip, giving a
	 * triangle. Alternate segments use 0.88 alpha so the facets can be told apart. With zero
	 * segments nothing is drawn.
	 */
	public static void cone(RedDragonSkillMesh.Sink sink, double cx, double y0, double cz, double radius,
			double height, int segments, int color) {
		for (int i = 0; i < segments; i++) {
			double a0 = Math.PI * 2.0 * i / segments;
			double a1 = Math.PI * 2.0 * (i + 1) / segments;
			RedDragonSkillMesh.P base0 = p(cx + Math.cos(a0) * radius, y0, cz + Math.sin(a0) * radius);
			RedDragonSkillMesh.P base1 = p(cx + Math.cos(a1) * radius, y0, cz + Math.sin(a1) * radius);
			RedDragonSkillMesh.P tip = p(cx, y0 + height, cz);
			quad(sink, base0, base1, tip, tip, i % 2 == 0 ? color : fade(color, 0.88));
		}
	}

	/**
	 * A flat annulus at height y, with its outer edge at radius and its inner edge at radius -
	 * thickness.
	 */
	public static void ring(RedDragonSkillMesh.Sink sink, double cx, double y, double cz, double radius,
			double thickness, int segments, int color) {
		for (int i = 0; i < segments; i++) {
			double a0 = Math.PI * 2.0 * i / segments;
			double a1 = Math.PI * 2.0 * (i + 1) / segments;
			quad(sink, p(cx + Math.cos(a0) * radius, y, cz + Math.sin(a0) * radius),
					p(cx + Math.cos(a1) * radius, y, cz + Math.sin(a1) * radius),
					p(cx + Math.cos(a1) * (radius - thickness), y, cz + Math.sin(a1) * (radius - thickness)),
					p(cx + Math.cos(a0) * (radius - thickness), y, cz + Math.sin(a0) * (radius - thickness)), color);
		}
	}

	/**
	 * Eight small four-sided cones spaced 45 degrees apart sit on a 20-segment ring and orbit it
	 * at 0.012 radians per unit of time.
	 */
	public static void halo(RedDragonSkillMesh.Sink sink, double cx, double y, double cz, double radius, double time,
			int color) {
		ring(sink, cx, y, cz, radius, 0.14, 20, color);
		for (int i = 0; i < 8; i++) {
			double angle = i * Math.PI / 4.0 + time * 0.012;
			cone(sink, cx + Math.cos(angle) * radius, y, cz + Math.sin(angle) * radius, 0.18, 0.8, 4, color);
		}
	}

	// Emits the geometry of skill effect `kind` at the given age; fades in over the start and out near the end.
	public static void construct(int kind, double age, double duration, double scale, RedDragonSkillMesh.Sink sink,
			boolean detailed) {
		// Stops before any drawing when the age is outside [0, duration), when age or scale is not
		// finite, or when scale is negative.
		if (age < 0.0 || age >= duration || !Double.isFinite(age) || !Double.isFinite(scale) || scale < 0.0) {
			return;
		}
		// out stays at 1 until the last 9 units of age, then falls to 0. For example, with
		// duration 40 at age 35, 5/9 ≈ 0.556 smooths to about 0.58.
		double out = smooth((duration - age) / 9.0);
		// in rises from 0 to 1 over the first 12 units of age; at age 6 it is 0.5.
		double in = smooth(age / 12.0);
		int ivory = fade(IVORY, out);
		int gold = fade(GOLD, out);
		int crystal = fade(CRYSTAL, out);
		int shadow = fade(SHADOW, out);
		// Detailed mode uses 24 segments per circle instead of 16.
		int n = detailed ? 24 : 16;
		switch (kind) {
			// The radius grows to scale over 16 units of age.
			case 1 -> { double r = scale * smooth(age / 16.0);
				ring(sink, 0.0, 0.1, 0.0, r, 0.35, n, gold);
				// Six latitude bands from 0 to π/2 build a hemisphere at 0.17 of the faded ivory
				// alpha.
				for (int i = 0; i < 6; i++) { double a = Math.PI * i / 12.0; double b = Math.PI * (i + 1) / 12.0;
					for (int s = 0; s < n; s++) { double t0 = Math.PI * 2.0 * s / n, t1 = Math.PI * 2.0 * (s + 1) / n;
						quad(sink, p(Math.cos(t0) * Math.cos(a) * r, Math.sin(a) * r, Math.sin(t0) * Math.cos(a) * r),
								p(Math.cos(t1) * Math.cos(a) * r, Math.sin(a) * r, Math.sin(t1) * Math.cos(a) * r),
								p(Math.cos(t1) * Math.cos(b) * r, Math.sin(b) * r, Math.sin(t1) * Math.cos(b) * r),
								p(Math.cos(t0) * Math.cos(b) * r, Math.sin(b) * r, Math.sin(t0) * Math.cos(b) * r),
								fade(ivory, 0.17)); }
				}
				// Eight spikes stand on the rim and rise to height 2 as in grows.
				for (int i = 0; i < 8; i++) { double a = i * Math.PI / 4.0;
					cone(sink, Math.cos(a) * r, 0.1, Math.sin(a) * r, 0.4, 2.0 * in, 5, gold); }
			}
			case 2 -> { halo(sink, 0.0, 16.0, 0.0, 2.4 * in, age, gold);
				ring(sink, 0.0, 0.15, 0.0, 6.0 * in, 0.16, n, ivory);
				for (int i = 0; i < 8; i++) { double a = i * Math.PI / 4.0 + age * 0.007;
					// The eight small boxes orbit at radius 4 and bob 0.4 above and below height
					// 14.
					box(sink, Math.cos(a) * 4.0, 14.0 + Math.sin(age * 0.06 + i) * 0.4, Math.sin(a) * 4.0, 0.2, 0.8, 0.2, gold); }
			}
			// The three rings start 8 units apart and each grows over 32 units. At age 10, ring 0
			// has tr 0.3125 and ring 2 has 0.8125. A ring fades as tr nears 1 and is skipped once
			// tr passes 1.
			case 3 -> { for (int i = 0; i < 3; i++) { double tr = (age + i * 8) / 32.0;
					if (tr <= 1.0) ring(sink, 0.0, 0.2 + i * 0.4, 0.0, scale * Math.max(0.0, tr), 0.55, n, fade(gold, 1.0 - tr)); }
				halo(sink, 0.0, 8.0, 0.0, 3.6 * in, age, ivory); }
			// The column height uses the same end curve as out, so the column shrinks as well as
			// fades.
			case 4 -> { double h = 10.0 * in * smooth((duration - age) / 9.0);
				// Each of the five segments is 0.035 shorter than its slot, which leaves thin gaps
				// between them. The segment colors alternate.
				for (int i = 0; i < 5; i++) box(sink, 0.0, i * h / 5.0, 0.0, 2.45, h / 5.0 - 0.035, 2.4, i % 2 == 0 ? crystal : shadow);
				box(sink, 0.0, h - 0.3, 0.0, 2.6, 0.4, 2.6, ivory);
				// Only i = 0 gives (i & 1) == 0, so the middle spike is 1.6 tall and the two outer
				// ones are 1.1.
				for (int i = -1; i <= 1; i++) cone(sink, i * 0.75, h, 0.0, 0.45, (1.1 + ((i & 1) == 0 ? 0.5 : 0.0)) * in, 4, crystal); }
			case 5 -> { ring(sink, 0.0, 0.12, 0.0, scale, 0.25, n, gold);
				// Six posts stand 60 degrees apart on radius 6, each topped with a cone.
				for (int i = 0; i < 6; i++) { double a = Math.PI * i / 3.0;
					box(sink, Math.sin(a) * 6.0, 0.0, Math.cos(a) * 6.0, 0.22, 14.0 * in, 0.22, fade(gold, 0.6));
					cone(sink, Math.sin(a) * 6.0, 14.0 * in, Math.cos(a) * 6.0, 0.65, 2.0 * in, 5, gold); }
				// A panel at z 5.5 carries a gold upright and crossbar. The crest cones above it
				// are 1.3, 1.1 and 0.9 tall from the center outward.
				box(sink, 0.0, 3.0 * in, 5.5, 4.4, 7.0 * in, 0.4, shadow);
				box(sink, 0.0, 3.0 * in, 5.8, 0.36, 7.0 * in, 0.25, gold);
				box(sink, 0.0, 6.0 * in, 5.8, 3.0, 0.36, 0.25, gold);
				for (int i = -2; i <= 2; i++) cone(sink, i * 0.85, 10.0 * in, 5.5, 0.35, (1.3 - Math.abs(i) * 0.2) * in, 4, ivory); }
			// ex reaches 1 after 5 units of age. Each ring sits 1.15 inside the previous one, with
			// the radius floored at 0.1 so it never goes to zero or below.
			case 6 -> { double ex = smooth(age / 5.0);
				for (int i = 0; i < 3; i++) ring(sink, 0.0, 0.14 + i * 0.23, 0.0, Math.max(0.1, scale * ex - i * 1.15), 0.7, n, ivory);
				for (int i = 0; i < 12; i++) { double a = i * Math.PI / 6.0;
					// The twelve blocks rise and fall along a sine arc that peaks at 1.8 at age 9
					// and is back at 0 from age 18.
					box(sink, Math.cos(a) * scale * ex, Math.sin(Math.PI * Math.min(1.0, age / 18.0)) * 1.8, Math.sin(a) * scale * ex, 0.8, 0.7, 0.8, i % 2 == 0 ? ivory : shadow); } }
			// u rescales the layout so that a scale of 2.6 gives unit size.
			case 7 -> { double u = scale / 2.6;
				// After age 16, the ring alpha gets a further linear fade that reaches 0 at age
				// 28.
				ring(sink, 0.0, 0.12, 0.0, 2.7 * u, 0.25 * u, n, fade(GOLD, out * (age < 16.0 ? 1.0 : Math.max(0.0, 1.0 - (age - 16.0) / 12.0))));
				// The spikes start growing at age 9, reach full height at 16, and shrink over the
				// last 9 units.
				double grow = smooth((age - 9.0) / 7.0) * smooth((duration - age) / 9.0);
				cone(sink, 0.0, 0.0, 0.0, 2.35 * u, 17.0 * u * grow, 8, ivory);
				cone(sink, 0.0, 0.0, 0.0, 1.05 * u, 18.0 * u * grow, 6, gold);
				for (int i = 0; i < 8; i++) { double a = i * Math.PI / 4.0;
					// The outer spike heights cycle through 5, 7 and 9 times u.
					cone(sink, Math.cos(a) * (1.9 * u), 0.0, Math.sin(a) * (1.9 * u), 0.65 * u, (5 + i % 3 * 2) * u * grow, 5, ivory); } }
			// From age 14 to 26, s2 moves the crystals outward from radius 2 to 5 and shortens
			// them from 8 to 3.
			case 8 -> { double s2 = smooth((age - 14.0) / 12.0);
				ring(sink, 0.0, 0.14, 0.0, 4.0 * in, 0.3, n, gold);
				for (int i = 0; i < 8; i++) { double a = i * Math.PI / 4.0, r = 2.0 + s2 * 3.0;
					cone(sink, Math.cos(a) * r, 0.0, Math.sin(a) * r, 0.85, (8.0 - s2 * 5.0) * in, 5, crystal); } }
			// An unknown kind draws nothing.
			default -> {}
		}
	}

	private FounderSkillMesh() {}
}
