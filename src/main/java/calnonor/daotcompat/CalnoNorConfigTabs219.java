/*
 * Drives a three-tab settings panel on the client: a side rail opens a tab, the panel fetches a
 * snapshot of balance values from the server, and the user browses and edits them through a
 * BalanceModel212 before committing. All state is static and tied to one screen object held in
 * owner, so the first rail click on a new screen drops any loaded model. Calls run in order: a
 * rail click reaches switchTab, then request sends a Request payload, then receive builds the
 * model, and renderOriginal and clickOriginal read it. save sends a Commit, and a status-1 reply
 * triggers a fresh request. render and click forward to CalnoNorConfigStyled229.
 */
package calnonor.daotcompat;

import dannys.aotconfigs.client.ui.Ui;

import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_332;

import calnonor.aot.client.settings.BalanceModel212;
import calnonor.aot.settings.BalancePayloads212;
import calnonor.aot.settings.BalanceSettings212;

public final class CalnoNorConfigTabs219 {

	/**
	 * Indexed by active (0 to 2); RAIL holds the one-letter captions drawn on the rail buttons in
	 * the same order.
	 */
	private static final String[] TABS = {"Titãs Re-Legal", "Famílias", "Skills Humanas"};
	private static final String[] RAIL = {"T", "F", "H"};
	/**
	 * Subtab captions indexed by category; tab 2 shows a single fixed caption instead.
	 */
	private static final String[] SUB_TITAN = {"Atributos", "Habilidades"};
	private static final String[] SUB_FAMILY = {"Atributos", "Habilidades"};

	/**
	 * Compared by reference, so only the screen that opened a tab sees it as active.
	 */
	private static Object owner;
	/**
	 * -1 means no tab is open; otherwise 0 to 2.
	 */
	private static int active = -1;
	private static int category = -1;
	private static BalanceModel212 model;
	/**
	 * Id of the latest request; the server echoes it in each Snapshot, and save sends it with the
	 * Commit.
	 */
	private static long request;
	private static boolean loading = false;
	private static boolean saving = false;
	/**
	 * While true, edit is shown in place of the selected row's value and keys and characters go to
	 * the buffer.
	 */
	private static boolean typing = false;
	private static String edit = "";
	private static String message = "";
	private static final int YRAIL = 320;
	private static final int RAILSTEP = 29;
	private static long sequence = 1L;

	private CalnoNorConfigTabs219() {
	}

	/**
	 * Hides some subjects from browsing. In titan_stats, "cart" and any HERO_SKINS id are hidden.
	 * In titan_skills, an id such as "attack.3" is hidden because its prefix is in VANILLA_SKILLS
	 * and its suffix is all digits, while "attack.roar" stays. An id with no dot or a leading dot
	 * is kept, and every other group allows everything.
	 */
	private static boolean permitted(String group, String subject) {
		if ("titan_stats".equals(group)) {
			return !"cart".equals(subject) && !HERO_SKINS.contains(subject);
		}
		if ("titan_skills".equals(group)) {
			int separator = subject.indexOf('.');
			if (separator > 0) {
				String titan = subject.substring(0, separator);
				String skill = subject.substring(separator + 1);
				return !(VANILLA_SKILLS.contains(titan) && skill.matches("[0-9]+"));
			}
		}
		return true;
	}

	/**
	 * Selects the first permitted subject; if none is permitted, the model's current subject is
	 * left as it was.
	 */
	private static void chooseFirst() {
		if (model == null) {
			return;
		}
		List<String> subjects = model.subjects();
		for (int i = 0; i < subjects.size(); i++) {
			if (permitted(model.group(), subjects.get(i))) {
				model.subject(i);
				return;
			}
		}
	}

