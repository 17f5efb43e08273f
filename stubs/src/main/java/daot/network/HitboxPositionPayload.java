// Stand-in for the titan mod's hitbox position payload: where the client draws a titan's nape and eye bones, for the server to move those weak points there.
package daot.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;

public record HitboxPositionPayload(int titanId, double napeX, double napeY, double napeZ, double eyeX, double eyeY, double eyeZ) implements class_8710 {
    public static final class_8710.class_9154<HitboxPositionPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "hitbox_position"));

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
