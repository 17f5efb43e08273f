package calnonor.daotcompat;

import dannys.aotconfigs.client.ui.Ui;

import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import calnonor.aot.client.settings.BalanceClient212;
import calnonor.aot.client.settings.BalanceModel212;

/**
 * The two "Re-Legal" buttons on the top bar of the DAOT config screen that open the balance editor.
 */
public final class CalnoNorConfigTopTabs216 {
	/**
	 * Two tab buttons: the first spans contentX+230..351, the second contentX+355..476.
	 */
	private static final int BUTTON_W=121;
	private static final int BUTTON_GAP=4;

	private CalnoNorConfigTopTabs216() {
	}

	public static int buttonsX(int contentX) {
		return contentX + 230;
	}

	public static boolean showTabs(int contentW) {
		return contentW >= 525;
	}

	public static void render(class_332 g, boolean showTabs, int buttonsX) {
		if (!showTabs) return;

		int bx = buttonsX;
		int by = 5;
		int bw = BUTTON_W;
		int bh = 18;

		String[] titles = { "Re-Legal: Titãs", "Re-Legal: Geral" };
		for (int i=0; i < 2; i++) {
			// For example, i=1 gives bx + 125.
			int x = bx + i * (bw + BUTTON_GAP);
			Ui.panel(g, x, by, bw, bh, 0xFF1B2023, 0xFF515866);

			Ui.text(g, titles[i], x + 7, by + 5, 0xFFFFFFFF);
		}
	}

	/**
	 * True when a tab opened the balance editor: the caller then returns true from the click.
	 */
	public static boolean click(class_437 screen, double mx, double my, int btn, boolean showTabs, int buttonsX, List<?> overlays) {
		// The click falls through to the screen unless it is the primary button (0), the tabs are
		// shown and no overlay is open.
		if (btn != 0 || !showTabs || (overlays != null && !overlays.isEmpty())) return false;
		int bx = buttonsX;
		int by = 5;
		int bw = BUTTON_W;
		int bh = 18;

		for (int i=0; i < 2; i++) {
			int x = bx + i * (bw + BUTTON_GAP);
			if (Ui.inside(mx,my,x,by,bw,bh)) {
				class_310 mc = class_310.method_1551();
				if (mc != null && mc.field_1724 != null) {
					// The first tab selects group 0 and the second selects group 2.
					BalanceModel212.DEFAULT_GROUP = (i == 0) ? 0 : 2;
					// This screen is stored for BalanceClient212.
					BalanceClient212.RETURN_TO_DAOT = screen;
					BalanceClient212.open(mc, null);
					return true;
				}
				// A hit ends the search. Without mc or mc.field_1724, no return value is set, so
				// the original handler still runs.
				return false;
			}
		}
		return false;
	}
}
