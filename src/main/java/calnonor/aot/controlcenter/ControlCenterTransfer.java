/*
 * Declares the three control-transfer phases and the operations a titan exposes to move between
 * them. Its static helpers are shared by the motion code and the mixins for pilot checks, nape
 * placement and the nape stamina discount.
 */
package calnonor.aot.controlcenter;

import daot.WarhammerTitanEntity;

import net.minecraft.class_243;
import net.minecraft.class_3222;

public interface ControlCenterTransfer {

	int CRYSTAL = 0;

	int RETRACTING = 1;

	int NAPE = 2;

	int calnonor$controlTransferPhase();

	boolean calnonor$canRetractCrystal();

	void calnonor$retractCrystal();

	boolean calnonor$deployControlCrystal();

	static boolean inNape(WarhammerTitanEntity titan) {
		return titan instanceof ControlCenterTransfer transfer
				&& transfer.calnonor$controlTransferPhase() == NAPE;
	}

	/**
	 * A pilot must be riding this titan directly and be its shifter.
	 */
	static boolean isPilot(WarhammerTitanEntity titan, class_3222 player) {
		return titan != null && player != null && player.method_5854() == titan
				&& player.method_5667().equals(titan.getShifterUUID());
	}

	static float skillStaminaCost(WarhammerTitanEntity titan, float cost) {
		// While in the nape and not dismounting, costs drop by a quarter: 20 becomes 15.
		return inNape(titan) && !titan.isDismounting() ? cost * 0.75F : cost;
	}

	static class_243 nape(WarhammerTitanEntity titan) {
		double yawRadians = Math.toRadians(titan.field_6283);
		// The nape sits 8 above the titan's position in the crouching pose and 11 otherwise, 1.45
		// out along (sin yaw, −cos yaw).
		double height = titan.method_18276() ? 8.0D : 11.0D;
		return titan.method_19538().method_1031(Math.sin(yawRadians) * 1.45D, height, -Math.cos(yawRadians) * 1.45D);
	}

	static void endTimer(WarhammerTitanEntity titan) {
		// Titans without the Timer interface are left alone.
		if (titan instanceof Timer timer) {
			timer.calnonor$endControlCenter();
		}
	}

	interface Timer {

		void calnonor$endControlCenter();
	}
}
