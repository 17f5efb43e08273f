// Stand-in for Minecraft's RaycastContext (class_3959): a ray from start to end and which block shapes stop it.
package net.minecraft;

public class class_3959 {
    private final class_243 start;
    private final class_243 end;
    private final class_3960 shapeType;
    private final class_242 fluidHandling;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this(start, end, shapeType, fluidHandling, class_3726.method_16194());
    }

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_3726 context) {
        this.start = start;
        this.end = end;
        this.shapeType = shapeType;
        this.fluidHandling = fluidHandling;
    }

    public class_243 method_17750() { return start; }
    public class_243 method_17747() { return end; }

    /** Whether this block stops the ray: with COLLIDER only blocks with a collision shape, with OUTLINE every non-air block. */
    boolean stops(class_2680 state, class_1922 world, class_2338 pos) {
        if (state.method_26215()) return false;
        return shapeType == class_3960.field_17559 || !state.method_26220(world, pos).method_1110();
    }

    // Stand-in for Minecraft's RaycastContext.ShapeType (class_3959.class_3960): which shape of a block the ray tests.
    public enum class_3960 { field_17558, field_17559 }

    // Stand-in for Minecraft's RaycastContext.FluidHandling (class_3959.class_242): whether fluids stop the ray.
    public enum class_242 { field_1348 }
}
