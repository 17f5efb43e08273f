/*
 * Server-to-client packet carrying the single rule flag under a fixed namespaced id. The codec
 * writes the flag as the integer 1 or 0 and reads any non-zero value back as true.
 */
package calnonor.aot.cinematic.rule;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record CinematicRulePayload338(boolean enabled) implements class_8710 {
    public static final class_8710.class_9154<CinematicRulePayload338> TYPE = new class_8710.class_9154<>(class_2960.method_60655("re-legal-aot", "cinematic_rule338"));
    public static final class_9139<class_9129, CinematicRulePayload338> CODEC = class_9139.method_56437((buffer, payload) -> buffer.method_10804(payload.enabled() ? 1 : 0), buffer -> new CinematicRulePayload338(buffer.method_10816() != 0));
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
