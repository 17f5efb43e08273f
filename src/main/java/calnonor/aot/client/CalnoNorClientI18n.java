package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2477;

/**
 * Translates the fixed captions the screens write as literals (Portuguese or English) into the
 * player's language. A caption has a translation when the language holds the key
 * "literal.calnonor.<caption>"; any other text, such as a caption with numbers in it, is drawn
 * as written.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorClientI18n {
    private static final String PREFIX = "literal.calnonor.";

    private CalnoNorClientI18n() {}

    public static String localize(String raw) {
        if (raw == null || raw.isEmpty()) return raw == null ? "" : raw;
        String key = PREFIX + raw;
        class_2477 language = class_2477.method_10517();
        return language.method_4678(key) ? language.method_48307(key) : raw;
    }
}
