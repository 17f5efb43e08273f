// Stand-in for Minecraft's DataComponentTypes (class_9334): the vanilla item stack component types.
package net.minecraft;

public final class class_9334 {
    public static final class_9331<class_9279> field_49628 = register("custom_data");
    public static final class_9331<Integer> field_50072 = register("max_damage");
    public static final class_9331<Integer> field_49629 = register("damage");

    private class_9334() {}

    private static <T> class_9331<T> register(String id) {
        // This stub's types hold just a name; vanilla's also carry codecs.
        return class_2378.method_10230(class_7923.field_49658, class_2960.method_60656(id), new class_9331<T>("minecraft:" + id));
    }
}