	/**
	 * Walks from the current index in the given direction, wrapping with floorMod and skipping
	 * hidden subjects. With 5 subjects at index 0 and direction -1, attempt 1 gives floorMod(-1,
	 * 5) = 4. The loop runs size times, so the current subject itself is the last candidate.
	 */
	private static void chooseNext(int direction) {
		if (model == null) {
			return;
		}
		List<String> subjects = model.subjects();
		int size = subjects.size();
		if (size == 0) {
			return;
		}
		for (int attempt = 1; attempt <= size; attempt++) {
			int next = Math.floorMod(model.subjectIndex() + direction * attempt, size);
			if (permitted(model.group(), subjects.get(next))) {
				model.subject(next);
				return;
			}
		}
	}

	// Display name for a subject id; unknown ids are title-cased word by word.
	private static String nice(String id) {
		if (id == null || id.isBlank()) {
			return "-";
		}
		return switch (id) {
			case "red_dragon" -> "Dragão Vermelho";
			case "founding_warhammer" -> "Fundador Martelo de Guerra";
			case "ymir_fritz" -> "Ymir Fritz";
			case "falco_jaw" -> "Mandíbula do Falco";
			case "founding_eren" -> "Fundador Eren";
			case "founding_karl" -> "Fundador Karl";
			case "founding_uri" -> "Fundador Uri";
			case "four_arms" -> "Quatro Braços";
			case "osseous" -> "Titã Ósseo";
			default -> {
				// Underscores and dots become spaces, and empty words from doubled separators are
				// skipped, so "attack.roar" yields "Attack Roar".
				String[] words = id.replace('_', ' ').replace('.', ' ').split(" ");
				StringBuilder builder = new StringBuilder();
				for (String word : words) {
					if (!word.isEmpty()) {
						if (!builder.isEmpty()) {
							builder.append(' ');
						}
						builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
					}
				}
				yield builder.toString();
			}
		};
	}

	/**
	 * Known parameter labels get fixed captions; any other label goes through nice, so
	 * "jumpHeight" becomes "JumpHeight" because it has no separator.
	 */
	private static String title(String label) {
		return switch (label) {
			case "cooldown" -> "Recarga da habilidade";
			case "staminaCost" -> "Custo de stamina (%)";
			case "baseDamage" -> "Dano básico";
			case "health" -> "Vida";
			case "stamina" -> "Stamina máxima";
			case "movementSpeed" -> "Velocidade de movimento";
			case "incomingDamageMultiplier" -> "Dano recebido";
			case "outgoingDamageMultiplier" -> "Dano causado";
			case "napeHits" -> "Resistência da nuca";
			default -> nice(label);
		};
	}

	public static boolean isActive(Object screen) {
		return owner == screen && active >= 0;
	}

	public static void leave(Object screen) {
		if (owner == screen) {
			active = -1;
			typing = false;
		}
	}

	/**
	 * Maps tab and subtab to a position in BalanceModel212.GROUPS: tab 0 gives 0 or 1, tab 1 gives
	 * 2 or 3, and tab 2 gives 4 for any subtab.
	 */
	private static int groupFor(int tab, int subtab) { return tab == 0 ? subtab : tab == 1 ? 2 + subtab : 4; }

	private static void switchTab(Object screen, int tab) {
		if (tab < 0 || tab > 2) {
			return;
		}
		// A different screen drops the old model, so the data is fetched again rather than reused
		// across screens.
		if (owner != screen) {
			owner = screen;
			model = null;
			loading = false;
		}
		active = tab;
		category = 0;
		typing = false;
		if (model != null) {
			setGroup(groupFor(active, category));
			message = "";
		} else {
			request();
		}
	}

	/**
	 * model.group receives the difference from the current position, not the target itself. With
	 * the current group at 1 and target 4, it is called with 3. An unknown current group counts as
	 * 0.
	 */
	private static void setGroup(int target) {
		if (model == null) {
			return;
		}
		int current = BalanceModel212.GROUPS.indexOf(model.group());
		if (current < 0) {
			current = 0;
		}
		model.group(target - current);
		chooseFirst();
	}

