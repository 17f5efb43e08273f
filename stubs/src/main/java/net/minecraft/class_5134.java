// Stand-in for Minecraft's EntityAttributes (class_5134): the standard attributes (health, speed, damage, armor, ...).
package net.minecraft;

public final class class_5134 {
    private class_5134() {}

    private static class_6880<class_1320> of(String key, double fallback, double min, double max) {
        // Minecraft registers each attribute and returns a registry reference; this stub wraps it
        // in a direct holder without registering it.
        return class_6880.method_40223(new class_1320("attribute.name." + key, fallback, min, max));
    }

    public static final class_6880<class_1320> field_23716 = of("generic.max_health", 20.0, 1.0, 1024.0);
    public static final class_6880<class_1320> field_23717 = of("generic.follow_range", 32.0, 0.0, 2048.0);
    public static final class_6880<class_1320> field_23718 = of("generic.knockback_resistance", 0.0, 0.0, 1.0);
    public static final class_6880<class_1320> field_23719 = of("generic.movement_speed", 0.7, 0.0, 1024.0);
    public static final class_6880<class_1320> field_23721 = of("generic.attack_damage", 2.0, 0.0, 2048.0);
    public static final class_6880<class_1320> field_23722 = of("generic.attack_knockback", 0.0, 0.0, 5.0);
    public static final class_6880<class_1320> field_23723 = of("generic.attack_speed", 4.0, 0.0, 1024.0);
    public static final class_6880<class_1320> field_23724 = of("generic.armor", 0.0, 0.0, 30.0);
    public static final class_6880<class_1320> field_23725 = of("generic.armor_toughness", 0.0, 0.0, 20.0);
    public static final class_6880<class_1320> field_49078 = of("generic.scale", 1.0, 0.0625, 16.0);
}
