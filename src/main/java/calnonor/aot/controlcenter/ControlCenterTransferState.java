package calnonor.aot.controlcenter;

import daot.CrystalShellWarhammerEntity;
import daot.DannysAot;
import daot.WarhammerTitanEntity;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import calnonor.aot.balance.CalnoNorWarhammerAbilityState;

/**
 * The control transfer of one titan, held by ControlCenterTransferMixin: CRYSTAL, then RETRACTING
 * while the shell is reeled to the dock, then NAPE once the pilot is seated. Runs on the server.
 */
public final class ControlCenterTransferState {

	private int phase = ControlCenterTransfer.CRYSTAL;
	private int tick;
	private class_243 origin;

	public int phase() {
		return phase;
	}

	public boolean canRetract(WarhammerTitanEntity titan) {
		CrystalShellWarhammerEntity shell = titan.getCrystalShell();
		return phase == ControlCenterTransfer.CRYSTAL && shell != null && !shell.method_31481();
	}

	public void retract(WarhammerTitanEntity titan) {
		if (!canRetract(titan)) {
			return;
		}
		// Where the crystal stood: the reel starts here, and a deploy prefers it.
		origin = titan.getCrystalShell().method_19538();
		tick = 0;
		phase = ControlCenterTransfer.RETRACTING;
	}

	/**
	 * Reels the shell one tick; when reel() is done the shell has docked, so it goes and the pilot
	 * is seated. In the nape, the end of the control center's active time sends the pilot back.
	 */
	public void tick(WarhammerTitanEntity titan) {
		if (phase == ControlCenterTransfer.RETRACTING) {
			CrystalShellWarhammerEntity shell = titan.getCrystalShell();
			if (!ControlCenterMotion.reel(titan, shell, origin, ++tick)) {
				return;
			}
			if (shell != null) {
				shell.method_31472();
			}
			titan.setCrystalShell(null);
			class_3222 pilot = pilot(titan);
			if (pilot != null) {
				ControlCenterMotion.seatPilot(pilot, titan);
			}
			phase = ControlCenterTransfer.NAPE;
		} else if (phase == ControlCenterTransfer.NAPE && titan instanceof CalnoNorWarhammerAbilityState state
				&& !state.calnonor$isControlCenterActive()) {
			deploy(titan);
		}
	}

	/**
	 * Places a new crystal where ControlCenterCrystalPlacement finds room and puts the pilot back in
	 * it, which ends the control center. False when there is no space.
	 */
	public boolean deploy(WarhammerTitanEntity titan) {
		if (phase != ControlCenterTransfer.NAPE || !(titan.method_37908() instanceof class_3218 level)) {
			return false;
		}
		class_243 destination = ControlCenterCrystalPlacement.find(level, titan, origin);
		if (destination == null) {
			return false;
		}
		CrystalShellWarhammerEntity shell = new CrystalShellWarhammerEntity(DannysAot.WARHAMMER_CRYSTAL_SHELL, level);
		shell.method_33574(destination);
		shell.setParentTitan(titan);
		shell.setOwnerUUID(titan.getShifterUUID());
		level.method_8649(shell);
		titan.setCrystalShell(shell);
		class_3222 pilot = pilot(titan);
		if (pilot != null) {
			ControlCenterMotion.restorePilot(pilot, destination);
		}
		phase = ControlCenterTransfer.CRYSTAL;
		origin = null;
		ControlCenterTransfer.endTimer(titan);
		return true;
	}

	private static class_3222 pilot(WarhammerTitanEntity titan) {
		for (class_1297 passenger : titan.method_5685()) {
			if (passenger instanceof class_3222 player && ControlCenterTransfer.isPilot(titan, player)) {
				return player;
			}
		}
		return null;
	}
}
