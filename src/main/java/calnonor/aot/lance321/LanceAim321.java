/*
 * Carries a network payload of an int vehicle, camera and target points, an optional hand point
 * and a float scale, with a codec that writes and reads these fields in a fixed order.
 */
package calnonor.aot.lance321;

import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record LanceAim321(
        int vehicle,
        class_243 camera,
        class_243 target,
        class_243 hand,
        float scale) implements class_8710 {
    public static final class_8710.class_9154<LanceAim321> ID = new class_8710.class_9154(
            class_2960.method_60655("re-legal-aot", "osseous_lance_aim321"));
    /**
     * The casts adapt the generic codec lambdas to the concrete buffer and record types.
     */
    public static final class_9139<class_9129, LanceAim321> CODEC = class_9139.method_56437(
            (buffer, aim) -> write((class_9129) buffer, (LanceAim321) aim),
            buffer -> read((class_9129) buffer));

    /**
     * Each vector travels as three doubles in x, y, z order.
     */
    private static void vec(class_9129 buf, class_243 vec) {
        buf.writeDouble(vec.field_1352);
        buf.writeDouble(vec.field_1351);
        buf.writeDouble(vec.field_1350);
    }

    private static class_243 vec(class_9129 buf) {
        return new class_243(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    /**
     * Layout: int, camera, target, a boolean saying whether a hand follows, the hand if present,
     * then the float scale; read must consume them in exactly this order.
     */
    private static void write(class_9129 buf, LanceAim321 aim) {
        buf.writeInt(aim.vehicle);
        vec(buf, aim.camera);
        vec(buf, aim.target);
        buf.writeBoolean(aim.hand != null);
        if (aim.hand != null) {
            vec(buf, aim.hand);
        }
        buf.writeFloat(aim.scale);
    }

    private static LanceAim321 read(class_9129 buf) {
        int vehicle = buf.readInt();
        class_243 camera = vec(buf);
        class_243 target = vec(buf);
        // A false flag yields a null hand, so users of the record must allow for it.
        class_243 hand = buf.readBoolean() ? vec(buf) : null;
        return new LanceAim321(
                vehicle,
                camera,
                target,
                hand,
                buf.readFloat());
    }

    /**
     * Returns the shared ID, so every instance reports the same payload type.
     */
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
