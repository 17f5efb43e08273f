// Stand-in for Minecraft's MatrixStack (class_4587): a stack of position/normal matrices (push, pop, translate, scale, rotate).
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() { stack.push(new class_4665(new Matrix4f(), new Matrix3f())); }

    public void method_22903() { class_4665 top = stack.peek(); stack.push(new class_4665(new Matrix4f(top.position), new Matrix3f(top.normal))); }
    public void method_22909() { if (stack.size() > 1) stack.pop(); }
    public class_4665 method_23760() { return stack.peek(); }
    public void method_46416(float x, float y, float z) { stack.peek().position.translate(x, y, z); }
    public void method_22904(double x, double y, double z) { method_46416((float) x, (float) y, (float) z); }
    public void method_22905(float x, float y, float z) {
        class_4665 top = stack.peek();
        top.position.scale(x, y, z);
        // Minecraft's MatrixStack normalises these inverse factors by a cube root and skips
        // positive uniform scales; this stub applies 1/x, 1/y, 1/z directly, and nothing when a
        // factor is zero.
        if (x != 0 && y != 0 && z != 0) top.normal.scale(1 / x, 1 / y, 1 / z);
    }
    public void method_22907(Quaternionf rotation) { class_4665 top = stack.peek(); top.position.rotate(rotation); top.normal.rotate(rotation); }

    /** Maps a point through the current position matrix. */
    public Vector3f apply(float x, float y, float z) { return stack.peek().position.transformPosition(new Vector3f(x, y, z)); }

    public static final class class_4665 {
        final Matrix4f position;
        final Matrix3f normal;

        class_4665(Matrix4f position, Matrix3f normal) { this.position = position; this.normal = normal; }

        public Matrix4f method_23761() { return position; }
        public Vector3f method_56821(Vector3f normal, Vector3f dest) { return this.normal.transform(normal, dest); }
    }
}
