/*
 * Picks where a control crystal may stand next to a Warhammer titan. A preferred spot from the
 * caller is kept when it is near enough and clear. Otherwise find walks a fixed grid of columns
 * around the titan, snaps each to the heightmap surface and returns the first that isClear
 * accepts, or null when none does.
 */
package calnonor.aot.controlcenter;

import daot.WarhammerTitanEntity;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_3218;

public final class ControlCenterCrystalPlacement {

	private ControlCenterCrystalPlacement() {
	}

	public static class_243 find(class_3218 level, WarhammerTitanEntity titan, class_243 preferredLocation) {
		class_243 titanPos = titan.method_19538();
		// 14400 is 120 squared, so the preferred spot must lie within 120 blocks; unlike grid
		// candidates it gets no height limit.
		if (preferredLocation != null
				&& preferredLocation.method_1025(titanPos) <= 14400.0D
				&& isClear(level, titan, preferredLocation)) {
			return preferredLocation;
		}

		double yawRadians = Math.toRadians(titan.field_6283);
		double forwardX = Math.sin(yawRadians);
		double forwardZ = -Math.cos(yawRadians);
		// With yaw 0 the offset direction is (0, −1) and the strafe axis is (−1, 0), so the first
		// candidate lies 4 blocks toward −Z of the titan.
		double strafeX = forwardZ;
		double strafeZ = -forwardX;
		// Rows are tried nearest first, and within a row the centre column before alternating
		// sides, giving at most 20 candidates.
		int[] forwardDistances = new int[] { 4, 6, 9, 13 };
		int[] strafeDistances = new int[] { 0, -3, 3, -6, 6 };

		for (int forwardDistance : forwardDistances) {
			for (int strafeDistance : strafeDistances) {
				double x = titanPos.field_1352 + forwardX * forwardDistance + strafeX * strafeDistance;
				double z = titanPos.field_1350 + forwardZ * forwardDistance + strafeZ * strafeDistance;
				class_2338 column = class_2338.method_49637(x, titanPos.field_1351, z);
				// Unloaded columns are skipped rather than loaded.
				if (!level.method_22340(column)) {
					continue;
				}

				class_2338 surface = level.method_8598(class_2902.class_2903.field_13202, column);
				class_243 candidate = new class_243(surface.method_10263() + 0.5D, surface.method_10264(),
						surface.method_10260() + 0.5D);
				// Candidates more than 16 blocks above or below the titan are rejected.
				if (Math.abs(candidate.field_1351 - titanPos.field_1351) <= 16.0D && isClear(level, titan, candidate)) {
					return candidate;
				}
			}
		}
		return null;
	}

	/**
	 * Requires a loaded block, a solid top face below it, no fluid in it and no collision in a
	 * 0.8-wide box from just above the feet to 2 blocks up.
	 */
	private static boolean isClear(class_3218 level, WarhammerTitanEntity titan, class_243 position) {
		double x = position.field_1352;
		double y = position.field_1351;
		double z = position.field_1350;
		class_2338 blockPos = class_2338.method_49637(x, y, z);
		class_2338 groundPos = blockPos.method_10074();
		return level.method_22340(blockPos)
				&& level.method_8320(groundPos).method_26206(level, groundPos, class_2350.field_11036)
				&& level.method_8316(blockPos).method_15769()
				&& level.method_8587(titan, new class_238(x - 0.4D, y + 0.02D, z - 0.4D, x + 0.4D, y + 2.0D, z + 0.4D));
	}
}
