// Stand-in for Minecraft's GameOptions (class_315): the key bindings the code reads, the hotbar keys and the camera perspective.
package net.minecraft;

/**
 * The values are fixed defaults that are never loaded from or saved to an options file, unlike
 * Minecraft's options.
 */
public class class_315 {
    public final class_304 field_1894 = new class_304("key.forward", 87, "key.categories.movement");
    public final class_304 field_1913 = new class_304("key.left", 65, "key.categories.movement");
    public final class_304 field_1881 = new class_304("key.back", 83, "key.categories.movement");
    public final class_304 field_1849 = new class_304("key.right", 68, "key.categories.movement");
    public final class_304 field_1903 = new class_304("key.jump", 32, "key.categories.movement");
    public final class_304 field_1832 = new class_304("key.sneak", 340, "key.categories.movement");
    public final class_304 field_1867 = new class_304("key.sprint", 341, "key.categories.movement");
    public final class_304 field_1822 = new class_304("key.inventory", 69, "key.categories.inventory");
    public final class_304 field_1831 = new class_304("key.swapOffhand", 70, "key.categories.inventory");
    public final class_304 field_1869 = new class_304("key.drop", 81, "key.categories.inventory");
    public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.field_1672, 1, "key.categories.gameplay");
    public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.field_1672, 0, "key.categories.gameplay");
    public final class_304 field_1871 = new class_304("key.pickItem", class_3675.class_307.field_1672, 2, "key.categories.gameplay");
    public final class_304[] field_1852 = new class_304[9];
    private class_5498 perspective = class_5498.field_26664;

    public class_315() {
        for (int i = 0; i < 9; i++) field_1852[i] = new class_304("key.hotbar." + (i + 1), 49 + i, "key.categories.inventory");
    }

    public class_5498 method_31044() { return perspective; }
    public void method_31043(class_5498 perspective) { this.perspective = perspective; }

    /** Every binding these options hold. */
    public java.util.List<class_304> bindings() {
        // Only these thirteen bindings and the nine hotbar keys exist here, while Minecraft's
        // options also hold chat, command, screenshot and other bindings.
        java.util.List<class_304> all = new java.util.ArrayList<>(java.util.List.of(field_1894, field_1913, field_1881, field_1849, field_1903, field_1832, field_1867, field_1822, field_1831, field_1869, field_1904, field_1886, field_1871));
        all.addAll(java.util.List.of(field_1852));
        return all;
    }
}
