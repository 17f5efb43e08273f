// Stand-in for Minecraft's TrackedDataHandlerRegistry (class_2943): the tracked value types the code uses.
package net.minecraft;

import org.joml.Vector3f;

/**
 * Each handler here carries the value that an unset entry reads as; Minecraft's handlers hold no
 * such value.
 */
public final class class_2943 {
    private class_2943() {}

    public static final class_2941<Integer> field_13327 = new class_2941<>(0, v -> v);
    public static final class_2941<Long> field_39965 = new class_2941<>(0L, v -> v);
    public static final class_2941<Float> field_13320 = new class_2941<>(0F, v -> v);
    public static final class_2941<java.util.Optional<java.util.UUID>> field_13313 = new class_2941<>(java.util.Optional.empty(), v -> v);
    public static final class_2941<Boolean> field_13323 = new class_2941<>(false, v -> v);
    public static final class_2941<String> field_13326 = new class_2941<>("", v -> v);
    public static final class_2941<class_2487> field_13318 = new class_2941<>(new class_2487(), class_2487::method_10707);
    public static final class_2941<Vector3f> field_42237 = new class_2941<>(new Vector3f(), Vector3f::new);
}