	private static void request() {
		// loading is set before the capability check, so a server that cannot take the payload
		// resets it right away and leaves the unsupported message.
		loading = true;
		message = "Carregando dados do Re-Legal...";
		if (!ClientPlayNetworking.canSend(BalancePayloads212.Request.TYPE)) {
			loading = false;
			message = "Servidor sem suporte a Re-Legal Balanceamento.";
			return;
		}
		sequence += 1L;
		// Snapshots whose id differs from this one are ignored in receive.
		request = sequence + (System.nanoTime() & 0xffffffff0000L);
		ClientPlayNetworking.send(new BalancePayloads212.Request(request));
	}

	public static boolean receive(BalancePayloads212.Snapshot snapshot) {
		// Returns false when the snapshot answers an older request, or while no tab is open and
		// none waits for a reply, so the caller can pass it on.
		if (snapshot.request() != request || (active < 0 && !loading && !saving)) {
			return false;
		}
		// Status 0 is a plain load: the model is rebuilt and the current tab's group is restored.
		if (snapshot.status() == 0) {
			model = new BalanceModel212(snapshot.values());
			setGroup(groupFor(active, category));
			message = "";
			loading = false;
			saving = false;
			typing = false;
			return true;
		}
		// Status 1 confirms a save. The values are synced into BalanceSettings212 on the client,
		// the model is rebuilt, and a fresh snapshot is requested. The message is set after
		// request() so the saved notice replaces its loading text, while loading stays true until
		// that reply arrives.
		if (snapshot.status() == 1) {
			BalanceSettings212.syncClient(snapshot.values());
			model = new BalanceModel212(snapshot.values());
			setGroup(groupFor(active, category));
			saving = false;
			loading = false;
			typing = false;
			request();
			message = "Alterações salvas. Atualizando...";
			return true;
		}
		// For any other status the model is kept, so pending changes survive and can be saved
		// again after a reload.
		saving = false;
		loading = false;
		message = switch (snapshot.status()) {
			case 2 -> "Sem permissão para editar configurações.";
			case 3 -> "Conflito: recarregue os valores.";
			case 5 -> "Sessão expirada: recarregue.";
			case 8 -> "Erro ao salvar os dados.";
			default -> "Erro do servidor (" + snapshot.status() + ").";
		};
		return true;
	}

	/**
	 * Ignored while a load or save is in flight. An open edit is applied first so the typed value
	 * is part of the checks and the commit.
	 */
	private static void save() {
		if (model == null || loading || saving) {
			return;
		}
		if (typing) {
			finishEdit();
		}
		if (!model.valid()) {
			message = "Há valores inválidos. Corrija antes de salvar.";
			return;
		}
		var changes = model.changes();
		if (changes.isEmpty()) {
			message = "Nenhuma alteração pendente.";
			return;
		}
		if (!ClientPlayNetworking.canSend(BalancePayloads212.Commit.TYPE)) {
			message = "Servidor indisponível para salvar.";
			return;
		}
		saving = true;
		message = "Salvando...";
		ClientPlayNetworking.send(new BalancePayloads212.Commit(request, changes));
	}

	/**
	 * Hands the raw buffer to the model, which decides validity; an invalid value leaves a warning
	 * in message.
	 */
	private static void finishEdit() {
		if (!typing || model == null) {
			return;
		}
		model.edit(edit);
		typing = false;
		message = model.valid() ? "" : "Valor inválido. Confira o limite da opção.";
	}

	private static final Set<String> HERO_SKINS = Set.of(
			"star_sapphire", "atrocitus", "batman", "sinestro",
			"spider_man", "kilowog", "superman", "larfleeze");
	private static final Set<String> VANILLA_SKILLS = Set.of(
			"armored", "attack", "beast", "cart", "colossal",
			"jaw", "warhammer", "female");

