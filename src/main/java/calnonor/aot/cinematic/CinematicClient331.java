/*
 * Drives a client-side intro sequence when the player mounts an entity that
 * CinematicTitanIdentity1974 recognizes. It registers a tick hook and a HUD hook at startup. Each
 * tick either starts a CinematicPlayback1978 from the stored document's scene for a new mount, or
 * advances, retargets or cancels the running one, and emits particles and sound cues. Every piece
 * of state is static and shared, and cancelSequence clears the sequence part of it. The public
 * static accessors read that state to supply pose time, camera shot, focus, FOV and HUD overlays.
 * A preview swaps in live settings, parks the saved ones in previewSaved, and reopens the parent
 * screen when it ends.
 */
package calnonor.aot.cinematic;

import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1109;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_437;
import net.minecraft.class_5498;
import net.minecraft.class_638;
import net.minecraft.class_7923;
import net.minecraft.class_9779;

import calnonor.aot.cinematic.rule.CinematicRuleClient338;

/** Client orchestrator for document-driven camera/titan timing and synchronized effects. */
public final class CinematicClient331 implements ClientModInitializer {
	/**
	 * Loaded at init and on reload. During a preview it holds the live settings passed in, and
	 * cancelSequence restores the saved copy.
	 */
	private static CinematicSettings331 settings;
	/**
	 * The world this state belongs to. Tick resets everything when field_1687 no longer matches
	 * it.
	 */
	private static class_638 trackedWorld;
	/**
	 * Entity ids, with Integer.MIN_VALUE meaning none. priorVehicle is last tick's recognized
	 * mount, used to spot a new one. currentVehicle is the id the running sequence is bound to.
	 */
	private static int priorVehicle = Integer.MIN_VALUE, currentVehicle = Integer.MIN_VALUE;
	/**
	 * Set to 10 by reset. While positive and idle, tick only records the mount, so a titan ridden
	 * when a world loads counts as already seen and does not trigger a scene.
	 */
	private static int graceTicks;
	private static String poseProfile = "";
	private static CinematicProfiles331.Profile profile;
	private static CinematicPlayback1978 sequence;
	private static CinematicDocument1978.Scene scene;
	private static CinematicDocument1978 document;
	/**
	 * Non-null only when start switched the view from field_26664 to field_26665.
	 */
	private static class_5498 previousPerspective;
	/**
	 * Vehicle yaw at start; directedCamera adds it to shot[0] so shots follow the facing at mount
	 * time.
	 */
	private static float initialYaw;
	/**
	 * Cleared by a LinkageError from the particle helper and set again only by reset.
	 */
	private static boolean particlesAvailable = true;
	private static boolean preview;
	private static CinematicSettings331 previewSaved;
	private static Return returnTo;
	private record Return(class_437 screen, class_638 world) {}

	/**
	 * Settings and store are loaded before the hooks register, so the first tick already sees
	 * them.
	 */
	@Override public void onInitializeClient() {
		CinematicTitans1974.ids();
		settings = CinematicSettings331.load();
		CinematicStore1978.reload();
		CinematicF9Client1978.register();
		ClientTickEvents.END_CLIENT_TICK.register(CinematicClient331::tick);
		HudRenderCallback.EVENT.register(CinematicClient331::render);
	}

	/**
	 * Cancels so that a running scene copied from the old document does not continue.
	 */
	public static void reloadSettings() {
		settings = CinematicSettings331.load();
		CinematicStore1978.reload();
		cancelSequence();
	}

	private static boolean cinematicsAllowed() {
		return settings != null && CinematicFallback343.active(settings, CinematicRuleClient338.enabled());
	}

