// Stand-in for Minecraft's EntityRenderer (class_897): per-entity-type renderer; drawing does nothing here.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    protected float field_4673;
    protected float field_4672 = 1.0F;

    protected class_897(class_5617.class_5618 context) {
    }

    /** Whether to draw the entity this frame: its box is inside the view volume. */
    public boolean method_3933(T entity, class_4604 frustum, double x, double y, double z) {
        return frustum == null || frustum.method_23093(entity.method_5829());
    }

    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
    }

    public abstract class_2960 method_3931(T entity);
}
