// Stand-in for Minecraft's ItemRenderer (class_918): picks the baked model an item stack is drawn with, and draws it; drawing does nothing here.
package net.minecraft;

public class class_918 {
    /** The stack's item model (item/<item path>), or the missing model. */
    public class_1087 method_4019(class_1799 stack, class_1937 world, class_1309 entity, int seed) {
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        return class_310.method_1551().method_1554().getModel(class_2960.method_60655(id.method_12836(), "item/" + id.method_12832()));
    }

    public void method_23179(class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices, class_4597 vertexConsumers,
            int light, int overlay, class_1087 model) {
    }
}
