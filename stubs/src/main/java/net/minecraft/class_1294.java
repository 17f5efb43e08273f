// Stand-in for Minecraft's StatusEffects (class_1294): the standard status effects.
package net.minecraft;

/**
 * Each effect is made once, at class load, as a direct holder.
 */
public final class class_1294 {
    private class_1294() {}

    private static class_6880<class_1291> of(String name) {
        return class_6880.method_40223(new class_1291(name));
    }

    public static final class_6880<class_1291> field_5909 = of("slowness");
    public static final class_6880<class_1291> field_5901 = of("mining_fatigue");
    public static final class_6880<class_1291> field_5924 = class_6880.method_40223(new class_8636("regeneration"));
    public static final class_6880<class_1291> field_5911 = of("weakness");
}

