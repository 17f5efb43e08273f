/*
 * Edits cinematic scene data on a working copy of the stored document and the loaded settings, and
 * writes changes into that copy until save() passes both to CinematicStore1978.saveAll. Each page
 * change, selection, toggle or undo calls rebuild(), which runs method_25426 again to lay out
 * widgets from the current state, so widget lambdas read the values of the build they belong to.
 * Edits push snapshots onto bounded undo and redo stacks, and text fields with bad input block
 * actions through the invalid set. Render draws the scene list, the timeline and a top-down camera
 * plan from this state every frame.
 */
package calnonor.aot.cinematic;

import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.DoubleConsumer;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

public final class CinematicEditor1978 extends class_437 {
	/**
	 * Chooses what method_25426 builds: CAMERA and POSE both use buildTrack with the camera or
	 * pose track, SCENE uses buildScene and GLOBAL uses buildGlobal.
	 */
	private enum Page {
		CAMERA, POSE, SCENE, GLOBAL
	}

	/**
	 * Undo entry pairing the encoded document, which restore decodes again, with the settings
	 * object; settings can be held by reference because every settings change in this editor
	 * builds a new object rather than mutating the old one.
	 */
	private record Snapshot(JsonObject doc, CinematicSettings331 settings) {
	}

	private final class_437 parent;

	private CinematicDocument1978 doc;

	private CinematicSettings331 settings;

	/**
	 * selected is the scene id being edited, saved is the fingerprint at load or last save,
	 * coalesce is the group of the last checkpoint, and message is a translation key suffix drawn
	 * under the timeline, with empty meaning nothing is drawn.
	 */
	private String selected = "attack", saved, coalesce = "", message = "";

	private Page page = Page.CAMERA;

	/**
	 * key indexes the selected keyframe of the current track, role indexes ROLES for pose editing,
	 * and listScroll is the first visible list row, clamped in drawList.
	 */
	private int key = 0, role = 0, listScroll;

	/**
	 * Timeline position from 0 to 1; .34 is the same point where drawTimeline ends its shaded
	 * segment and drawPlan starts mapping pose time.
	 */
	private double playhead = .34;

	/**
	 * picker replaces the pages with the full scene list, closePrompt replaces the page with the
	 * unsaved-changes choices, and dragging lasts from a timeline click to mouse release.
	 */
	private boolean playing, picker, closePrompt, dragging;

	private long previousNanos;

	/**
	 * Layout values set in method_25426 and reused by render and mouse handling, so hit tests
	 * match what was drawn after each rebuild.
	 */
	private int contentX, contentW, fieldsW, previewX, timelineY;

	/**
	 * Fields whose text failed to parse or fell out of range; while any remain, act, save and
	 * timeline clicks refuse to proceed and the save button is disabled.
	 */
	private final Set<class_342> invalid = new HashSet<>();

	/**
	 * Text drawing recorded at build time and replayed in render, where the draw context exists;
	 * cleared on rebuild so labels match the current widgets.
	 */
	private final List<Runnable> labels = new ArrayList<>();

	private final Deque<Snapshot> undo = new ArrayDeque<>(), redo = new ArrayDeque<>();

	private class_342 search;

	private String query = "";

	private class_332 drawing;

	private class_4185 saveButton;

	private class_4185 playButton;

	/**
	 * Fourteen pose parts; a role's three values sit at track.values[key][role * 3 + axis], and
	 * the role buttons wrap with modulo 14.
	 */
	private static final String[] ROLES = {"torso", "head", "right_arm", "left_arm", "right_forearm", "left_forearm", "right_hand", "left_hand", "extra_right_arm", "extra_left_arm", "extra_right_forearm", "extra_left_forearm", "jaw", "neck"};

	public CinematicEditor1978(class_437 parent) {
		super(tr("editor"));
		this.parent = parent;
		// The stored document stays untouched until save; taking the fingerprint right after
		// loading marks this starting state as clean.
		doc = CinematicStore1978.current().copy();
		settings = CinematicSettings331.load();
		saved = fingerprint();
		class_310 client = class_310.method_1551();
		// Preselects the scene CinematicTitanIdentity1974 identifies from client.field_1724, but
		// only if doc has that id; a missing client or field_1724 keeps "attack".
		if (client != null && client.field_1724 != null) {
			String scene = CinematicTitanIdentity1974.identify(client.field_1724.method_5854());
			if (doc.scenes.containsKey(scene)) selected = scene;
		}
		// A non-empty store warning shows as the "recovered" message from the first frame.
		if (!CinematicStore1978.warning().isEmpty()) message = "recovered";
	}

