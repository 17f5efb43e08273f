// Stand-in for Minecraft's Blocks (class_2246): the vanilla blocks this project names.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = register("air", new class_2248(new class_4970.class_2251().air()));
    public static final class_2248 field_10540 = register("obsidian", new class_2248(new class_4970.class_2251().strength(50.0F)));
    public static final class_2248 field_10036 = register("fire", new class_2248(new class_4970.class_2251().method_9634()));
    public static final class_2248 field_10034 = register("chest", new class_2281(new class_4970.class_2251().strength(2.5F).partial()));
    /**
     * A plain block here; the game's barrel is a BarrelBlock with facing, open state and a block
     * entity.
     */
    public static final class_2248 field_16328 = register("barrel", new class_2248(new class_4970.class_2251().strength(2.5F)));

    private class_2246() {}

    private static class_2248 register(String id, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(id), block);
    }
}
