// Stand-in for Minecraft's VertexConsumer (class_4588): accepts vertex data; every method returns this and records nothing.
package net.minecraft;

import org.joml.Matrix4f;

public interface class_4588 {
    class_4588 method_22912(float x, float y, float z);

    class_4588 method_1336(int red, int green, int blue, int alpha);

    class_4588 method_22913(float u, float v);

    class_4588 method_60796(int u, int v);

    class_4588 method_22921(int u, int v);

    class_4588 method_22914(float x, float y, float z);

    default class_4588 method_39415(int argb) { return method_1336(argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24); }

    default class_4588 method_22922(int overlay) { return method_60796(overlay & 65535, overlay >> 16 & 65535); }

    default class_4588 method_60803(int light) { return method_22921(light & 65535, light >> 16 & 65535); }

    /**
     * Minecraft transforms the point and forwards it to method_22912, here and in the entry
     * overload below; these stub defaults return this without adding any vertex.
     */
    default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) { return this; }

    default class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) { return this; }

    /** A consumer that ignores everything. */
    class_4588 NONE = new class_4588() {
        public class_4588 method_22912(float x, float y, float z) { return this; }
        public class_4588 method_1336(int r, int g, int b, int a) { return this; }
        public class_4588 method_22913(float u, float v) { return this; }
        public class_4588 method_60796(int u, int v) { return this; }
        public class_4588 method_22921(int u, int v) { return this; }
        public class_4588 method_22914(float x, float y, float z) { return this; }
    };
}
