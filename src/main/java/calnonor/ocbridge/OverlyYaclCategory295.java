/*
 * Adds a "Re:Legal AOT" category to a YACL config being built: add wraps the builder's category
 * call, lets the original category through the delegate, then chains a new category holding one
 * option group. That group has a button for each of the first five balance groups, opening the
 * balance editor at that index, followed by buttons for the rules screen and the cinema editor.
 */
package calnonor.ocbridge;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.isxander.yacl3.api.ButtonOption;
import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;

import net.minecraft.class_2561;

import calnonor.aot.cinematic.CinematicF9Client1978;
import calnonor.aot.client.settings.BalanceModel212;
import calnonor.aot.config1980.ConfigNavigation1980;

/**
 * The "Re:Legal AOT" category added to the studio mod's YACL config: balance groups, rules and the cinema editor.
 */
public final class OverlyYaclCategory295 {
	private OverlyYaclCategory295() {
	}

	public static YetAnotherConfigLib.Builder add(
			YetAnotherConfigLib.Builder builder,
			ConfigCategory category,
			Operation<YetAnotherConfigLib.Builder> delegate) {
		OptionGroup.Builder group = OptionGroup.createBuilder()
				.name(class_2561.method_43471("ui.calnonor.config.title"))
				.description(OptionDescription.of(class_2561.method_43471("ui.calnonor.config.description")));
		// Only indices 0 to 4 of BalanceModel212.GROUPS get a button; each group's name ends its
		// translation key.
		for (int i = 0; i < 5; i++) {
			// A final copy of the index lets each button's action capture its own group number.
			final int current = i;
			group.option(ButtonOption.createBuilder()
					.name(class_2561.method_43471("ui.calnonor.balance.group." + BalanceModel212.GROUPS.get(i)))
					.text(class_2561.method_43471("ui.calnonor.config.open"))
					.action((screen, option) -> ConfigNavigation1980.balance(screen, current))
					.build());
		}
		group.option(ButtonOption.createBuilder()
				.name(class_2561.method_43471("ui.calnonor.config.rules"))
				.text(class_2561.method_43471("ui.calnonor.config.open"))
				.description(OptionDescription.of(class_2561.method_43471("ui.calnonor.config.rules.description")))
				.action((screen, option) -> ConfigNavigation1980.rules(screen))
				.build());
		group.option(ButtonOption.createBuilder()
				.name(class_2561.method_43471("ui.calnonor.cinema.editor"))
				.text(class_2561.method_43471("ui.calnonor.config.open"))
				.action((screen, option) -> CinematicF9Client1978.open(screen))
				.build());
		// The wrapped call runs first, so the category it adds comes before the Re:Legal one.
		return delegate.call(builder, category).category(ConfigCategory.createBuilder()
				.name(class_2561.method_43470("Re:Legal AOT"))
				.group(group.build())
				.build());
	}
}