	/**
	 * Draws the three rail buttons at y = 250, 279 and 308, matching the hit boxes in
	 * clickOriginal. The open tab gets a 2-pixel accent strip, and hovering shows a tooltip with
	 * the full tab name.
	 */
	public static void rail(Object screen, class_332 g, int mouseX, int mouseY) {
		for (int i = 0; i < 3; i++) {
			int y = 250 + i * RAILSTEP;
			boolean on = isActive(screen) && active == i;
			boolean hover = Ui.inside(mouseX, mouseY, 8, y, 24, 22);
			Ui.panel(g, 8, y, 24, 22, on ? 0xFF243C56 : hover ? 0xFF272E38 : 0xFF191D23,
					on ? 0xFF91C9FF : 0xFF414853);
			Ui.textCentered(g, RAIL[i], 20, y + 7, on ? 0xFFFFFFFF : 0xFFAEBECD);
			if (on) {
				g.method_25294(8, y, 10, y + 22, 0xFF83BBFA);
			}
			if (hover) {
				Ui.panel(g, 36, y, 127, 20, 0xFF1C222B, 0xFF566374);
				Ui.text(g, TABS[i], 42, y + 6, 0xFFFFFFFF);
			}
		}
	}

	/**
	 * The active parameter shadows the field of the same name and only picks the highlighted
	 * colours.
	 */
	private static void button(class_332 g, String text, int x, int y, int w, int h, boolean active) {
		Ui.panel(g, x, y, w, h, active ? 0xFF273A4C : 0xFF26292E, active ? 0xFF86ADD4 : 0xFF4C525A);
		Ui.textCentered(g, Ui.fit(text, w - 8), x + w / 2, y + (h - 9) / 2, active ? 0xFFFFFFFF : 0xFFB9C6D3);
	}