	/**
	 * Safe to call repeatedly. Perspective is restored only if the view is still field_26665, so a
	 * view the user changed meanwhile is kept.
	 */
	private static void cancelSequence() {
		class_310 client = class_310.method_1551();
		if (client != null && previousPerspective != null && client.field_1690.method_31044() == class_5498.field_26665) client.field_1690.method_31043(previousPerspective);
		previousPerspective = null;
		if (previewSaved != null) { settings = previewSaved; previewSaved = null; }
		TitanIntroPoses332.clear();
		sequence = null;
		scene = null;
		document = null;
		profile = null;
		poseProfile = "";
		currentVehicle = Integer.MIN_VALUE;
		preview = false;
		// The field is cleared before method_1507 runs, so the parent screen is reopened at most
		// once, and only into the same world with a living player.
		Return returnTo = CinematicClient331.returnTo;
		CinematicClient331.returnTo = null;
		if (returnTo != null && client != null && client.field_1687 == returnTo.world() && client.field_1724 != null && client.field_1724.method_5805()) {
			client.method_1507(returnTo.screen());
		}
	}

	private static void reset(class_638 world) {
		cancelSequence();
		trackedWorld = world;
		priorVehicle = Integer.MIN_VALUE;
		graceTicks = 10;
		particlesAvailable = true;
	}

	/**
	 * Case-insensitive. For example, calnonor.aot.x.BeastTitan matches by prefix plus "titan", and
	 * four further names match exactly.
	 */
	public static boolean titanClass(String name) {
		if (name == null) return false;
		String lower = name.toLowerCase(Locale.ROOT);
		return ((lower.startsWith("daot.") || lower.startsWith("calnonor.aot.")) && lower.contains("titan"))
				|| lower.equals("calnonor.aot.dragon.reddragonentity")
				|| lower.equals("calnonor.aot.ymir.ymirentity")
				|| lower.equals("calnonor.aot.founders.founderentity")
				|| lower.equals("calnonor.aot.falco.falcoentity197");
	}

	/**
	 * Does nothing, leaving sequence null, for a missing or disabled scene. The scene is copied,
	 * and scene.delay is truncated: poseDelayTicks 10 with delay 4.7 waits 14 ticks, while a test
	 * always waits 28.
	 */
	private static void start(class_310 client, class_1297 vehicle, String name, CinematicDocument1978 source, boolean testing) {
		CinematicDocument1978.Scene option = source.scene(name);
		if (option == null || !option.enabled) return;
		scene = option.copy();
		document = source;
		poseProfile = name;
		profile = CinematicTitans1974.find(name).profile(settings.variantEffects);
		currentVehicle = vehicle.method_5628();
		initialYaw = vehicle.method_36454();
		preview = testing;
		sequence = new CinematicPlayback1978(testing ? 28 : settings.poseDelayTicks + (int)scene.delay,
				scene.ticks(settings.durationMultiplier));
		// The view switches only from field_26664, only when camera mode allows it and the
		// document enables autoPerspective.
		if ((testing || settings.cameraMode != CinematicSettings331.Mode.OFF) && source.autoPerspective
				&& client.field_1690.method_31044() == class_5498.field_26664) {
			previousPerspective = client.field_1690.method_31044();
			client.field_1690.method_31043(class_5498.field_26665);
		}
	}

	/**
	 * Returns false and leaves state untouched unless the player rides the named titan, the titan
	 * is not busy and the draft has the scene. It plays a copy of the draft with the scene forced
	 * on.
	 */
	public static boolean preview(CinematicDocument1978 draft, String name, class_437 parent, CinematicSettings331 live) {
		class_310 client = class_310.method_1551();
		if (client == null || client.field_1724 == null || client.field_1687 == null) return false;
		class_1297 vehicle = client.field_1724.method_5854();
		if (vehicle == null || !name.equals(CinematicTitanIdentity1974.identify(vehicle))
				|| CinematicSignals1973.busy(vehicle) || draft.scene(name) == null) return false;
		// Cancel runs before previewSaved is set, because cancelSequence would otherwise restore
		// settings from it.
		cancelSequence();
		if (settings == null) settings = CinematicSettings331.load();
		trackedWorld = client.field_1687;
		// Recording the ridden id stops tick from treating it as a new mount and cancelling the
		// preview.
		priorVehicle = vehicle.method_5628();
		CinematicDocument1978 test = draft.copy();
		test.scene(name).enabled = true;
		previewSaved = settings;
		settings = live;
		start(client, vehicle, name, test, true);
		returnTo = new Return(parent, trackedWorld);
		// Runs last, because tick cancels any sequence while field_1755 is non-null.
		client.method_1507(null);
		return true;
	}

