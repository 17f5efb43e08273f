package calnonor.aot.client.wheels;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_304;

import calnonor.aot.client.CalnoNorClientI18n;
import calnonor.aot.client.skinwheel.SkinWheelModel206;
import calnonor.aot.client.wheels.mixin.TitanMenuKey207;

@Environment(EnvType.CLIENT)
public final class WheelText207 {
    private WheelText207() {}

    /**
     * Formats a translation key with its arguments into a plain translated string.
     */
    public static String tr(String key, Object... args) { return class_2561.method_43469(key, args).getString(); }

    public static String text(String suffix, Object... args) { return tr("ui.calnonor.titan_wheel." + suffix, args); }

    public static String name(String titan) { return tr("titan.calnonor." + SkinWheelModel206.normalize(titan)); }

    /**
     * Falls back to "0" when the accessor yields no key mapping.
     */
    public static String menuKey() {
        class_304 key = TitanMenuKey207.key();
        return key == null ? "0" : key.method_16007().getString();
    }

    /**
     * Rewrites fixed English captions into translation keys and passes the suffix as an argument.
     * For example, "LV 3" becomes level_badge with "3". A null caption becomes an empty string.
     */
    public static String label(String text) {
        if (text == null) return "";
        if (text.startsWith("Selected: ")) return text("selected", text.substring("Selected: ".length()));
        if (text.startsWith("LV ")) return text("level_badge", text.substring("LV ".length()));
        if (text.equals("Locked")) return tr("ui.calnonor.locked");
        return CalnoNorClientI18n.localize(text);
    }
}
