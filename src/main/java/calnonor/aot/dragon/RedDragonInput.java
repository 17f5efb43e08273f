package calnonor.aot.dragon;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * The rider's keys, sent by the client while riding an airborne dragon. Each axis is -1..1.
 * During the dive (skill 2) forward carries the rider's yaw / 180 and side the pitch / 90.
 */
public record RedDragonInput(int entityId, float forward, float side, float vertical, boolean boost)
        implements class_8710 {
    public static final class_8710.class_9154<RedDragonInput> ID =
            new class_8710.class_9154<>(class_2960.method_60655("re-legal-aot", "red_dragon_input"));
    /** A var-int entity id, three floats, then the boost flag, in that order both ways. */
    public static final class_9139<class_9129, RedDragonInput> CODEC = class_9139.method_56437(
            (buffer, value) -> {
                buffer.method_10804(value.entityId);
                buffer.writeFloat(value.forward);
                buffer.writeFloat(value.side);
                buffer.writeFloat(value.vertical);
                buffer.writeBoolean(value.boost);
            },
            buffer -> new RedDragonInput(buffer.method_10816(), buffer.readFloat(), buffer.readFloat(),
                    buffer.readFloat(), buffer.readBoolean()));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