	public static void stopPreview() {
		if (preview) cancelSequence();
	}

	public static boolean previewing() {
		return preview;
	}

	private static void tick(class_310 client) {
		// Order matters: a world change resets first, then a missing or dead player wipes state.
		if (client.field_1687 != trackedWorld) reset(client.field_1687);
		if (client.field_1687 == null || client.field_1724 == null || !client.field_1724.method_5805()) { reset(null); return; }
		// An open screen field_1755 ends a running sequence.
		if (sequence != null && client.field_1755 != null) { cancelSequence(); return; }
		if (client.method_1493()) return;
		class_1297 vehicle = client.field_1724.method_5854();
		String name = CinematicTitanIdentity1974.identify(vehicle);
		int current = name.isEmpty() ? Integer.MIN_VALUE : vehicle.method_5628();
		// Tracking the mount while disabled means re-enabling does not start a scene for a titan
		// already ridden.
		if (!preview && !cinematicsAllowed()) { cancelSequence(); priorVehicle = current; return; }
		if (graceTicks > 0 && sequence == null) { graceTicks--; priorVehicle = current; return; }
		if (current != Integer.MIN_VALUE && current != priorVehicle) {
			cancelSequence();
			// A new mount starts only while forming or when field_6012 is at most 160.
			if (CinematicSignals1973.forming(vehicle) || vehicle.field_6012 <= 160) start(client, vehicle, name, CinematicStore1978.current(), false);
		}
		priorVehicle = current;
		if (sequence == null) return;
		// The sequence ends if the mount changed, the titan turned busy, or the view left the
		// forced field_26665.
		if (current != currentVehicle || CinematicSignals1973.busy(vehicle)
				|| (previousPerspective != null && client.field_1690.method_31044() != class_5498.field_26665)) {
			cancelSequence();
			return;
		}
		// If identity changes before the reveal starts, retarget keeps the countdown under the new
		// scene's timing. After the reveal has started, the sequence is cancelled instead.
		if (!name.equals(poseProfile)) {
			if (sequence.started()) { cancelSequence(); return; }
			CinematicDocument1978.Scene replacement = document.scene(name);
			if (replacement == null || !replacement.enabled) { cancelSequence(); return; }
			scene = replacement.copy();
			sequence = sequence.retarget(settings.poseDelayTicks + (int)scene.delay, scene.ticks(settings.durationMultiplier));
			poseProfile = name;
			profile = CinematicTitans1974.find(name).profile(settings.variantEffects);
		}
		sequence.tick(!preview && CinematicSignals1973.forming(vehicle), false, false);
		if (sequence.ended()) { cancelSequence(); return; }
		// The budget is the smaller of the scene cap and the settings budget.
		int budget = Math.min(scene.particles, CinematicParticles336.budget(settings.particles.ordinal(), settings.particleBudget));
		if (particlesAvailable && budget > 0) {
			try {
				// Anticipation particles fire every 4th waiting tick; reveal particles fire every
				// 2nd reveal tick.
				if (!sequence.started() && sequence.elapsed() % 4 == 0) {
					CinematicParticles336.anticipation(client.field_1687, vehicle, poseProfile, sequence.elapsed(), budget, profile.rgb());
				}
				if (sequence.started() && sequence.revealTick() % 2 == 0) {
					CinematicParticles336.emit(client.field_1687, vehicle, poseProfile, sequence.revealTick(),
							sequence.duration(), budget, profile.rgb());
				}
			} catch (LinkageError noParticleApi) {
				particlesAvailable = false;
			}
		}
		if (scene.sound > 0 && sequence.revealTick() == 0) cue(client, "minecraft:item.elytra.flying", 0.75F);
		// Cue at revealTime times duration, truncated: a duration of 60 with revealTime 0.4 fires
		// at tick 24.
		if (scene.sound > 0 && sequence.revealTick() == (int)(sequence.duration() * CinematicTitans1974.find(poseProfile).revealTime())) {
			cue(client, "minecraft:entity.iron_golem.step", 0.55F);
		}
	}

