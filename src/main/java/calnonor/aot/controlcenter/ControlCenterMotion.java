/*
 * Computes where the crystal shell and the pilot go while control moves between the crystal and
 * the titan's nape. seat and dock derive from the nape point, and position traces the shared
 * travel curve. reel drives the shell along that curve tick by tick until it has travelled and
 * then held still, while positionPilot, seatPilot and restorePilot place the rider. toggle decides
 * whether a control-center trigger is answered here or left to the original code, and shellScale
 * shrinks a retracting shell for the renderer as it nears the dock.
 */
package calnonor.aot.controlcenter;

import daot.CrystalShellWarhammerEntity;
import daot.WarhammerTitanEntity;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class ControlCenterMotion {

	/**
	 * The shell travels over 24 ticks and then rests at the end point for 8 more, so reel reports
	 * done from tick 32.
	 */
	private static final int TRAVEL_TICKS = 24;
	private static final int ARRIVAL_TICKS = 8;

	private ControlCenterMotion() {
	}

	public static class_243 seat(WarhammerTitanEntity titan) {
		class_243 nape = ControlCenterTransfer.nape(titan);
		double yawRadians = Math.toRadians(titan.field_6283);
		// The seat lies 0.7 along the opposite of the nape offset and 0.95 lower, which leaves it
		// 0.75 from the titan's position horizontally.
		return nape.method_1031(-Math.sin(yawRadians) * 0.7D, -0.95D, Math.cos(yawRadians) * 0.7D);
	}

	public static class_243 dock(WarhammerTitanEntity titan) {
		// Half a block above the seat, the same 0.5 that positionPilot and restorePilot subtract
		// to put a pilot's feet under a crystal.
		return seat(titan).method_1031(0.0D, 0.5D, 0.0D);
	}

	public static class_243 position(class_243 crystal, class_243 nape, class_243 seat, int tick) {
		// The first 80% of progress eases from crystal to nape with an upward arc peaking at 1.25;
		// the last 20% eases from nape to seat. At tick 12, progress 0.5 gives leg 0.625, ease
		// about 0.684 and arc about 1.155.
		double progress = Math.clamp(tick / (double) TRAVEL_TICKS, 0.0D, 1.0D);
		if (progress <= 0.8D) {
			double leg = progress / 0.8D;
			class_243 position = crystal.method_35590(nape, ease(leg));
			double arc = 1.25D * Math.sin(leg * Math.PI);
			return position.method_1031(0.0D, arc, 0.0D);
		}
		double leg = (progress - 0.8D) / 0.2D;
		// The arc is zero at leg 1, so the two legs meet at the nape point without a jump.
		return nape.method_35590(seat, ease(leg));
	}

	public static boolean reel(WarhammerTitanEntity titan, CrystalShellWarhammerEntity shell, class_243 clientOrigin,
			int tick) {
		// A missing or removed shell, or no origin, ends the reel at once.
		if (shell == null || shell.method_31481() || clientOrigin == null) {
			return true;
		}
		class_243 nape = ControlCenterTransfer.nape(titan);
		double yawRadians = Math.toRadians(titan.field_6283);
		// The start is 2.35 along the nape offset direction and 0.45 below the nape, and serves as
		// the middle point of the curve.
		class_243 start = nape.method_1031(Math.sin(yawRadians) * 2.35D, -0.45D, -Math.cos(yawRadians) * 2.35D);
		class_243 position = position(clientOrigin, start, dock(titan), tick);
		shell.method_5814(position.field_1352, position.field_1351, position.field_1350);
		// Velocity is zeroed so the shell does not drift between forced positions.
		shell.method_18799(class_243.field_1353);
		return tick >= TRAVEL_TICKS + ARRIVAL_TICKS;
	}

	public static void seatPilot(class_3222 player, WarhammerTitanEntity titan) {
		class_243 seat = seat(titan);
		player.method_5814(seat.field_1352, seat.field_1351, seat.field_1350);
	}

	public static void restorePilot(class_3222 player, class_243 destination) {
		player.method_5814(destination.field_1352, destination.field_1351 - 0.5D, destination.field_1350);
	}

	public static boolean positionPilot(WarhammerTitanEntity titan, int phase, class_1297 passenger,
			class_1297.class_4738 positioner) {
		// False hands positioning back to the caller when the passenger is not the riding shifter
		// or the titan is dismounting.
		if (!titan.method_5626(passenger) || !passenger.method_5667().equals(titan.getShifterUUID())
				|| titan.isDismounting()) {
			return false;
		}
		class_243 position;
		if (phase == ControlCenterTransfer.NAPE) {
			position = seat(titan);
		} else {
			class_243 crystalPosition = titan.getCrystalShellPosition();
			// Without a crystal position the pilot falls back to the seat only while retracting;
			// in any other phase the method declines.
			if (crystalPosition == null) {
				if (phase != ControlCenterTransfer.RETRACTING) {
					return false;
				}
				position = seat(titan);
			} else {
				position = crystalPosition.method_1031(0.0D, -0.5D, 0.0D);
			}
		}
		positioner.accept(passenger, position.field_1352, position.field_1351, position.field_1350);
		return true;
	}

	/**
	 * Tri-state result: false refuses the trigger, the deployment result answers it in the nape
	 * phase, and null lets the original trigger run, as for titans without transfer support or a
	 * crystal that can be retracted.
	 */
	public static Boolean toggle(WarhammerTitanEntity titan, class_3222 player) {
		if (!ControlCenterTransfer.isPilot(titan, player) || !titan.method_5805() || titan.isDefeated()
				|| titan.isDismounting() || titan.isTransforming()) {
			return false;
		}
		if (!(titan instanceof ControlCenterTransfer transfer)) {
			return null;
		}

		int phase = transfer.calnonor$controlTransferPhase();
		if (phase == ControlCenterTransfer.RETRACTING) {
			return false;
		}
		if (phase == ControlCenterTransfer.NAPE) {
			boolean deployed = transfer.calnonor$deployControlCrystal();
			if (!deployed) {
				// The failure text is sent with the overlay flag set, so it shows above the hotbar
				// rather than in chat.
				player.method_7353(class_2561.method_43471("message.calnonor.control_center.no_space"), true);
			}
			return deployed;
		}
		if (!transfer.calnonor$canRetractCrystal()) {
			return false;
		}
		return null;
	}

	public static float shellScale(CrystalShellWarhammerEntity shell, float partialTicks) {
		// Scale stays 1 unless the parent id is non-negative and resolves to a transfer-capable
		// Warhammer titan that is retracting.
		if (shell.getParentTitanId() < 0) {
			return 1.0F;
		}

		net.minecraft.class_1297 parent = shell.method_37908().method_8469(shell.getParentTitanId());
		if (!(parent instanceof WarhammerTitanEntity titan) || !(titan instanceof ControlCenterTransfer transfer)) {
			return 1.0F;
		}
		if (transfer.calnonor$controlTransferPhase() != ControlCenterTransfer.RETRACTING) {
			return 1.0F;
		}

		class_243 shellPosition = shell.method_30950(partialTicks);
		// Scale follows distance to the dock over 2.4 blocks: 1.2 away gives progress 0.5, ease
		// 0.5 and scale 0.67; at the dock it is 0.34, from 2.4 away it is 1.
		double progress = Math.clamp(Math.sqrt(shellPosition.method_1025(dock(titan))) / 2.4D, 0.0D, 1.0D);
		return (float) (0.34D + ease(progress) * 0.66D);
	}

	/**
	 * Smoothstep 3p² − 2p³: 0 maps to 0, 0.5 to 0.5 and 1 to 1, with zero slope at both ends.
	 */
	private static double ease(double progress) {
		return progress * progress * (3.0D - 2.0D * progress);
	}
}
