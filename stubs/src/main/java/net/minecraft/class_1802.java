// Stand-in for Minecraft's Items (class_1802): the vanilla items this project names.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = register("air", new class_1792.class_1793());
    public static final class_1792 field_8477 = register("diamond", new class_1792.class_1793());
    // Vanilla items the project names only by id (the ODM station's materials, the Uri journey's supplies).
    static {
        for (String id : new String[] {"iron_ingot", "feather", "copper_ingot", "iron_block", "gold_ingot", "redstone", "blaze_powder",
                "fire_charge", "string", "chain", "flint", "gunpowder", "netherite_scrap", "quartz",
                "bread", "white_wool"}) register(id, new class_1792.class_1793());
    }

    private class_1802() {}

    private static class_1792 register(String id, class_1792.class_1793 settings) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(id), new class_1792(settings));
    }
}