	private static void cue(class_310 client, String id, float pitch) {
		class_3414 event = class_7923.field_41172.method_10223(class_2960.method_60654(id));
		// Volume is scene.sound × 0.42, so a sound of 2 gives 0.84. An unregistered id plays
		// nothing.
		if (event != null) client.method_1483().method_4873(class_1109.method_4757(event, pitch, (float)scene.sound * 0.42F));
	}

	public static float introTime(class_1297 target, float tickDelta) {
		// Returns -1 when idle or when asked about any entity other than the bound vehicle.
		return sequence != null && target != null && target.method_5628() == currentVehicle ? sequence.pose(tickDelta) : -1F;
	}

	public static String introProfile() {
		return sequence == null ? "" : poseProfile;
	}

	public static float introStrength() {
		return settings != null && settings.mode == CinematicSettings331.Mode.LIGHT ? 0.85F : 1F;
	}

	public static double[][] poseTrack(String name, double progress) {
		// Prefers the running scene copy, then the stored scene, then CinematicScene1973's
		// built-in pose.
		CinematicDocument1978.Scene source = scene != null && name.equals(poseProfile)
				? scene : CinematicStore1978.scene(name);
		return source == null ? CinematicScene1973.pose(name, progress) : source.pose(progress);
	}

	public static double progress(int tick, int duration) {
		// A non-positive duration counts as finished (1).
		return duration <= 0 ? 1 : CinematicScene1973.unit((double)tick / duration);
	}

	public static double envelope(double progress) {
		return CinematicScene1973.bars(progress);
	}

	private static boolean cameraActive() {
		class_310 client = class_310.method_1551();
		// Preview bypasses the enable and camera-mode checks. The camera works only in the tracked
		// world, outside field_26664, with no screen open, while still riding the bound vehicle.
		return sequence != null && scene != null && (preview || cinematicsAllowed()) && (preview || settings.cameraMode != CinematicSettings331.Mode.OFF)
				&& client != null && client.field_1755 == null && client.field_1724 != null
				&& client.field_1687 == trackedWorld
				&& client.field_1690.method_31044() != class_5498.field_26664
				&& client.field_1724.method_5854() != null
				&& client.field_1724.method_5854().method_5628() == currentVehicle;
	}

	public static double[] directedCamera(float tickDelta) {
		if (!cameraActive()) return null;
		class_1297 vehicle = class_310.method_1551().field_1724.method_5854();
		// LIGHT framing applies only outside preview.
		double[] shot = CinematicPlayback1978.shot(scene, sequence.film(tickDelta), vehicle.method_17681(), vehicle.method_17682(),
				!preview && settings.cameraMode == CinematicSettings331.Mode.LIGHT, settings.reduceFlashes);
		shot[0] += initialYaw;
		return shot;
	}

	public static Object cameraSession() { return sequence; }
	public static boolean firstPersonBase() { return previousPerspective == class_5498.field_26664; }

	public static double[] cameraFocus(float tickDelta) {
		if (!cameraActive()) return null;
		class_1297 vehicle = class_310.method_1551().field_1724.method_5854();
		// Interpolates the previous position toward the current one with tickDelta clamped to
		// 0..1, and returns null on any non-finite coordinate.
		double amount = Math.max(0F, Math.min(1F, tickDelta));
		double[] focus = {
				vehicle.field_6014 + (vehicle.method_23317() - vehicle.field_6014) * amount,
				vehicle.field_6036 + (vehicle.method_23318() - vehicle.field_6036) * amount,
				vehicle.field_5969 + (vehicle.method_23321() - vehicle.field_5969) * amount
		};
		for (double component : focus) if (!Double.isFinite(component)) return null;
		return focus;
	}

