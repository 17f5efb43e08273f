// Stand-in for the titan mod's shifter key payload: the client's shift key (ability 0) or ability key 1-9.
package daot.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ShifterKeyPayload(int ability) implements class_8710 {
    public static final class_8710.class_9154<ShifterKeyPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "shifter_key"));
    public static final class_9139<class_9129, ShifterKeyPayload> CODEC = class_9139.method_56437(
            (buf, p) -> buf.method_10804(p.ability), buf -> new ShifterKeyPayload(buf.method_10816()));

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
