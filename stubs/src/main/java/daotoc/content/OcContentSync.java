// Stand-in for the content studio's OcContentSync: which resource paths take part in content sync, by path pattern.
package daotoc.content;

import java.util.List;
import java.util.regex.Pattern;

public final class OcContentSync {
    private static final List<String> PATTERNS = List.of(
            "^(assets/dannys-aot/(geo|animations|textures|sounds)/.+)$");
    private static final List<Pattern> COMPILED = PATTERNS.stream().map(OcContentSync::compile).toList();

    private OcContentSync() {}

    private static Pattern compile(String pattern) { return Pattern.compile(pattern); }

    public static List<String> patterns() { return PATTERNS; }

    public static boolean syncs(String path) {
        return path != null && COMPILED.stream().anyMatch(pattern -> pattern.matcher(path).matches());
    }
}
