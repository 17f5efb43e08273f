/*
 * Interpolates multi-channel keyframes with cubic Hermite segments. The constructor validates
 * strictly increasing finite times and equal-length finite rows, copies them, and precomputes
 * per-knot slopes. Sample evaluates a channel slice and clamps each result between the segment's
 * endpoint values, so the output never overshoots a keyframe.
 */
package calnonor.aot.cinematic;

import java.util.Arrays;

/** Monotone cubic track with finite-value validation. */
public final class CinematicCurve1976 {
	private final double[] times;
	private final double[][] values;
	private final double[][] slopes;

	/**
	 * Requires at least two knots, one value row per time, and at least one channel.
	 */
	public CinematicCurve1976(double[] times, double[][] values) {
		if (times.length < 2 || times.length != values.length || values[0].length == 0)
			throw new IllegalArgumentException("Cinematic track dimensions");
		this.times = times.clone();
		this.values = new double[values.length][];
		int channels = values[0].length;
		for (int i = 0; i < times.length; i++) {
			if (!Double.isFinite(times[i]) || i > 0 && times[i] <= times[i - 1] || values[i].length != channels)
				throw new IllegalArgumentException("Cinematic track time");
			this.values[i] = values[i].clone();
			for (double value : values[i]) if (!Double.isFinite(value))
				throw new IllegalArgumentException("Cinematic track value");
		}
		// End slopes stay 0. An interior slope is 0 when either neighbouring secant is flat or the
		// secants change sign, which keeps the curve monotone.
		slopes = new double[times.length][channels];
		for (int i = 1; i < times.length - 1; i++) {
			double left = times[i] - times[i - 1], right = times[i + 1] - times[i];
			for (int channel = 0; channel < channels; channel++) {
				double before = (values[i][channel] - values[i - 1][channel]) / left;
				double after = (values[i + 1][channel] - values[i][channel]) / right;
				if (before != 0 && after != 0 && Math.signum(before) == Math.signum(after)) {
					double leftWeight = 2 * right + left, rightWeight = right + 2 * left;
					// Weighted harmonic mean of the secants. With left = right = 1, before = 1 and
					// after = 3, the weights are 3 and 3, giving 6/(3+1/1) = 1.5.
					slopes[i][channel] = (leftWeight + rightWeight) / (leftWeight / before + rightWeight / after);
				}
			}
		}
	}

	/**
	 * Fills output from channels start through start+length-1. A non-finite time yields zeros, and
	 * times outside the knots hold the end values.
	 */
	public void sample(double time, int start, double[] output) {
		if (start < 0 || start + output.length > values[0].length)
			throw new IllegalArgumentException("Cinematic channel range");
		if (!Double.isFinite(time)) {
			Arrays.fill(output, 0D);
			return;
		}
		if (time <= times[0]) { System.arraycopy(values[0], start, output, 0, output.length); return; }
		if (time >= times[times.length - 1]) {
			System.arraycopy(values[values.length - 1], start, output, 0, output.length);
			return;
		}
		// Linear scan for the first knot not earlier than time: with times {0,1,2}, a time of 1.5
		// gives right = 2.
		int right = 1;
		while (right < times.length - 1 && time > times[right]) right++;
		int left = right - 1;
		double width = times[right] - times[left];
		double local = (time - times[left]) / width;
		double squared = local * local, cubed = squared * local;
		double h00 = 2 * cubed - 3 * squared + 1, h10 = cubed - 2 * squared + local;
		double h01 = -2 * cubed + 3 * squared, h11 = cubed - squared;
		for (int channel = 0; channel < output.length; channel++) {
			int index = start + channel;
			double interpolated = h00 * values[left][index] + h10 * width * slopes[left][index]
					+ h01 * values[right][index] + h11 * width * slopes[right][index];
			double low = Math.min(values[left][index], values[right][index]);
			double high = Math.max(values[left][index], values[right][index]);
			output[channel] = Math.max(low, Math.min(high, interpolated));
		}
	}
}
