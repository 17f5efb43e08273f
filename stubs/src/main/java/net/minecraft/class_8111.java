// Stand-in for Minecraft's DamageTypes (class_8111): the keys of the standard damage types.
package net.minecraft;

public final class class_8111 {
    private class_8111() {}

    static class_5321<class_8110> of(String name) { return class_5321.method_29179(class_7924.field_42534, class_2960.method_60656(name)); }

    public static final class_5321<class_8110> field_42340 = of("in_wall");
    public static final class_5321<class_8110> field_42345 = of("fall");
    public static final class_5321<class_8110> field_42346 = of("fly_into_wall");
    public static final class_5321<class_8110> field_42360 = of("mob_attack");
}
