/*
 * Adds a control transfer to each Warhammer titan. A per-entity ControlCenterTransferState
 * advances on the server at the end of each tick, and its phase is then copied into a tracked data
 * entry. Phase reads pick the synced copy on the client and the live state on the server.
 * Passenger positioning asks ControlCenterMotion first. The interface's retract and deploy calls
 * forward to the state.
 */
package calnonor.aot.controlcenter.mixin;

import daot.WarhammerTitanEntity;

import net.minecraft.class_1297;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.controlcenter.ControlCenterMotion;
import calnonor.aot.controlcenter.ControlCenterTransfer;
import calnonor.aot.controlcenter.ControlCenterTransferState;

/**
 * Gives the titan its control transfer. The server runs ControlCenterTransferState; the phase is
 * copied into tracked data each tick so the client positions the pilot and scales the shell too.
 */
@Mixin(value = WarhammerTitanEntity.class, remap = false)
abstract class ControlCenterTransferMixin implements ControlCenterTransfer {

	/**
	 * An integer entry registered on WarhammerTitanEntity. It must be given its default in the
	 * definition hook below before it can be read or written.
	 */
	@Unique
	private static final class_2940<Integer> CALNONOR_TRANSFER_PHASE = class_2945.method_12791(WarhammerTitanEntity.class, class_2943.field_13327);

	@Unique
	private final ControlCenterTransferState calnonor$transfer = new ControlCenterTransferState();

	@Inject(method = "method_5693", at = @At("TAIL"))
	private void calnonor$defineTransferPhase(class_2945.class_9222 builder, CallbackInfo callback) {
		// Starts at CRYSTAL, so a client sees the crystal phase until the server writes a change.
		builder.method_56912(CALNONOR_TRANSFER_PHASE, ControlCenterTransfer.CRYSTAL);
	}

	@Inject(method = "method_5773()V", at = @At("TAIL"))
	private void calnonor$tickTransfer(CallbackInfo callback) {
		WarhammerTitanEntity titan = (WarhammerTitanEntity) (Object) this;
		// Clients skip the tick. The state only advances on the server and reaches clients through
		// the tracked entry.
		if (titan.method_37908().field_9236) {
			return;
		}
		calnonor$transfer.tick(titan);
		// Written after tick(), so a phase change made in this tick is synced in the same tick.
		titan.method_5841().method_12778(CALNONOR_TRANSFER_PHASE, calnonor$transfer.phase());
	}

	/**
	 * Cancels the default positioner whenever positionPilot has placed the pilot.
	 */
	@Inject(method = "method_5865", at = @At("HEAD"), cancellable = true)
	private void calnonor$positionPilot(class_1297 passenger, class_1297.class_4738 positioner, CallbackInfo callback) {
		// When positionPilot returns false, the titan's own positioner still runs for this
		// passenger.
		if (ControlCenterMotion.positionPilot((WarhammerTitanEntity) (Object) this, calnonor$controlTransferPhase(), passenger, positioner)) {
			callback.cancel();
		}
	}

	@Override
	public int calnonor$controlTransferPhase() {
		WarhammerTitanEntity titan = (WarhammerTitanEntity) (Object) this;
		// On the client the local state never advances, so the tracked copy is the only current
		// phase there.
		return titan.method_37908().field_9236 ? titan.method_5841().method_12789(CALNONOR_TRANSFER_PHASE) : calnonor$transfer.phase();
	}

	@Override
	public boolean calnonor$canRetractCrystal() {
		return calnonor$transfer.canRetract((WarhammerTitanEntity) (Object) this);
	}

	@Override
	public void calnonor$retractCrystal() {
		calnonor$transfer.retract((WarhammerTitanEntity) (Object) this);
	}

	@Override
	public boolean calnonor$deployControlCrystal() {
		return calnonor$transfer.deploy((WarhammerTitanEntity) (Object) this);
	}
}