	/**
	 * Returns false when this screen has no open tab, so the caller draws its own content. Every
	 * coordinate here must match clickOriginal, which tests the same rectangles.
	 */
	public static boolean renderOriginal(Object screen, class_332 g, int mouseX, int mouseY, int x, int y, int w, int h) {
		if (!isActive(screen)) {
			return false;
		}
		Ui.panel(g, x, y, w, h, 0xFF14161A, 0xFF333A44);
		Ui.text(g, TABS[active], x + 14, y + 14, 0xFFF0F3F8);
		Ui.text(g, "Re-Legal AOT  •  configurações do mundo", x + 14, y + 30, 0xFF99A9BB);
		g.method_25294(x + 10, y + 48, x + w - 10, y + 49, 0xFF343D48);
		// While loading, only the header and a loading line are drawn, and the body is skipped.
		if (loading) {
			Ui.text(g, "Carregando ajustes do servidor...", x + 14, y + 65, 0xFFBFD2EA);
			return true;
		}
		if (model == null) {
			Ui.text(g, message, x + 14, y + 65, 0xFFFFCC77);
			button(g, "Recarregar", x + 14, y + 84, 118, 23, false);
			return true;
		}
		int subCount = active == 2 ? 1 : 2;
		for (int i = 0; i < subCount; i++) {
			String subtab = active == 0 ? SUB_TITAN[i] : active == 1 ? SUB_FAMILY[i] : "Habilidades humanas";
			button(g, subtab, x + 12 + i * 132, y + 58, 126, 25, category == i);
		}
		int subjectY = y + 99;
		Ui.panel(g, x + 12, subjectY, w - 24, 40, 0xFF252A30, 0xFF48515B);
		Ui.text(g, active == 0 ? (category == 0 ? "TITÃ DO RE-LEGAL" : "HABILIDADE DO RE-LEGAL") : active == 1 ? "CONFIGURAÇÃO DE FAMÍLIA" : "HABILIDADE HUMANA",
				x + 24, subjectY + 6, 0xFF88B9F6);
		Ui.text(g, Ui.fit(nice(model.subject()), Math.max(45, w - 130)), x + 45, subjectY + 22, 0xFFF2F4F8);
		button(g, "<", x + 17, subjectY + 18, 22, 19, false);
		button(g, ">", x + w - 40, subjectY + 18, 22, 19, false);

		int rows = y + 152;
		List<BalanceSettings212.Definition> parameters = model.visible();
		int controlX = x + w - 148;
		for (int i = 0; i < parameters.size(); i++) {
			BalanceSettings212.Definition d = parameters.get(i);
			// Rows are 32 pixels apart from y + 152; the pager below sits at a fixed y + 318
			// whatever the number of rows.
			int ry = rows + i * 32;
			boolean selected = model.selected() != null && model.selected().id().equals(d.id());
			Ui.panel(g, x + 12, ry, w - 24, 29, selected ? 0xFF293849 : 0xFF24282D, selected ? 0xFF78B4F5 : 0xFF373D44);
			Ui.text(g, Ui.fit(title(d.label()), Math.max(45, w - 189)), x + 19, ry + 10, 0xFFE0E5EB);
			button(g, "-", controlX, ry + 4, 18, 21, false);
			Ui.panel(g, controlX + 21, ry + 4, 79, 21, 0xFF171A1E, 0xFF4D5560);
			// While typing, the selected row shows the buffer with an underscore as a cursor.
			String shown = typing && selected ? edit + "_" : model.value(d);
			Ui.textCentered(g, Ui.fit(shown, 74), controlX + 60, ry + 10, 0xFFE7F0FD);
			button(g, "+", controlX + 103, ry + 4, 18, 21, false);
		}
		int pagerY = rows + 160 + 6;
		button(g, "<", x + 12, pagerY, 25, 22, false);
		Ui.text(g, "Página " + (model.parameterPage() + 1) + " / " + model.parameterPages(), x + 47, pagerY + 7, 0xFFAAB8C7);
		button(g, ">", x + 160, pagerY, 25, 22, false);
		int footerY = y + h - 35;
		g.method_25294(x + 10, footerY - 9, x + w - 10, footerY - 8, 0xFF343D48);
		Ui.text(g, model.changes().isEmpty() ? "Tudo salvo" : "Alterações pendentes: " + model.changes().size(), x + 13, footerY + 8, 0xFFB8C6D3);
		button(g, "Salvar", x + w - 148, footerY, 65, 24, false);
		button(g, "Recarregar", x + w - 78, footerY, 73, 24, false);
		if (!message.isBlank()) {
			Ui.text(g, Ui.fit(message, w - 20), x + 12, footerY - 24, 0xFFFFCC77);
		}
		return true;
	}