	private static class_2561 tr(String suffix) {
		return class_2561.method_43471("ui.calnonor.cinema." + suffix);
	}

	/**
	 * Resolves the key to a plain String for width measuring and concatenation.
	 */
	private String str(String suffix) {
		return tr(suffix).getString();
	}

	private CinematicDocument1978.Scene scene() {
		return doc.scene(selected);
	}

	private CinematicDocument1978.Track track() {
		// SCENE and GLOBAL get the camera track, which restore and the tab buttons clamp key
		// against.
		return page == Page.POSE ? scene().pose : scene().camera;
	}

	private String fingerprint() {
		// Dirty state compares this string by content, so editing a value and then setting it back
		// makes the editor clean again.
		return doc.json() + "|" + settings.mode + "|" + settings.cameraMode + "|" + settings.durationMultiplier + "|" + settings.flashStrength + "|" + settings.reduceFlashes + "|" + settings.poseDelayTicks + "|" + settings.particles + "|" + settings.particleBudget + "|" + settings.variantEffects;
	}

	private boolean dirty() {
		return !saved.equals(fingerprint());
	}

	private Snapshot snapshot() {
		return new Snapshot(doc.encode(), settings);
	}

	// Consecutive edits sharing the same non-empty group are merged into one undo step
	private void checkpoint(String group) {
		// For example, typing 1, 12, 125 into the fov field of key 2 gives group "fov:attack:2:0"
		// each time, so only the state before the first keystroke is pushed.
		if (!group.isEmpty() && group.equals(coalesce)) return;
		undo.push(snapshot());
		while (undo.size() > 40) undo.removeLast();
		redo.clear();
		coalesce = group;
	}

	private void restore(Snapshot snapshot) {
		doc = CinematicDocument1978.decode(snapshot.doc());
		settings = snapshot.settings();
		// The restored track may have fewer keys than before, so key is clamped; clearing coalesce
		// makes the next field edit a new undo step.
		key = Math.min(key, track().times.length - 1);
		coalesce = "";
		rebuild();
	}

	private void undo() {
		if (undo.isEmpty()) return;
		// The current state goes onto the opposite stack before restoring, so every undo can be
		// redone and the reverse.
		redo.push(snapshot());
		restore(undo.pop());
	}

	private void redo() {
		if (redo.isEmpty()) return;
		undo.push(snapshot());
		restore(redo.pop());
	}

	private boolean valid() {
		if (invalid.isEmpty()) return true;
		message = "invalid";
		return false;
	}

	/**
	 * Every button action passes through here: a blocked action leaves state untouched and shows
	 * "invalid", and a run action ends coalescing.
	 */
	private void act(Runnable runnable) {
		if (!valid()) return;
		coalesce = "";
		runnable.run();
	}

	private void rebuild() {
		// Rebuilding clears invalid and labels as well, because the fields they refer to are
		// replaced with ones filled from the model.
		method_37067();
		invalid.clear();
		labels.clear();
		method_25426();
	}

