// Stand-in for Minecraft's ChestBlock (class_2281): a chest, single or one half of a double chest.
package net.minecraft;

public class class_2281 extends class_2248 {
    public static final class_2754<class_2745> field_10770 = class_2754.method_11850("type", class_2745.class);

    public class_2281(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_10770, class_2745.field_12569));
    }
}