	/**
	 * Only the left button is handled. Rail hits are checked before isActive, so the rail can open
	 * a tab on a screen with none open. Clicks outside the panel return false, and any other click
	 * inside it is consumed even if it hits nothing.
	 */
	public static boolean clickOriginal(Object screen, double mouseX, double mouseY, int button, int x, int y, int w, int h) {
		if (button != 0) {
			return false;
		}
		for (int i = 0; i < 3; i++) {
			if (Ui.inside(mouseX, mouseY, 8, 250 + i * RAILSTEP, 24, 22)) {
				switchTab(screen, i);
				return true;
			}
		}
		if (!isActive(screen)) {
			return false;
		}
		if (mouseX < x || mouseY < y || mouseX >= x + w || mouseY >= y + h) {
			return false;
		}
		// A click anywhere in the panel commits a pending edit before it is handled.
		if (typing) {
			finishEdit();
		}
		if (model == null) {
			if (Ui.inside(mouseX, mouseY, x + 14, y + 84, 118, 23)) {
				request();
			}
			return true;
		}
		int subCount = active == 2 ? 1 : 2;
		for (int i = 0; i < subCount; i++) {
			if (Ui.inside(mouseX, mouseY, x + 12 + i * 132, y + 58, 126, 25)) {
				category = i;
				setGroup(groupFor(active, category));
				message = "";
				return true;
			}
		}
		if (Ui.inside(mouseX, mouseY, x + 17, y + 117, 22, 19)) {
			chooseNext(-1);
			return true;
		}
		if (Ui.inside(mouseX, mouseY, x + w - 40, y + 117, 22, 19)) {
			chooseNext(1);
			return true;
		}
		int rows = y + 152;
		int controlX = x + w - 148;
		List<BalanceSettings212.Definition> parameters = model.visible();
		for (int i = 0; i < parameters.size(); i++) {
			int ry = rows + i * 32;
			if (!Ui.inside(mouseX, mouseY, x + 12, ry, w - 24, 29)) {
				continue;
			}
			// Selecting the row first means -, + and the value box all act on the clicked row. The
			// value box starts typing with the current value as the buffer.
			model.select(i);
			if (Ui.inside(mouseX, mouseY, controlX, ry + 4, 18, 21)) {
				model.step(-1);
			} else if (Ui.inside(mouseX, mouseY, controlX + 103, ry + 4, 18, 21)) {
				model.step(1);
			} else if (Ui.inside(mouseX, mouseY, controlX + 21, ry + 4, 79, 21)) {
				typing = true;
				edit = model.value(parameters.get(i));
			}
			return true;
		}
		int pagerY = rows + 160 + 6;
		if (Ui.inside(mouseX, mouseY, x + 12, pagerY, 25, 22)) {
			model.page(-1);
			return true;
		}
		if (Ui.inside(mouseX, mouseY, x + 160, pagerY, 25, 22)) {
			model.page(1);
			return true;
		}
		int footerY = y + h - 35;
		if (Ui.inside(mouseX, mouseY, x + w - 148, footerY, 65, 24)) {
			save();
			return true;
		}
		if (Ui.inside(mouseX, mouseY, x + w - 78, footerY, 73, 24)) {
			// Dropping the model first makes the panel show the loading or error state rather than
			// stale values.
			model = null;
			request();
			return true;
		}
		return true;
	}

	/**
	 * Wheel up goes to the previous page and wheel down to the next; scrolling is not handled
	 * while typing.
	 */
	public static boolean scroll(Object screen, double vertical) {
		if (!isActive(screen) || model == null || typing) {
			return false;
		}
		if (vertical > 0) {
			model.page(-1);
		} else if (vertical < 0) {
			model.page(1);
		}
		return true;
	}

	/**
	 * Accepts digits, '.', '-' and ',', storing a comma as '.', up to 18 characters. Other
	 * characters are still consumed while typing.
	 */
	public static boolean type(Object screen, char character) {
		if (!isActive(screen) || !typing) {
			return false;
		}
		if (Character.isDigit(character) || character == '.' || character == '-' || character == ',') {
			if (edit.length() < 18) {
				edit += character == ',' ? '.' : character;
			}
		}
		return true;
	}

	/**
	 * GLFW key codes: 259 is Backspace, 257 and 335 are Enter and keypad Enter, which apply the
	 * edit, and 256 is Escape, which drops the buffer without applying it.
	 */
	public static boolean key(Object screen, int key) {
		if (!isActive(screen) || !typing) {
			return false;
		}
		if (key == 259) {
			if (!edit.isEmpty()) {
				edit = edit.substring(0, edit.length() - 1);
			}
			return true;
		}
		if (key == 257 || key == 335) {
			finishEdit();
			return true;
		}
		if (key == 256) {
			typing = false;
			return true;
		}
		return false;
	}

	/**
	 * Forwards unchanged to CalnoNorConfigStyled229; renderOriginal and clickOriginal are not
	 * called from here.
	 */
	public static boolean render(Object s, class_332 g, int x, int y, int w, int h, int r, int p) {
		return CalnoNorConfigStyled229.render(s, g, x, y, w, h, r, p);
	}

	public static boolean click(Object s, double x, double y, int b, int sx, int sy, int w, int h) {
		return CalnoNorConfigStyled229.click(s, x, y, b, sx, sy, w, h);
	}
}
