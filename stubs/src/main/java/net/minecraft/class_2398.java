// Stand-in for Minecraft's ParticleTypes (class_2398): the vanilla particle kinds this project names.
package net.minecraft;

public final class class_2398 {
    /**
     * Plain objects in no registry here; the game registers each particle kind under an id.
     */
    public static final class_2396<class_2388> field_11217 = new class_2396<>() {};
    public static final class_2400 field_11203 = simple();
    public static final class_2400 field_11204 = simple();
    public static final class_2400 field_11205 = simple();
    public static final class_2400 field_11207 = simple();
    public static final class_2400 field_11208 = simple();
    public static final class_2400 field_11221 = simple();
    public static final class_2400 field_11237 = simple();
    public static final class_2400 field_11239 = simple();
    public static final class_2400 field_11240 = simple();
    public static final class_2400 field_11238 = simple();
    public static final class_2400 field_17430 = simple();
    public static final class_2400 field_23190 = simple();
    public static final class_2400 field_27783 = simple();
    public static final class_2400 field_29644 = simple();
    public static final class_2400 field_46911 = simple();
    public static final class_2400 field_50252 = simple();

    private class_2398() {}

    private static class_2400 simple() { return new class_2400(); }
}
