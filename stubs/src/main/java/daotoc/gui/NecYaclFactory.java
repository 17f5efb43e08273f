// Stand-in for the content studio's NecYaclFactory: builds the mod's YACL config screen.
package daotoc.gui;

import dev.isxander.yacl3.api.ButtonOption;
import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import daotoc.gui.studio.OcStudioScreen;
import net.minecraft.class_2561;
import net.minecraft.class_437;

public final class NecYaclFactory {
    private NecYaclFactory() {}

    public static class_437 create(class_437 parent) {
        ConfigCategory general = ConfigCategory.createBuilder()
                .name(class_2561.method_43470("General"))
                .group(OptionGroup.createBuilder()
                        .name(class_2561.method_43470("Content Studio"))
                        .description(OptionDescription.of(class_2561.method_43470("Browse the mod's models, textures and animations.")))
                        .option(ButtonOption.createBuilder()
                                .name(class_2561.method_43470("Content Studio"))
                                .text(class_2561.method_43470("Open"))
                                .action((screen, option) -> OcStudioScreen.open(screen))
                                .build())
                        .build())
                .build();
        return YetAnotherConfigLib.createBuilder()
                .title(class_2561.method_43470("Overly Configured"))
                .category(general)
                .build()
                .generateScreen(parent);
    }
}