	@Override
	protected void method_25426() {
		invalid.clear();
		labels.clear();
		// Widths of 560 and above reserve 156 pixels on the left for the scene list; for width
		// 1000, contentW is 832, fieldsW is 406 in two columns, and previewX is 580, leaving room
		// for drawPlan.
		contentX = field_22789 >= 560 ? 156 : 12;
		contentW = field_22789 - contentX - 12;
		fieldsW = contentW >= 640 ? (contentW - 20) / 2 : contentW;
		previewX = contentX + fieldsW + 18;
		timelineY = field_22790 - 60;
		// Closing goes through method_25419, which may show the unsaved-changes prompt instead.
		method_37063(class_4185.method_46430(class_2561.method_43470("×"), b -> method_25419()).method_46434(field_22789 - 25, 7, 18, 18).method_46431());
		button(12, 30, 22, 18, "‹", () -> selectRelative(-1));
		button(field_22789 - 34, 30, 22, 18, "›", () -> selectRelative(1));
		button(39, 30, field_22789 - 78, 18, CinematicDocument1978.name(selected), () -> {
			picker = !picker;
			rebuild();
		});
		// The search box exists only when the side list has room or the picker is open; in the
		// picker it spans the top and takes focus through method_48265.
		if (field_22789 < 560 && !picker) search = null; else {
			int x = picker ? 16 : 12, y = picker ? 58 : 82, w = picker ? field_22789 - 32 : 132;
			search = method_37063(new class_342(field_22793, x, y, w, 18, tr("search")));
			search.method_1852(query);
			search.method_1880(60);
			search.method_47404(tr("search"));
			// Typing resets scroll so the filtered list starts at its first match.
			search.method_1863(text -> {
				query = text;
				listScroll = 0;
			});
			if (picker) method_48265(search);
		}
		// In picker mode only header controls and search are built; the list is drawn and clicked
		// in render and mouse handling.
		if (picker) return;
		// Four tabs share contentW with 3-pixel gaps, e.g. 832 gives 205 each; switching clamps
		// key to the new track's length and stops playback.
		int tabW = (contentW - 9) / 4, i = 0;
		for (Page item : Page.values())
			button(contentX + i++ * (tabW + 3), 56, tabW, 18, str("tab." + item.name().toLowerCase(Locale.ROOT)), () -> {
				page = item;
				key = Math.min(key, track().times.length - 1);
				playing = false;
				rebuild();
			});
		if (closePrompt) {
			label(contentX, 92, "unsaved", 0xFFE1AB);
			// Save and exit leaves only when save succeeds, so a refused or failed save keeps the
			// prompt with its message.
			button(contentX, 112, Math.min(155, contentW), 20, str("save_exit"), () -> {
				if (save()) exit();
			});
			button(contentX, 137, Math.min(155, contentW), 20, str("discard"), this::exit);
			button(contentX, 162, Math.min(155, contentW), 20, str("continue"), () -> {
				closePrompt = false;
				rebuild();
			});
			return;
		}
		if (page == Page.CAMERA || page == Page.POSE) buildTrack();
		else if (page == Page.SCENE) buildScene();
		else buildGlobal();
		// Four bottom buttons of equal width, never narrower than 50.
		int y = field_22790 - 25, w = Math.max(50, (contentW - 12) / 4);
		saveButton = button(contentX, y, w, 20, str("save"), this::save);
		button(contentX + w + 4, y, w, 20, str("preview"), () -> {
			playing = false;
			// When CinematicClient331.preview returns false, "need_titan" is shown.
			if (!CinematicClient331.preview(doc.copy(), selected, this, settings)) message = "need_titan";
		});
		button(contentX + (w + 4) * 2, y, w, 20, str("reset"), () -> {
			// Reset is one undo step; on GLOBAL it resets the two document flags and builds fixed
			// settings, elsewhere it replaces only the selected scene with
			// CinematicDocument1978.original.
			checkpoint("");
			if (page == Page.GLOBAL) {
				doc.autoPerspective = true;
				doc.hideHud = true;
				settings = new CinematicSettings331(CinematicSettings331.Mode.FULL, 1, .45, true, 55, CinematicSettings331.Mode.FULL, CinematicSettings331.Particles.MEDIUM, 12, true);
			} else doc.scenes.put(selected, CinematicDocument1978.original(selected));
			key = 0;
			message = "";
			rebuild();
		});
		button(contentX + (w + 4) * 3, y, w, 20, str("back"), this::method_25419);
	}

	private class_4185 button(int x, int y, int w, int h, String text, Runnable action) {
		// Widths below 12 are raised to 12; a null action gives a button that does nothing, and
		// every other action passes the validity gate in act.
		return method_37063(class_4185.method_46430(class_2561.method_43470(text), b -> {
			if (action != null) act(action);
		}).method_46434(x, y, Math.max(12, w), h).method_46431());
	}

	private void label(int x, int y, String key, int color) {
		labels.add(() -> drawing.method_27535(field_22793, tr(key), x, y, color));
	}

	private void field(int index, String name, double value, double min, double max, DoubleConsumer setter) {
		// Three-column grid with 33-pixel rows; index 4 lands in column 1 of row 1 at y 115.
		int columns = 3, cell = index % columns, row = index / columns, w = (fieldsW - 12) / columns;
		number(contentX + cell * (w + 6), 82 + row * 33, w, name, value, min, max, setter);
	}

	private void number(int x, int y, int w, String name, double value, double min, double max, DoubleConsumer setter) {
		labels.add(() -> drawing.method_25303(field_22793, field_22793.method_27523(str(name), w), x, y, 0xADBCCA));
		class_342 edit = method_37063(new class_342(field_22793, x, y + 11, w, 18, tr(name)));
		edit.method_1880(16);
		edit.method_1852(format(value));
		// A field whose min equals max, such as the first key's time (0 to 0) or the last key's
		// (100 to 100), gets field_22763 false.
		edit.field_22763 = min < max;
		edit.method_47400(class_7919.method_47407(class_2561.method_43470(str(name) + " — " + str("range") + ": " + format(min) + " … " + format(max))));
		// On a good parse the checkpoint runs before the setter, so the undo snapshot holds the
		// earlier value; on any RuntimeException the field turns red and joins invalid while the
		// model keeps its last good value.
		edit.method_1863(text -> {
			try {
				double number = CinematicDocument1978.number(text, min, max);
				checkpoint(name + ":" + selected + ":" + key + ":" + role);
				setter.accept(number);
				invalid.remove(edit);
				edit.method_1868(0xE6F0FA);
				message = "";
			} catch (RuntimeException e) {
				invalid.add(edit);
				edit.method_1868(0xFF7777);
				message = "invalid";
			}
		});
	}