	public static CinematicScene1973.Camera cameraMotion(float tickDelta) {
		return new CinematicScene1973.Camera(0, 0, 0, 0);
	}

	public static double cameraFovOffset(float tickDelta) {
		return 0;
	}

	public static double fov(double value, float tickDelta) {
		double[] shot = directedCamera(tickDelta);
		// Blends toward shot[4] by weight shot[5]: 70 toward 50 at 0.5 gives 60.
		return shot == null ? value : value + (shot[4] - value) * shot[5];
	}

	public static boolean ownsCamera(class_1297 camera) {
		class_310 client = class_310.method_1551();
		return client != null && client.field_1724 != null
				&& (camera == client.field_1724 || camera == client.field_1724.method_5854());
	}

	public static boolean hideHud() {
		return cameraActive() && document != null && document.hideHud;
	}

	private static int alpha(int rgb, int value) {
		// Clamps value into the alpha byte: rgb 0x123456 with 300 gives 0xFF123456.
		return (Math.max(0, Math.min(255, value)) << 24) | (rgb & 0x00FFFFFF);
	}

	public static void render(class_332 context, class_9779 tickCounter) {
		if (sequence == null || scene == null || profile == null) return;
		class_310 client = class_310.method_1551();
		if (client == null || client.field_1755 != null || client.field_1687 != trackedWorld) return;
		int width = client.method_22683().method_4486(), height = client.method_22683().method_4502();
		if (width <= 0 || height <= 0) return;
		float tickDelta = tickCounter.method_60637(false);
		double film = sequence.film(tickDelta);
		double weight = scene.weight(film);
		double scale = settings.mode == CinematicSettings331.Mode.FULL ? 1 : 0.7;
		// Bar height is half the excess over width/aspect, scaled by weight and mode. For example,
		// 1920×1080 with aspect 2 gives (1080−960)×0.5 = 60 at full weight in FULL mode.
		int slot = (int)Math.round(Math.max(0, height - width / scene.aspect) * 0.5 * weight * scale);
		if (slot > 0) {
			context.method_25294(0, 0, width, slot, 0xFF06090E);
			context.method_25294(0, height - slot, width, height, 0xFF06090E);
		}
		// Eight bands across an edge of min(width, height)/14 (at least 2) pixels. Alpha falls
		// with the square of the band index, from weight×tint×26×scale at band 0.
		int edge = Math.max(2, Math.min(width, height) / 14);
		for (int index = 0; index < 8; index++) {
			int alpha = (int)((1D - index / 8D) * (1D - index / 8D) * weight * scene.tint * 26D * scale);
			if (alpha <= 0) continue;
			int inner = edge * index / 8, outer = edge * (index + 1) / 8;
			int color = alpha(profile.rgb(), alpha);
			context.method_25294(inner, slot, outer, height - slot, color);
			context.method_25294(width - outer, slot, width - inner, height - slot, color);
			context.method_25294(0, slot + inner, width, slot + outer, color);
			context.method_25294(0, height - slot - outer, width, height - slot - inner, color);
		}
		double pose = sequence.pose(tickDelta);
		double flash = pose < 0 ? 0 : CinematicTitans1974.find(poseProfile).impact(pose);
		// reduceFlashes scales the flash by 3 instead of 18.
		int white = (int)(flash * settings.flashStrength * (settings.reduceFlashes ? 3 : 18) * scale);
		if (white > 0) context.method_25294(0, 0, width, height, alpha(profile.accent(), white));
		if (preview) {
			context.method_25300(client.field_1772, class_2561.method_43471("ui.calnonor.cinema.preview_hint").getString(),
					width / 2, Math.max(8, slot - 12), 0xFFDDAA);
		}
	}
}
