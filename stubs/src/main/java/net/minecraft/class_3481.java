// Stand-in for Minecraft's BlockTags (class_3481): block tag keys this project names.
package net.minecraft;

public final class class_3481 {
    public static final class_6862<class_2248> field_17754 = class_6862.method_40092(class_5321.method_29180(class_2960.method_60656("block")), class_2960.method_60656("wither_immune"));

    private class_3481() {}
}