	private static String format(double value) {
		// Three decimals rounded half-up with no trailing zeros or exponent: 0.4500 gives "0.45",
		// 100.0 gives "100", 1.23456 gives "1.235".
		return java.math.BigDecimal.valueOf(value).setScale(3, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	private void buildTrack() {
		var track = track();
		// Clamps key into the track, since tab and restore clamps only bound it from above.
		key = Math.max(0, Math.min(key, track.times.length - 1));
		if (page == Page.CAMERA) {
			// Time is edited in percent; an interior key stays 1.5 percent away from its
			// neighbours, so neighbours at .20 and .50 allow 21.5 to 48.5, which keeps key times
			// in order.
			field(0, "time", track.times[key] * 100, key == 0 ? 0 : key == track.times.length - 1 ? 100 : (track.times[key - 1] + .015) * 100, key == 0 ? 0 : key == track.times.length - 1 ? 100 : (track.times[key + 1] - .015) * 100, value -> {
				track.times[key] = value / 100;
				track.invalidate();
				// The playhead follows the key being moved.
				playhead = value / 100;
			});
			String[] names = {"orbit", "distance", "height", "focus", "fov"};
			// Ranges line up by index with values[key][0..4]; drawPlan reads entries 0 and 1 as
			// angle in degrees and distance.
			double[] min = {-360, .25, -.2, 0, 25}, max = {360, 6, 2, 1.3, 100};
			for (int i = 0; i < 5; i++) {
				final int index = i;
				field(i + 1, names[i], track.values[key][i], min[i], max[i], value -> {
					track.values[key][index] = value;
					track.invalidate();
				});
			}
		} else {
			button(contentX, 82, 22, 18, "‹", () -> {
				// floorMod wraps role 0 back to 13; the name button and the right arrow both step
				// forward.
				role = Math.floorMod(role - 1, 14);
				rebuild();
			});
			int mid = fieldsW - 52;
			button(contentX + 26, 82, mid, 18, str("role." + ROLES[role]), () -> {
				role = (role + 1) % 14;
				rebuild();
			});
			button(contentX + fieldsW - 22, 82, 22, 18, "›", () -> {
				role = (role + 1) % 14;
				rebuild();
			});
			int w = (fieldsW - 18) / 4;
			number(contentX, 112, w, "time", track.times[key] * 100, key == 0 ? 0 : key == track.times.length - 1 ? 100 : (track.times[key - 1] + .015) * 100, key == 0 ? 0 : key == track.times.length - 1 ? 100 : (track.times[key + 1] - .015) * 100, value -> {
				track.times[key] = value / 100;
				track.invalidate();
				playhead = value / 100;
			});
			for (int i = 0; i < 3; i++) {
				final int index = i;
				// Pose values at the first and last key are locked at 0, interior ones allow -75
				// to 75; role 2 axis 1 is slot 7.
				boolean endpoint = key == 0 || key == track.times.length - 1;
				number(contentX + (i + 1) * (w + 6), 112, w, "axis." + i, track.values[key][role * 3 + i], endpoint ? 0 : -75, endpoint ? 0 : 75, value -> {
					track.values[key][role * 3 + index] = value;
					track.invalidate();
				});
			}
		}
		int y = timelineY - 29, w = (fieldsW - 15) / 4;
		button(contentX, y, w, 18, "‹ " + (key + 1) + " / " + track.times.length + " ›", () -> {
			// The key counter steps forward only, wrapping from last to first, and moves the
			// playhead onto that key.
			key = (key + 1) % track().times.length;
			playhead = track().times[key];
			rebuild();
		});
		button(contentX + w + 5, y, w, 18, str("add_key"), () -> {
			try {
				// insert throws IllegalArgumentException when refused, shown as key_limit; the
				// checkpoint comes after insert and before the assignment, so a refused insert
				// adds no undo step, and the new key is found by matching playhead within .0001.
				var updated = track().insert(playhead);
				checkpoint("");
				if (page == Page.POSE) scene().pose = updated;
				else scene().camera = updated;
				for (int i = 0; i < updated.times.length; i++)
					if (Math.abs(updated.times[i] - playhead) < .0001) key = i;
				rebuild();
			} catch (IllegalArgumentException e) {
				message = "key_limit";
			}
		});
		button(contentX + 2 * (w + 5), y, w, 18, str("delete_key"), () -> {
			try {
				// A refused delete shows "endpoints"; after deleting, key is clamped to the
				// shorter track.
				var updated = track().delete(key);
				checkpoint("");
				if (page == Page.POSE) scene().pose = updated;
				else scene().camera = updated;
				key = Math.min(key, updated.times.length - 1);
				rebuild();
			} catch (IllegalArgumentException e) {
				message = "endpoints";
			}
		});
		// Pressing play at the end restarts from 0; resetting previousNanos measures the first
		// step from the click, and render keeps the button's symbol current.
		playButton = button(contentX + 3 * (w + 5), y, w, 18, playing ? "Ⅱ" : "▶", () -> {
			playing = !playing;
			previousNanos = System.nanoTime();
			if (playhead >= 1) playhead = 0;
		});
	}

	private void buildScene() {
		var scene = scene();
		// Duration is stored times 20 and edited divided by 20, so entering 3 stores 60; delay and
		// particles are rounded to whole numbers.
		field(0, "duration", scene.duration / 20, 1, 10, value -> scene.duration = value * 20);
		field(1, "delay", scene.delay, 0, 80, value -> scene.delay = Math.rint(value));
		field(2, "aspect", scene.aspect, 1.5, 2.76, value -> scene.aspect = value);
		field(3, "shake", scene.shake, 0, 1, value -> scene.shake = value);
		field(4, "tint", scene.tint, 0, 1, value -> scene.tint = value);
		field(5, "particles", scene.particles, 0, 16, value -> scene.particles = (int) Math.rint(value));
		field(6, "pose_strength", scene.poseStrength, 0, 1.3, value -> scene.poseStrength = value);
		field(7, "sound", scene.sound, 0, 1, value -> scene.sound = value);
		int w = (fieldsW - 12) / 3;
		// The toggle sits in column 2 of row 2, where y 159 matches that row's edit box (82 + 2 *
		// 33 + 11).
		button(contentX + 2 * (w + 6), 159, w, 18, str(scene.enabled ? "enabled" : "disabled"), () -> {
			checkpoint("");
			scene.enabled = !scene.enabled;
			rebuild();
		});
	}

	private void buildGlobal() {
		int w = (fieldsW - 18) / 4;
		String[] names = {"mode", "camera_mode", "particle_level", "reduce", "auto_camera", "hide_hud", "variant_colors"};
		// Button texts are read at build time, so each toggle rebuilds to refresh them.
		String[] values = {str("mode." + settings.mode.name().toLowerCase(Locale.ROOT)), str("mode." + settings.cameraMode.name().toLowerCase(Locale.ROOT)), str("level." + settings.particles.name().toLowerCase(Locale.ROOT)), str(settings.reduceFlashes ? "yes" : "no"), str(doc.autoPerspective ? "yes" : "no"), str(doc.hideHud ? "yes" : "no"), str(settings.variantEffects ? "yes" : "no")};
		for (int i = 0; i < 7; i++) {
			// Four columns of 35-pixel rows; index 5 lands in column 1 of row 1 at y 117.
			int index = i, x = contentX + (i % 4) * (w + 6), y = 82 + (i / 4) * 35;
			labels.add(() -> drawing.method_25303(field_22793, field_22793.method_27523(str(names[index]), w), x, y, 0xADBCCA));
			button(x, y + 11, w, 18, values[i], () -> {
				checkpoint("");
				var mode = settings.mode;
				var camera = settings.cameraMode;
				var particles = settings.particles;
				boolean reduce = settings.reduceFlashes;
				boolean variant = settings.variantEffects;
				// Modes step through three ordinals and particle levels through four, wrapping to
				// 0; the two document flags are flipped in place while settings is rebuilt whole.
				if (index == 0) mode = CinematicSettings331.Mode.values()[(mode.ordinal() + 1) % 3];
				if (index == 1) camera = CinematicSettings331.Mode.values()[(camera.ordinal() + 1) % 3];
				if (index == 2) particles = CinematicSettings331.Particles.values()[(particles.ordinal() + 1) % 4];
				if (index == 3) reduce = !reduce;
				if (index == 4) doc.autoPerspective = !doc.autoPerspective;
				if (index == 5) doc.hideHud = !doc.hideHud;
				if (index == 6) variant = !variant;
				settings = new CinematicSettings331(mode, settings.durationMultiplier, settings.flashStrength, reduce, settings.poseDelayTicks, camera, particles, settings.particleBudget, variant);
				rebuild();
			});
		}
		int s = (fieldsW - 18) / 4;
		// These setters replace settings without a rebuild, so the field being typed in stays in
		// place.
		number(contentX, 148, s, "speed", settings.durationMultiplier, .5, 2, value -> settings = setting(value, settings.flashStrength, settings.poseDelayTicks, settings.particleBudget));
		number(contentX + s + 6, 148, s, "base_delay", settings.poseDelayTicks, 15, 120, value -> settings = setting(settings.durationMultiplier, settings.flashStrength, (int) Math.rint(value), settings.particleBudget));
		number(contentX + 2 * (s + 6), 148, s, "flash", settings.flashStrength, 0, 1, value -> settings = setting(settings.durationMultiplier, value, settings.poseDelayTicks, settings.particleBudget));
		number(contentX + 3 * (s + 6), 148, s, "budget", settings.particleBudget, 0, 16, value -> settings = setting(settings.durationMultiplier, settings.flashStrength, settings.poseDelayTicks, (int) Math.rint(value)));
	}

	/**
	 * Copies settings with the four given numbers and every other field unchanged.
	 */
	private CinematicSettings331 setting(double duration, double flash, int delay, int budget) {
		return new CinematicSettings331(settings.mode, duration, flash, settings.reduceFlashes, delay, settings.cameraMode, settings.particles, budget, settings.variantEffects);
	}

	private void selectRelative(int offset) {
		// Order follows doc.scenes key iteration and floorMod wraps, so stepping back from the
		// first scene gives the last; if selected is not a key, indexOf gives -1 and stepping
		// forward lands on index 0.
		var ids = new ArrayList<>(doc.scenes.keySet());
		select(ids.get(Math.floorMod(ids.indexOf(selected) + offset, ids.size())));
	}

	private void select(String id) {
		// A new scene starts at key 0 with the playhead at .34 and playback stopped.
		selected = id;
		key = 0;
		playhead = .34;
		playing = false;
		picker = false;
		message = "";
		rebuild();
	}

	private List<String> filtered() {
		// Matches the id or the lowercased display name, so a blank query keeps every scene.
		String text = query.strip().toLowerCase(Locale.ROOT);
		return doc.scenes.keySet().stream().filter(id -> id.contains(text) || CinematicDocument1978.name(id).toLowerCase(Locale.ROOT).contains(text)).toList();
	}

	private boolean save() {
		// Refused while any field is invalid; on success the new fingerprint clears the dirty
		// state, and any exception leaves it dirty with "save_failed".
		if (!valid()) return false;
		try {
			CinematicStore1978.saveAll(doc, settings);
			CinematicClient331.reloadSettings();
			saved = fingerprint();
			message = "saved";
			return true;
		} catch (Exception e) {
			message = "save_failed";
			return false;
		}
	}

	private void exit() {
		class_310.method_1551().method_1507(parent);
	}

	@Override
	public void method_25419() {
		// Dirty or invalid state shows the prompt instead of leaving.
		if (dirty() || !invalid.isEmpty()) {
			closePrompt = true;
			picker = false;
			playing = false;
			rebuild();
		} else exit();
	}

	@Override
	public boolean method_25421() {
		return true;
	}

	@Override
	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		// Stored first so the label lambdas run later in this call can draw.
		drawing = context;
		context.method_25294(0, 0, field_22789, field_22790, 0xFF0A101B);
		context.method_25294(0, 0, field_22789, 26, 0xFF162132);
		context.method_27535(field_22793, tr("editor"), 12, 10, 0xF6D6A0);
		if (dirty()) context.method_25303(field_22793, "•", Math.max(12, field_22789 - 40), 10, 0xFFD18A);
		// In picker mode only the header, the list panel and widgets are drawn.
		if (picker) {
			context.method_25294(10, 53, field_22789 - 10, field_22790 - 10, 0xFF152335);
			drawList(context, 16, 82, field_22789 - 32, field_22790 - 92);
			super.method_25394(context, mouseX, mouseY, delta);
			return;
		}
		if (field_22789 >= 560) {
			context.method_25294(8, 55, 148, field_22790 - 8, 0xFF111D2C);
			context.method_27535(field_22793, tr("titans"), 12, 64, 0xE8D6B6);
			drawList(context, 12, 105, 132, field_22790 - 140);
		}
		if (!closePrompt) {
			if (playing) {
				long now = System.nanoTime();
				// Advances by real seconds over scene length, each step capped at 0.1 s; duration
				// 60 is 3 s, so a 16 ms frame adds about .0053, and playback stops at 1.
				if (previousNanos != 0) playhead += Math.min(.1, (now - previousNanos) / 1_000_000_000d) / (scene().duration / 20);
				previousNanos = now;
				if (playhead >= 1) {
					playhead = 1;
					playing = false;
				}
			}
			drawTimeline(context);
			// The plan is drawn only if more than 160 pixels remain right of previewX.
			if (previewX < field_22789 - 160) drawPlan(context, previewX, 82, field_22789 - previewX - 12, Math.max(64, timelineY - 92));
			if (!message.isEmpty())
				context.method_25303(field_22793, field_22793.method_27523(str(message), contentW), contentX, field_22790 - 38, message.equals("saved") ? 0x90DDB5 : 0xF5C98B);
		}
		for (var label : labels) label.run();
		// Updated every frame because text edits change validity and playback can end without a
		// rebuild.
		if (saveButton != null) saveButton.field_22763 = invalid.isEmpty();
		if (playButton != null) playButton.method_25355(class_2561.method_43470(playing ? "Ⅱ" : "▶"));
		super.method_25394(context, mouseX, mouseY, delta);
	}

	private void drawList(class_332 context, int x, int y, int w, int h) {
		var list = filtered();
		// Rows are 19 pixels; scroll is clamped so the last page is full, e.g. 30 scenes with 10
		// rows allow at most 20, and drawing stays between method_44379 and method_44380 over the
		// list box.
		int rows = Math.max(1, h / 19);
		listScroll = Math.max(0, Math.min(listScroll, Math.max(0, list.size() - rows)));
		context.method_44379(x, y, x + w, y + h);
		for (int i = 0; i < rows && i + listScroll < list.size(); i++) {
			String id = list.get(i + listScroll);
			int row = y + i * 19;
			if (id.equals(selected)) context.method_25294(x, row, x + w, row + 18, 0xFF314960);
			context.method_25303(field_22793, field_22793.method_27523(CinematicDocument1978.name(id), w - 8), x + 4, row + 5, id.equals(selected) ? 0xFFDFAC : 0xABBCCD);
		}
		context.method_44380();
	}

	private void drawTimeline(class_332 context) {
		int x = contentX, y = timelineY, w = contentW;
		context.method_25294(x, y, x + w, y + 15, 0xFF243449);
		// Outside POSE the first 34 percent is shaded, matching the .34 playhead default.
		if (page != Page.POSE) context.method_25294(x, y, x + (int) (w * .34), y + 15, 0xFF3C4961);
		context.method_25303(field_22793, str(page == Page.POSE ? "pose_timeline" : "formation"), x + 5, y + 3, 0x9FB1C4);
		if (page != Page.POSE) context.method_25303(field_22793, str("reveal"), x + (int) (w * .35), y + 3, 0xB6C8D9);
		var track = track();
		for (int i = 0; i < track.times.length; i++) {
			// Positions use w - 1 so time 1 lands on the last pixel, the same mapping mouse
			// handling uses.
			int keyX = x + (int) ((w - 1) * track.times[i]);
			context.method_25294(keyX - 2, y - 2, keyX + 3, y + 17, i == key ? 0xFFFFD095 : 0xFF7498B7);
		}
		int headX = x + (int) ((w - 1) * playhead);
		context.method_25294(headX, y - 4, headX + 1, y + 18, 0xFFFFFFFF);
	}

	private void drawPlan(class_332 context, int x, int y, int w, int h) {
		context.method_25294(x, y, x + w, y + h, 0xFF101F30);
		context.method_27535(field_22793, tr("framing"), x + 10, y + 9, 0xE6D0AC);
		int cx = x + w / 2, cy = y + h / 2 + 10;
		// Each grid step is 15 percent of the smaller side; angle 0 points up from the centre
		// figure and distance scales by the same step.
		double scale = Math.min(w, h) * .15;
		for (int i = -3; i <= 3; i++) {
			int px = (int) (i * scale);
			context.method_25294(cx + px, y + 28, cx + px + 1, y + h - 8, 0xFF223449);
			context.method_25294(x + 8, cy + px, x + w - 8, cy + px + 1, 0xFF223449);
		}
		context.method_25294(cx - 5, cy - 8, cx + 5, cy + 8, 0xFFE4C494);
		context.method_25294(cx - 3, cy - 15, cx + 3, cy - 9, 0xFFE4C494);
		// 101 samples of the camera path, drawn only inside the panel below its title.
		for (int i = 0; i <= 100; i++) {
			var c = scene().camera(i / 100.0);
			double rad = Math.toRadians(c[0]);
			int px = cx + (int) (Math.sin(rad) * c[1] * scale), py = cy - (int) (Math.cos(rad) * c[1] * scale);
			if (px > x && px < x + w && py > y + 25 && py < y + h) context.method_25294(px, py, px + 2, py + 2, 0xFF7199B8);
		}
		// On POSE the playhead maps into camera time .34 to 1, so playhead .5 shows camera time
		// .67.
		double t = page == Page.POSE ? .34 + .66 * playhead : playhead;
		var current = scene().camera(t);
		double rad = Math.toRadians(current[0]);
		int px = cx + (int) (Math.sin(rad) * current[1] * scale), py = cy - (int) (Math.cos(rad) * current[1] * scale);
		context.method_25294(px - 4, py - 3, px + 5, py + 4, 0xFFFFD19C);
		// Every other of 16 steps is drawn, giving a dotted line from the camera to the centre.
		for (int i = 0; i < 16; i++) {
			int dx = (int) (px + (cx - px) * i / 16.0);
			int dy = (int) (py + (cy - py) * i / 16.0);
			if (i % 2 == 0) context.method_25294(dx, dy, dx + 1, dy + 1, 0xFF806F54);
		}
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		// Any click ends coalescing, so the next field edit starts a new undo step.
		coalesce = "";
		if (button == 0 && (picker || field_22789 >= 560)) {
			int x = picker ? 16 : 12, y = picker ? 82 : 105, w = picker ? field_22789 - 32 : 132, h = picker ? field_22790 - 92 : field_22790 - 140;
			if (mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h) {
				var list = filtered();
				// Row comes from the offset in 19-pixel rows: 40 pixels down with scroll 5 gives
				// item 7; clicks below the last item are still consumed.
				int item = listScroll + (int) ((mouseY - y) / 19);
				if (item < list.size()) act(() -> select(list.get(item)));
				return true;
			}
		}
		// The timeline hit area reaches 4 pixels above the bar and 19 below its top.
		if (!picker && !closePrompt && button == 0 && mouseX >= contentX && mouseX < contentX + contentW && mouseY >= timelineY - 4 && mouseY <= timelineY + 19) {
			if (!valid()) return true;
			playing = false;
			playhead = Math.max(0, Math.min(1, (mouseX - contentX) / (contentW - 1)));
			var track = track();
			int nearest = -1;
			// Snaps to the key nearest the click within 8 pixels, tightening the threshold to each
			// closer key; only a snap rebuilds, loading that key's fields.
			double threshold = 8;
			for (int i = 0; i < track.times.length; i++) {
				double distance = Math.abs(mouseX - contentX - track.times[i] * (contentW - 1));
				if (distance < threshold) {
					nearest = i;
					threshold = distance;
				}
			}
			if (nearest >= 0) {
				key = nearest;
				playhead = track.times[key];
				rebuild();
			}
			// Dragging later moves only the playhead, not the selected key.
			dragging = true;
			return true;
		}
		return super.method_25402(mouseX, mouseY, button);
	}

	@Override
	public boolean method_25406(double mouseX, double mouseY, int button) {
		dragging = false;
		return super.method_25406(mouseX, mouseY, button);
	}

	@Override
	public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		if (dragging) {
			playhead = Math.max(0, Math.min(1, (mouseX - contentX) / (contentW - 1)));
			return true;
		}
		return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
		// Each wheel notch scrolls 3 rows over the picker or the side list; drawList clamps the
		// result.
		if (picker || field_22789 >= 560 && mouseX < 148) {
			listScroll -= Math.round(vertical * 3);
			return true;
		}
		return super.method_25401(mouseX, mouseY, horizontal, vertical);
	}

	// Key codes: 256 Escape, 298 F9, 83 S, 90 Z, 89 Y, 70 F; modifier bit 2 is Control
	@Override
	public boolean method_25404(int key, int scan, int modifiers) {
		boolean control = (modifiers & 2) != 0;
		// Escape and F9 close the picker first and only otherwise run method_25419.
		if (key == 256 || key == 298) {
			if (picker) {
				picker = false;
				rebuild();
			} else method_25419();
			return true;
		}
		if (control && key == 83) {
			save();
			return true;
		}
		// Undo and redo skip the validity gate; restore rebuilds and so clears invalid.
		if (control && key == 90) {
			undo();
			return true;
		}
		if (control && key == 89) {
			redo();
			return true;
		}
		if (control && key == 70) {
			// method_25426 gives the search box focus when the picker opens.
			picker = true;
			rebuild();
			return true;
		}
		return super.method_25404(key, scan, modifiers);
	}
}
