/*
 * Pure functions mapping normalized progress 0..1 to intensity envelopes. Band is the building
 * block: zero outside its window, a smoothstep rise, a flat hold, and a smoothstep fall. Named
 * envelopes fix window constants, entrance and camera weight and sum them, and particleCount turns
 * envelope peaks into counts. Per-profile multipliers come from fixed name tables.
 */
package calnonor.aot.cinematic;

/** Stateless deterministic sampling of intensity envelopes. */
public final class CinematicDirector350 {
	private CinematicDirector350() {}

	/**
	 * NaN and infinities map to 0.
	 */
	public static double clamp(double value) { return Double.isFinite(value) ? Math.max(0, Math.min(1, value)) : 0; }
	/**
	 * Smoothstep: 0.5 maps to 0.5, and the ends have zero slope.
	 */
	public static double smooth(double value) { double x = clamp(value); return x * x * (3 - 2 * x); }

	/** Zero endpoints with smoothstep attack and release around a flat sustain. */
	public static double band(double value, double start, double attackEnd, double sustainEnd, double end) {
		if (!Double.isFinite(value) || value <= start || value >= end) return 0;
		// Reveal at 0.25 gives (0.25−0.16)/0.18 = 0.5, and smooth(0.5) = 0.5.
		if (value < attackEnd) return smooth((value - start) / (attackEnd - start));
		if (value <= sustainEnd) return 1;
		return 1 - smooth((value - sustainEnd) / (end - sustainEnd));
	}

	public static double anticipation(double progress) { return band(progress, 0, 0.07, 0.17, 0.34); }
	public static double reveal(double progress) { return band(progress, 0.16, 0.34, 0.65, 0.86); }
	public static double resolve(double progress) { return band(progress, 0.68, 0.79, 0.87, 1); }
	public static double shock(double progress) { return band(progress, 0.13, 0.22, 0.27, 0.45); }
	public static double halo(double progress) { return band(progress, 0.22, 0.4, 0.7, 0.94); }
	public static double aftershock(double progress) { return band(progress, 0.36, 0.46, 0.58, 0.79); }

	/** Oscillation scaled by the halo envelope. */
	public static double heartbeat(double progress) {
		if (!Double.isFinite(progress)) return 0;
		// Sine over clamped progress, silenced outside halo's 0.22..0.94 window.
		return halo(progress) * Math.sin((clamp(progress) - 0.24) * Math.PI * 5.5);
	}

	public static double entrance(double progress) {
		return clamp(0.37 * anticipation(progress) + 0.96 * reveal(progress) + 0.28 * resolve(progress));
	}

	/**
	 * A negative dip overall: at 0.45 only the second band is full, giving −0.81.
	 */
	public static double camera(double progress) {
		return -0.15 * band(progress, 0.02, 0.13, 0.19, 0.29) - 0.81 * band(progress, 0.17, 0.36, 0.57, 0.84)
				+ 0.18 * band(progress, 0.72, 0.83, 0.87, 1);
	}

	/** Camera strength per titan profile name. */
	public static double cameraStrength(String profile) {
		// Null and unknown names both get 1.
		if (profile == null) return 1;
		return switch (profile) {
			case "colossal", "cosmic", "founder" -> 1.16;
			case "jaw", "cart" -> 0.8;
			case "armored", "osseous", "warhammer" -> 1.08;
			default -> 1;
		};
	}

	public static int particleCount(int maximum, double progress) {
		// Counts are capped at 16 and floored at 1 once force exceeds 0.04. At 0.5 only halo is
		// active, so force is 0.84, and a maximum of 10 gives round(8.4) = 8.
		if (maximum <= 0 || !Double.isFinite(progress) || progress <= 0 || progress >= 1) return 0;
		double force = Math.max(shock(progress) * 0.78, Math.max(halo(progress) * 0.84, resolve(progress) * 0.35));
		int value = (int)Math.round(Math.min(16, maximum) * force);
		return force > 0.04 ? Math.max(1, value) : 0;
	}

	public static double radiusMultiplier(String profile) {
		if (profile == null) return 1;
		return switch (profile) {
			case "colossal", "cosmic" -> 1.2;
			case "jaw", "cart" -> 0.72;
			case "founder", "warhammer" -> 1.08;
			default -> 1;
		};
	}
}
