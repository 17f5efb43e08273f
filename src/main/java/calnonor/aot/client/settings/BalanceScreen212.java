/*
 * Builds an editor for balance settings: a header with search, group tabs and a bars/numbers
 * toggle, one or two selector rows that pick a subject, and a page of cards that each edit one
 * parameter through a text field or a bar plus step and reset buttons. Every edit goes through the
 * shared BalanceModel212, which holds the group, subject, parameter page and draft changes. Each
 * card callback calls model.select(slot) first so the edit targets that card's definition.
 * Changing group, subject or page calls rebuild, which drops all widgets and reruns the layout.
 * Typing in search only rebuilds the selector rows. Save, reload and close go to BalanceClient212,
 * behind confirmation dialogs when drafts exist or the model reports a conflict or expiry.
 */
package calnonor.aot.client.settings;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_410;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

import org.lwjgl.glfw.GLFW;

import calnonor.aot.cinematic.CinematicF9Client1978;
import calnonor.aot.config1980.ConfigNavigation1980;
import calnonor.aot.config1982.ConfigTheme1982;
import calnonor.aot.config1985.ParameterBar1985;
import calnonor.aot.rules.RuleMenuPayloads210;
import calnonor.aot.settings.BalanceSettings212;

public final class BalanceScreen212 extends class_437 {
	/**
	 * Static, so the last group index outlives this instance; the constructor and group() set it
	 * and lastGroup() exposes it.
	 */
	private static int lastGroup;
	/**
	 * Static mode preference; each new screen starts barMode from it, and toggleMode writes it
	 * back.
	 */
	private static boolean preferredBars;
	private boolean barMode = preferredBars;
	private ConfigTheme1982.Button modeButton;
	/**
	 * Maps each card's bar widget to its definition in card order; used to drop focus, toggle
	 * visibility and refresh bars.
	 */
	private final Map<ParameterBar1985, BalanceSettings212.Definition> sliders = new LinkedHashMap<>();
	private final long request;
	private final BalanceModel212 model;
	private String query = "";
	/**
	 * Layout values computed on every layout pass and read by selector(), rendering and scroll
	 * handling.
	 */
	private int columns, cardWidth, cardHeight, cardY, bodyWidth, footerY, selectorY, inspectorX;
	private boolean compact;
	private class_342 search;
	private class_4185 apply;
	private ConfigTheme1982.Button discard;
	/**
	 * Tracks selector-row buttons only, so refreshSubjects can replace them without rebuilding the
	 * cards.
	 */
	private final List<class_339> subjectWidgets = new ArrayList<>();
	private final Map<class_342, BalanceSettings212.Definition> inputs = new LinkedHashMap<>();
	private final List<Card> cards = new ArrayList<>();
	private final List<SelectorRow> rows = new ArrayList<>();
	/**
	 * Keyed "group/parent" to the last child subject chosen under that parent, so returning to a
	 * parent restores that skill.
	 */
	private final Map<String, String> rememberedSkills = new HashMap<>();
	/**
	 * Snapshot of one selector row; index is -1 when the selected value is not in values.
	 */
	private record SelectorRow(List<String> values, boolean parents, int y, int h, int index, ConfigTheme1982.Button previous, ConfigTheme1982.Button next) {}
	private final List<class_339> parameterWidgets = new ArrayList<>();
	/**
	 * heldDirection is -1, 0 or 1 while a selector arrow is held; heldTicks counts ticks since the
	 * press.
	 */
	private int heldDirection, heldTicks;
	private boolean heldParents;
	private record Card(int x, int y, int w, int h, BalanceSettings212.Definition definition) {}
	public BalanceScreen212(long request, List<RuleMenuPayloads210.Value> values) {
		super(class_2561.method_43471("ui.calnonor.balance.title"));
		this.request = request;
		this.model = new BalanceModel212(values);
		// Records the group the model starts in, so lastGroup() reflects this screen even before
		// any tab click.
		lastGroup = BalanceModel212.GROUPS.indexOf(model.group());
	}
	public static int lastGroup() { return lastGroup; }
	public long request() { return request; }
	public BalanceModel212 model() { return model; }
	@Override public boolean method_25421() { return false; }
	private static class_2561 tr(String key, Object... arguments) { return class_2561.method_43469(key, arguments); }
	/**
	 * A lookup that returns its own key is treated as having no translation, and the fallback is
	 * used instead.
	 */
	private static String translated(String key, String fallback) { String value = tr(key).getString(); return value.equals(key) ? fallback : value; }
	/**
	 * Turns an id into a title. For example, "titanHealth_max" becomes "titanHealth max", then
	 * "titan Health max", then "Titan Health Max". Empty input gives "".
	 */
	private static String nice(String value) {
		StringBuilder builder = new StringBuilder();
		for (String word : value.replace('_', ' ').replace('.', ' ').replaceAll("([a-z])([A-Z])", "$1 $2").split(" +")) if (!word.isEmpty()) { if (!builder.isEmpty()) builder.append(' '); builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1)); }
		return builder.toString();
	}
	/**
	 * Registers the widget and returns it, so callers can set selected, active or a tooltip on the
	 * result.
	 */
	private ConfigTheme1982.Button button(class_2561 label, int x, int y, int width, int height, Runnable action) { return method_37063(new ConfigTheme1982.Button(field_22793, label, x, y, width, height, action)); }
	private ConfigTheme1982.Button button(String key, int x, int y, int width, int height, Runnable action) { return button(tr(key), x, y, width, height, action); }
	/**
	 * Clears every widget and tracking collection before the layout pass, so no list holds a
	 * widget that is no longer registered.
	 */
	private void rebuild() { method_37067(); subjectWidgets.clear(); inputs.clear(); sliders.clear(); cards.clear(); parameterWidgets.clear(); method_25426(); }
	private void toggleMode() {
		barMode = !barMode;
		preferredBars = barMode;
		class_364 focused = method_25399();
		// The focused text field or bar may be about to be hidden, so focus is dropped first;
		// other focus is kept.
		if (inputs.containsKey(focused) || sliders.containsKey(focused)) method_25395(null);
		modeButton.method_25355(tr("ui.calnonor.config1985.mode_" + (barMode ? "bars" : "numbers")));
		modeButton.selected = barMode;
		// Updates the label and visibility in place; no rebuild is needed because both control
		// kinds already exist for every card.
		syncFiltered();
		validity();
	}
	private int groupIndex() { return BalanceModel212.GROUPS.indexOf(model.group()); }
	/**
	 * Group indices 0–1 form tab 0, 2–3 form tab 1, and all higher indices form tab 2; within a
	 * tab, the even index is the attributes page.
	 */
	private int tab() { return groupIndex() < 2 ? 0 : groupIndex() < 4 ? 1 : 2; }
	private boolean nested() { return model.group().equals("titan_skills") || model.group().equals("family_skills"); }
	private void group(int target) {
		if (target == groupIndex()) return;
		// model.group takes a relative offset, so moving from index 1 to 4 passes 3. The query is
		// cleared so the new group starts unfiltered.
		model.group(target - groupIndex());
		lastGroup = target;
		query = "";
		rebuild();
	}
	@Override protected void method_25426() {
		// Repeats the clearing done by rebuild, so a layout pass not reached through rebuild does
		// not keep stale entries.
		subjectWidgets.clear(); inputs.clear(); sliders.clear(); cards.clear(); parameterWidgets.clear();
		// Compact mode below 230 height puts the footer 30 from the bottom instead of 46 and
		// shrinks rows.
		compact = field_22790 < 230;
		footerY = field_22790 - (compact ? 30 : 46);
		// The inspector column appears only at width ≥ 820 and height ≥ 340. For example, width
		// 1000 gives inspectorX 808 and bodyWidth 792; width 600 gives no inspector and bodyWidth
		// 584.
		inspectorX = field_22789 >= 820 && field_22790 >= 340 ? field_22789 - 192 : 0;
		bodyWidth = (inspectorX == 0 ? field_22789 - 8 : inspectorX - 8) - 8;
		// Width/6 clamped to 74–112, so width 600 gives 100. The same value is used as the field's
		// x position, after the title.
		int searchWidth = Math.min(112, Math.max(74, field_22789 / 6));
		search = method_37063(new ConfigTheme1982.Field(field_22793, searchWidth, 5, Math.min(260, field_22789 - searchWidth - 72), 20, tr("ui.calnonor.config.search")));
		search.method_1880(96);
		search.method_1852(query);
		search.method_47404(tr("ui.calnonor.config.search"));
		search.method_1863(value -> { query = value; refreshSubjects(); });
		button("gui.back", field_22789 - 64, 5, 56, 20, this::method_25419);
		// reserved is the room for the two menu buttons. At width 600 it is 164, maximum is
		// min(300, 412) = 300, and each tab is 96 wide at x 8, 108 and 208.
		int reserved = field_22789 >= 440 ? 164 : 48;
		int maximum = Math.min(field_22789 >= 800 ? 384 : 300, field_22789 - 24 - reserved);
		for (int choice = 0; choice < 3; choice++) {
			int selected = choice;
			// Each tab jumps to the first group of its pair (0, 2 or 4); screens narrower than 440
			// use the shorter label keys.
			button((field_22789 < 440 ? "ui.calnonor.config1982." : "ui.calnonor.daotconfig.tab.") + (new String[]{"titans", "families", "humans"})[choice], 8 + choice * (maximum / 3), 31, maximum / 3 - 4, 20, () -> group(selected == 0 ? 0 : selected == 1 ? 2 : 4)).selected = tab() == choice;
		}
		// At width 600, menuX is 428 and each menu button is 80 wide.
		int menuX = field_22789 - reserved - 8, half = (reserved - 4) / 2;
		button(field_22789 >= 440 ? tr("ui.calnonor.config1982.gamerules") : class_2561.method_43470("G"), menuX, 31, half, 20, () -> ConfigNavigation1980.rules(this)).method_47400(class_7919.method_47407(tr("ui.calnonor.config.rules")));
		button(field_22789 >= 440 ? tr("ui.calnonor.config1982.cinematics") : class_2561.method_43470("C"), menuX + half + 4, 31, half, 20, () -> CinematicF9Client1978.open(this)).method_47400(class_7919.method_47407(tr("ui.calnonor.cinema.editor")));
		int y = compact ? 53 : 59, height = compact ? 14 : 20;
		// The attributes/abilities row exists only for the first two tabs; each button sets the
		// group to the tab's base plus its pair index.
		if (tab() < 2) for (int pair = 0; pair < 2; pair++) {
			int final_pair = pair;
			button("ui.calnonor.daotconfig.type." + (pair == 0 ? "attributes" : "abilities"), 8 + pair * 104, y, 100, height, () -> group((tab() == 0 ? 0 : 2) + final_pair)).selected = groupIndex() % 2 == pair;
		}
		// The mode toggle moves down to the type row when the header is too narrow.
		int modeWidth = 104, modeX = menuX - 6 - modeWidth, modeY = 31, modeHeight = 20;
		// At width 600, modeX is 318, which clears 312, so the toggle stays in the header. At
		// width 500, modeX is 218 < 312, so it moves to the type row at x 388.
		if (modeX < 8 + maximum + 4) { modeWidth = Math.min(104, field_22789 - 224); modeX = field_22789 - modeWidth - 8; modeY = y; modeHeight = height; }
		modeButton = button("ui.calnonor.config1985.mode_" + (barMode ? "bars" : "numbers"), modeX, modeY, modeWidth, modeHeight, this::toggleMode);
		modeButton.selected = barMode;
		modeButton.method_47400(class_7919.method_47407(tr("ui.calnonor.config1985.switch_hint")));
		selectorY = y + height + 4;
		// Leaves room for one selector row, or two when the group is nested.
		cardY = selectorY + (compact ? 20 : 28) + (nested() ? compact ? 20 : 28 : 0);
		// A bodyWidth of 792 gives 3 columns of (792 − 12) / 3 = 260 pixels.
		columns = bodyWidth >= 690 ? 3 : bodyWidth >= 440 ? 2 : 1;
		cardWidth = (bodyWidth - (columns - 1) * 6) / columns;
		// At height 400 outside compact mode: footerY is 354, cardY is 111, available is 237, rows
		// is 3, and cardHeight is (237 − 12) / 3 = 75. The page size is min(8, 9) = 8.
		int available = Math.max(32, footerY - cardY - 6), possibleRows = Math.max(1, Math.min(3, available / 78));
		cardHeight = Math.max(32, Math.min(80, (available - (possibleRows - 1) * 6) / possibleRows));
		model.pageSize(Math.min(8, possibleRows * columns));
		// Selector rows are built before the cards, and model.visible() yields the definitions of
		// the current page.
		refreshSubjects(); List<BalanceSettings212.Definition> ordered = model.visible();
		for (int index = 0; index < ordered.size(); index++) {
			// slot is the card's index on the page, passed to model.select before every edit made
			// from this card.
			int slot = index; var definition = ordered.get(index);
			int x = 8 + index % columns * (cardWidth + 6), cardCoordinate = cardY + index / columns * (cardHeight + 6);
			cards.add(new Card(x, cardCoordinate, cardWidth, cardHeight, definition));
			// Cards shorter than 45 use 14-pixel controls placed 16 below the top; buttons are
			// square, with width equal to the control height.
			int controlHeight = cardHeight < 45 ? 14 : 20, controlY = cardCoordinate + (cardHeight < 45 ? 16 : 27), button = controlHeight;
			// Leaves room for the three square buttons. A 260-wide card with 20-pixel buttons
			// gives min(120, 172) = 120.
			int inputWidth = Math.min(120, cardWidth - button * 3 - 28);
			var input = method_37063(new ConfigTheme1982.Field(field_22793, x + 8, controlY, inputWidth, controlHeight, class_2561.method_43470(fieldName(definition))));
			input.method_1880(24);
			input.method_1852(model.value(definition));
			// The bar and the text field share one rectangle, and syncFiltered shows only one of
			// them. The bar callback writes the model value back into the field so both stay in
			// sync.
			var slider = method_37063(new ParameterBar1985(field_22793, x + 8, controlY, inputWidth, controlHeight, class_2561.method_43470(fieldName(definition)), definition, () -> model.value(definition), () -> model.valid(definition), value -> {
				model.select(slot); model.edit(value); input.method_1852(model.value(definition)); validity();
			}));
			sliders.put(slider, definition);
			// A comma is accepted as the decimal separator and converted to a point before the
			// model parses the value.
			input.method_1863(value -> { model.select(slot); model.edit(value.replace(',', '.')); validity(); });
			inputs.put(input, definition);
			// After a step or reset, the field is reloaded from the model so it shows the value
			// the model kept.
			var decrement = button(class_2561.method_43470("−"), x + inputWidth + 12, controlY, button, controlHeight, () -> { model.select(slot); model.step(-1); input.method_1852(model.value(definition)); validity(); });
			var increment = button(class_2561.method_43470("+"), x + inputWidth + 16 + button, controlY, button, controlHeight, () -> { model.select(slot); model.step(1); input.method_1852(model.value(definition)); validity(); });
			var reset = button(class_2561.method_43470("↺"), x + cardWidth - button - 8, controlY, button, controlHeight, () -> { model.select(slot); model.reset(); input.method_1852(model.value(definition)); validity(); });
			reset.method_47400(class_7919.method_47407(tr("ui.calnonor.config1982.restore_default")));
			parameterWidgets.addAll(List.of(input, slider, decrement, increment, reset));
		}
		// The page arrows are disabled at the first and last page; the page counter is drawn
		// between them at x 32.
		button(class_2561.method_43470("‹"), 8, footerY + 6, 20, 18, () -> parameterPage(-1)).field_22763 = model.parameterPage() > 0;
		button(class_2561.method_43470("›"), 77, footerY + 6, 20, 18, () -> parameterPage(1)).field_22763 = model.parameterPage() + 1 < model.parameterPages();
		int final_width = compact ? 58 : 76, discard_width = compact ? 64 : 76;
		apply = button("ui.calnonor.daotconfig.save", field_22789 - final_width - 8, footerY + 5, final_width, 20, this::applyOrReload);
		((ConfigTheme1982.Button)apply).primary = true;
		discard = button("ui.calnonor.config1982.discard", field_22789 - final_width - discard_width - 14, footerY + 5, discard_width, 20, this::discardDraft);
		// Visibility and enabled states are applied once every card widget exists.
		syncFiltered();
		validity();
	}
	/**
	 * Tries the titan key, then the generic name key, then a title made from the id.
	 */
	private String titanName(String id) { return translated("titan.calnonor." + id, translated("ui.calnonor.daotconfig.name." + id, nice(id))); }
	private String familyName(String id) { return translated("family.calnonor." + id + ".name", translated("ui.calnonor.daotconfig.name." + id, nice(id))); }
	private String fieldName(BalanceSettings212.Definition definition) { return translated("ui.calnonor.balance.stat." + definition.label(), translated("ui.calnonor.daotconfig.label." + definition.label(), nice(definition.label()))); }
	private String subjectName(String id) {
		if (model.group().equals("titan_stats")) return titanName(id);
		if (model.group().equals("families")) return familyName(id);
		// Skill keys use a titan or human prefix chosen by the group. The last fallback strips the
		// "parent." prefix, so "parent.some_skill" becomes "Some Skill".
		return translated("skill.calnonor." + (model.group().equals("titan_skills") ? "titan." : "human.") + id + ".name", translated("skill.calnonor." + id, translated("ui.calnonor.daotconfig.name." + id, nice(id.substring(id.indexOf('.') + 1)))));
	}
	// Family skills map to their owning family; other skill ids carry the parent as a "parent." prefix.
	private String parentOf(String id) {
		// A fixed table assigns known family skills to a family id; any other family skill falls
		// under "other".
		if (model.group().equals("family_skills")) return switch (id) {
			case "absolute_order","royal_decree","founder_roar" -> "fritz";
			case "ackerman_spin","ackerman_awakening" -> "ackerman";
			case "hatred_of_titans" -> "yeager";
			case "refined_maneuver" -> "azumabito";
			case "war_command" -> "tybur";
			case "field_aid" -> "voss";
			case "reposition" -> "falken";
			case "covering_shot" -> "brandt";
			case "hunting_instinct" -> "zacharias";
			default -> "other";
		};
		// An id without a dot, or starting with one, is its own parent.
		int separator = id.indexOf('.');
		return separator > 0 ? id.substring(0, separator) : id;
	}
	private String parentName(String id) { return model.group().equals("family_skills") ? familyName(id) : titanName(id); }
	/**
	 * Accent- and case-insensitive form: "Éclair" decomposes, loses its accent mark and becomes
	 * "eclair".
	 */
	private static String normalized(String value) { return Normalizer.normalize(value, Normalizer.Form.NFD).replaceAll("\\p{M}+", "").toLowerCase(Locale.ROOT); }
	private List<String> filtered() {
		String needle = normalized(query.strip()); List<String> result = new ArrayList<>();
		// An empty query keeps every subject. Otherwise a subject matches by id, by display name,
		// or, when nested, by its parent's display name.
		for (String id : model.subjects()) if (needle.isEmpty() || normalized(id).contains(needle) || normalized(subjectName(id)).contains(needle) || nested() && normalized(parentName(parentOf(id))).contains(needle)) result.add(id);
		return result;
	}
	private void syncFiltered() {
		// If the current subject is filtered out, every card widget is hidden; otherwise the mode
		// decides between fields and bars.
		boolean available = filtered().contains(model.subject());
		parameterWidgets.forEach(widget -> widget.field_22764 = available);
		inputs.keySet().forEach(input -> input.field_22764 = available && !barMode);
		sliders.keySet().forEach(slider -> slider.field_22764 = available && barMode);
	}
	private void refreshSubjects() {
		for (class_339 widget : subjectWidgets) method_37066(widget);
		subjectWidgets.clear();
		rows.clear();
		List<String> all = filtered();
		if (nested()) {
			// Nested groups get a parent row of distinct parents in first-seen order, then a row
			// of the current parent's children.
			selector(all.stream().map(this::parentOf).distinct().toList(), parentOf(model.subject()), true, selectorY);
			selector(all.stream().filter(value -> parentOf(value).equals(parentOf(model.subject()))).toList(), model.subject(), false, selectorY + (compact ? 20 : 28));
		} else selector(all, model.subject(), false, selectorY);
		syncFiltered();
	}
	private boolean select(String value, boolean parent) {
		// Stores the current subject under its parent before switching, for select's later
		// restore.
		if (nested()) rememberedSkills.put(model.group() + "/" + parentOf(model.subject()), model.subject());
		String target = value;
		if (parent && nested()) {
			var children = filtered().stream().filter(id -> parentOf(id).equals(value)).toList();
			String remembered = rememberedSkills.get(model.group() + "/" + value);
			// Prefers the remembered child if it still passes the filter, else the first child.
			// With no children the target is "", which is not found, so nothing changes.
			target = children.contains(remembered) ? remembered : children.isEmpty() ? "" : children.get(0);
		}
		int found = model.subjects().indexOf(target);
		// Returns true only when the subject actually changed; navigate's caller uses false to
		// stop auto-repeat.
		if (found >= 0 && found != model.subjectIndex()) { model.subject(found); rebuild(); return true; }
		return false;
	}
	private boolean navigate(boolean parent, int direction) {
		var all = filtered();
		// The scope is the parent list, the current parent's children, or the whole filtered list
		// in flat groups.
		var scope = parent && nested() ? all.stream().map(this::parentOf).distinct().toList() : nested() ? all.stream().filter(id -> parentOf(id).equals(parentOf(model.subject()))).toList() : all;
		int index = scope.indexOf(parent && nested() ? parentOf(model.subject()) : model.subject());
		// If the current subject is filtered out, moving forward jumps to the first entry and
		// moving back does nothing.
		if (index < 0) return direction > 0 && !scope.isEmpty() && select(scope.get(0), parent);
		if (index + direction < 0 || index + direction >= scope.size()) return false;
		return select(scope.get(index + direction), parent);
	}
	private void selector(List<String> all, String selected, boolean parent, int y) {
		// Shows 1–5 labels, 112 pixels each, in bodyWidth − 108. With 12 items, 5 visible and
		// index 7, start is clamp(5, 0, 7) = 5, showing items 5–9; an index of -1 gives start 0.
		int labels = bodyWidth - 108, visible = Math.max(1, Math.min(5, labels / 112)), index = all.indexOf(selected);
		int start = Math.clamp(index - visible / 2, 0, Math.max(0, all.size() - visible)), rowHeight = compact ? 16 : 22;
		var previous = button(class_2561.method_43470("‹"), 8, y, 22, rowHeight, () -> navigate(parent, -1));
		previous.field_22763 = index > 0;
		subjectWidgets.add(previous);
		var next = button(class_2561.method_43470("›"), 8 + bodyWidth - 22, y, 22, rowHeight, () -> navigate(parent, 1));
		// With index -1 and a non-empty list, next stays enabled (0 < size) so navigation can
		// reach the first entry.
		next.field_22763 = !all.isEmpty() && index + 1 < all.size();
		subjectWidgets.add(next);
		previous.method_47400(class_7919.method_47407(tr("ui.calnonor.config1983.previous")));
		next.method_47400(class_7919.method_47407(tr("ui.calnonor.config1983.next")));
		// The list is copied so the "n / total" counter drawn later uses this row's snapshot.
		rows.add(new SelectorRow(List.copyOf(all), parent, y, rowHeight, index, previous, next));
		for (int offset = 0, groupWidth = labels / visible; offset < visible && start + offset < all.size(); offset++) {
			String final_id = all.get(start + offset);
			class_2561 label = parent ? class_2561.method_43470(parentName(final_id)) : class_2561.method_43470(subjectName(final_id));
			var button = button(label, 36 + offset * groupWidth, y, groupWidth - 4, rowHeight, () -> select(final_id, parent));
			button.selected = final_id.equals(selected);
			button.method_47400(class_7919.method_47407(label));
			subjectWidgets.add(button);
		}
	}
	/**
	 * model.page takes an offset. With 3 pages on page 2, +1 clamps to 2, so there is no change
	 * and no rebuild.
	 */
	private void parameterPage(int direction) { int old = model.parameterPage(), next = Math.clamp(old + direction, 0, model.parameterPages() - 1); if (next != old) { model.page(next - old); rebuild(); } }
	@Override public boolean method_25402(double x, double y, int button) {
		// Any press cancels a running repeat. A left press on an enabled row arrow starts one, and
		// still passes through so the click itself navigates once.
		heldTicks = heldDirection = 0;
		if (button == 0) for (var row : rows) {
			if (row.previous().field_22763 && row.previous().method_25405(x, y)) { heldDirection = -1; heldParents = row.parents(); return super.method_25402(x, y, button); }
			if (row.next().field_22763 && row.next().method_25405(x, y)) { heldDirection = 1; heldParents = row.parents(); return super.method_25402(x, y, button); }
		}
		return super.method_25402(x, y, button);
	}
	@Override public boolean method_25406(double x, double y, int button) {
		// Releasing the left button stops the repeat.
		if (button == 0) heldTicks = heldDirection = 0;
		return super.method_25406(x, y, button);
	}
	// Holding a selector arrow repeats navigation every third tick after an initial delay.
	@Override public void method_25393() {
		// After the press, navigation repeats at ticks 8, 11, 14 and so on. The repeat ends when
		// navigate returns false at a list end.
		if (heldDirection != 0 && ++heldTicks >= 8 && (heldTicks - 8) % 3 == 0 && !navigate(heldParents, heldDirection)) heldDirection = 0;
	}
	private void validity() {
		if (apply != null) {
			// A conflict or expiry turns save into an always-enabled reload; otherwise saving
			// needs a valid model with at least one change.
			boolean reload = model.error().equals("conflict") || model.error().equals("expired");
			apply.method_25355(tr(reload ? "ui.calnonor.config.reload" : "ui.calnonor.daotconfig.save"));
			apply.field_22763 = reload || model.valid() && !model.changes().isEmpty();
		}
		if (discard != null) discard.field_22763 = !model.changes().isEmpty();
		// Invalid values turn the field text red; bars re-read validity through refresh.
		inputs.forEach((input, definition) -> input.method_1868(model.valid(definition) ? 0xFFECEDEF : 0xFFEB5A5A));
		sliders.keySet().forEach(ParameterBar1985::refresh);
	}
	private void text(class_332 graphics, String value, int x, int y, int width, int color) { ConfigTheme1982.text(graphics, field_22793, value, x, y, width, color); }
	/**
	 * The background hook is left empty; the render method draws the base background itself, then
	 * an opaque dark fill.
	 */
	@Override public void method_25420(class_332 graphics, int x, int y, float partialTick) {}
	@Override public void method_25394(class_332 graphics, int x, int y, float partialTick) {
		super.method_25420(graphics, x, y, partialTick);
		graphics.method_25294(0, 0, field_22789, field_22790, 0xF0111214);
		text(graphics, "Re:Legal", 10, 11, 96, 0xFFECEDEF);
		if (field_22789 >= 760) text(graphics, tr("ui.calnonor.config1982.world_settings").getString(), 384, 11, field_22789 - 462, 0xFF8D9096);
		graphics.method_25294(8, footerY, field_22789 - 8, footerY + 1, 0xFF33363C);
		// The row counter shows 0 when the selection is not in the row.
		for (var row : rows) text(graphics, (row.index() < 0 ? 0 : row.index() + 1) + " / " + row.values().size(), 8 + bodyWidth - 76, row.y() + (row.h() - 8) / 2, 48, 0xFF8D9096);
		int selected = model.visible().indexOf(model.selected());
		BalanceSettings212.Definition hovered = null;
		// Cards are drawn only while the subject passes the filter, matching the hidden widgets.
		for (int index = 0; filtered().contains(model.subject()) && index < cards.size(); index++) {
			// A card with a draft change gets an amber stripe on its left edge.
			var card = cards.get(index); var definition = card.definition(); boolean draft = model.changes().stream().anyMatch(value -> value.name().equals(definition.id()));
			ConfigTheme1982.panel(graphics, card.x(), card.y(), card.w(), card.h(), 0xFF26282C, !model.valid(definition) ? 0xFFEB5A5A : selected == index ? 0xFF464A52 : 0xFF33363C);
			if (draft) graphics.method_25294(card.x(), card.y() + 3, card.x() + 2, card.y() + card.h() - 3, 0xFFF2B84B);
			// Short cards in bar mode have no footer line, so the value and delta are appended to
			// the title.
			text(graphics, fieldName(definition) + (barMode && card.h() < 45 ? " · " + model.value(definition) + " (" + ParameterBar1985.delta(definition, model.value(definition)) + ")" : ""), card.x() + 8, card.y() + 5, card.w() - 16, 0xFFECEDEF);
			if (card.h() >= 60) {
				// Maps unit names to symbols; other unit strings are shown as they are.
				String suffix = definition.unit().equals("percent") ? "%" : definition.unit().equals("multiplier") ? "×" : definition.unit();
				text(graphics, translated("ui.calnonor.daotconfig.default", "Default") + ": " + definition.initial() + (suffix.isBlank() ? "" : " " + suffix) + (barMode ? " · " + ParameterBar1985.delta(definition, model.value(definition)) : ""), card.x() + 8, card.y() + card.h() - 14, card.w() - 16, 0xFF8D9096);
			}
			// Records the card under the pointer for the inspector and the range tooltip.
			if (x >= card.x() && x < card.x() + card.w() && y >= card.y() && y < card.y() + card.h()) hovered = definition;
		}
		if (filtered().isEmpty()) text(graphics, tr("ui.calnonor.config1982.no_results").getString(), 12, cardY + 4, bodyWidth - 8, 0xFF8D9096);
		text(graphics, model.parameterPage() + 1 + " / " + model.parameterPages(), 32, footerY + 11, 43, 0xFF8D9096);
		// Status priority: model error, then invalid, then all saved, then pending count. Compact
		// mode shows only the change count.
		if (!compact) text(graphics, !model.error().isEmpty() ? tr("ui.calnonor.balance." + model.error()).getString() : !model.valid() ? tr("ui.calnonor.balance.invalid").getString() : model.changes().isEmpty() ? tr("ui.calnonor.daotconfig.all_saved").getString() : tr("ui.calnonor.balance.pending", model.changes().size()).getString(), 106, footerY + 11, Math.max(1, field_22789 - 292), model.valid() ? 0xFF8D9096 : 0xFFEB5A5A);
		else if (!model.changes().isEmpty()) text(graphics, Integer.toString(model.changes().size()) + " *", 105, footerY + 11, 50, 0xFFF2B84B);
		if (!compact) text(graphics, tr("ui.calnonor.config1982.shortcuts").getString(), 10, field_22790 - 12, field_22789 - 20, 0xFF5E6168);
		if (inspectorX > 0) inspector(graphics, hovered == null ? model.selected() : hovered);
		// Widgets are drawn after the panels so controls sit on top; the tooltip is drawn last.
		super.method_25394(graphics, x, y, partialTick);
		// The range tooltip appears only when the pointer is in the top 16-pixel title band of a
		// card row.
		if (hovered != null && cards.stream().anyMatch(card -> y >= card.y() && y < card.y() + 16)) graphics.method_51438(field_22793, tr("ui.calnonor.config.range", hovered.min(), hovered.max(), hovered.initial()), x, y);
	}
	private void inspector(class_332 graphics, BalanceSettings212.Definition selected) {
		int left = inspectorX, top = 82, width = 184, height = footerY - top - 6;
		ConfigTheme1982.panel(graphics, left, top, width, height, 0xFF1B1C1F, 0xFF33363C);
		text(graphics, tr("ui.calnonor.daotconfig.details").getString(), left + 10, top + 10, width - 20, 0xFF5B9DF5);
		text(graphics, nested() ? parentName(parentOf(model.subject())) : subjectName(model.subject()), left + 10, top + 30, width - 20, 0xFFECEDEF);
		// Without a selected definition only the heading and subject name are shown.
		if (selected == null) return;
		text(graphics, fieldName(selected), left + 10, top + 52, width - 20, 0xFFECEDEF);
		String[] values = {tr("ui.calnonor.daotconfig.current").getString() + ": " + model.value(selected), tr("ui.calnonor.daotconfig.default").getString() + ": " + selected.initial(), tr("ui.calnonor.daotconfig.minimum").getString() + ": " + selected.min(), tr("ui.calnonor.daotconfig.maximum").getString() + ": " + selected.max()};
		for (int index = 0; index < values.length; index++) text(graphics, values[index], left + 10, top + 78 + index * 18, width - 20, index == 0 ? 0xFFECEDEF : 0xFF8D9096);
	}
	@Override public boolean method_25401(double x, double y, double horizontal, double vertical) {
		double direction = vertical != 0 ? vertical : horizontal;
		// Vertical scroll takes precedence. Scrolling outside the body area goes to the default
		// handling.
		if (direction == 0 || x < 8 || x >= 8 + bodyWidth || y < selectorY || y >= footerY) return super.method_25401(x, y, horizontal, vertical);
		// Scrolling over a selector row, including its 4-pixel gap, navigates it; scrolling down
		// (negative) moves forward.
		for (var row : rows) if (y >= row.y() && y < row.y() + row.h() + 4) { navigate(row.parents(), direction < 0 ? 1 : -1); return true; }
		// Scrolling over the card area changes the parameter page; the gap between the rows and
		// the cards consumes nothing.
		if (y >= cardY) { parameterPage(direction < 0 ? 1 : -1); return true; }
		return false;
	}
	@Override public boolean method_25404(int key, int scan, int modifiers) {
		// Ctrl+S is consumed even when the model is invalid, in which case nothing is saved.
		if ((modifiers & GLFW.GLFW_MOD_CONTROL) != 0 && key == GLFW.GLFW_KEY_S) { if (model.valid()) BalanceClient212.save(field_22787, this); return true; }
		if ((modifiers & GLFW.GLFW_MOD_CONTROL) != 0 && key == GLFW.GLFW_KEY_F) { method_25395(search); search.method_25365(true); return true; }
		// While a text field or bar has focus, arrows and page keys are left to that widget.
		boolean editing = search.method_25370() || inputs.keySet().stream().anyMatch(class_342::method_25370) || sliders.keySet().stream().anyMatch(ParameterBar1985::method_25370);
		if (!editing && (modifiers & (GLFW.GLFW_MOD_CONTROL | GLFW.GLFW_MOD_ALT)) == 0) {
			// Without nesting, arrows move through the single row. When nested, plain arrows move
			// the parent and Shift+arrows move the child.
			if (key == GLFW.GLFW_KEY_RIGHT || key == GLFW.GLFW_KEY_LEFT) { navigate(!nested() || (modifiers & GLFW.GLFW_MOD_SHIFT) == 0, key == GLFW.GLFW_KEY_RIGHT ? 1 : -1); return true; }
			if (key == GLFW.GLFW_KEY_PAGE_UP || key == GLFW.GLFW_KEY_PAGE_DOWN) { parameterPage(key == GLFW.GLFW_KEY_PAGE_DOWN ? 1 : -1); return true; }
		}
		return super.method_25404(key, scan, modifiers);
	}
	private void discardDraft() {
		if (model.changes().isEmpty()) return;
		// A confirmed discard clears the drafts and rebuilds; either answer returns to this
		// screen.
		field_22787.method_1507(new class_410(confirmed -> { if (confirmed) { model.discard(); rebuild(); } field_22787.method_1507(this); }, tr("ui.calnonor.config.unsaved"), tr("ui.calnonor.config.unsaved.description"), tr("ui.calnonor.config.discard"), tr("gui.cancel")));
	}
	private void applyOrReload() {
		// A confirmed reload hands off to BalanceClient212; cancelling returns to this screen.
		if (model.error().equals("conflict") || model.error().equals("expired")) field_22787.method_1507(new class_410(confirmed -> { if (confirmed) BalanceClient212.reload(field_22787); else field_22787.method_1507(this); }, tr("ui.calnonor.config.reload"), tr("ui.calnonor.config.reload.description"), tr("ui.calnonor.config.reload"), tr("gui.cancel")));
		else BalanceClient212.save(field_22787, this);
	}
	@Override public void method_25419() {
		// With pending changes, closing asks first and returns here on cancel.
		if (!model.changes().isEmpty()) field_22787.method_1507(new class_410(confirmed -> { if (confirmed) BalanceClient212.close(field_22787); else field_22787.method_1507(this); }, tr("ui.calnonor.config.unsaved"), tr("ui.calnonor.config.unsaved.description"), tr("ui.calnonor.config.discard"), tr("gui.cancel")));
		else BalanceClient212.close(field_22787);
	}
}
