// Stand-in for Minecraft's DrawContext (class_332): a recording draw context; every draw call appends one readable line.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Vector3f;

public class class_332 {
    private final List<String> lines = new ArrayList<>();
    private final class_4587 matrices = new class_4587();
    private final int width;
    private final int height;

    /**
     * Without sizes the context reports 480 by 270 whatever the window, while Minecraft's reports
     * the window's scaled size.
     */
    public class_332() { this(480, 270); }

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The lines recorded so far, in drawing order. */
    public List<String> lines() { return lines; }

    private void record(String line) { lines.add(line); }

    private static String color(int color) { return Integer.toHexString(color); }

    /** A point through the current matrix, as "x,y". */
    private String at(float x, float y) {
        Vector3f p = matrices.apply(x, y, 0);
        return Math.round(p.x) + "," + Math.round(p.y);
    }

    private String scale() {
        float s = matrices.method_23760().method_23761().m00();
        return Math.abs(s - 1) < 1e-4 ? "" : " scale " + (Math.round(s * 100) / 100f);
    }

    public class_4587 method_51448() { return matrices; }

    /** Called by the inventory screen's entity drawing. */
    void entity(int x1, int y1, int x2, int y2, class_1309 entity) { record("entity " + entity.method_5477().getString() + " in " + at(x1, y1) + "-" + at(x2, y2)); }
    public int method_51421() { return width; }
    public int method_51443() { return height; }

    public void method_25294(int x1, int y1, int x2, int y2, int color) { record("fill " + at(x1, y1) + "-" + at(x2, y2) + " color " + color(color)); }

    private int text(class_327 font, String text, int x, int y, int color, boolean shadow) {
        record("text '" + text + "' at " + at(x, y) + " color " + color(color) + (shadow ? " shadow" : "") + scale());
        return x + font.method_1727(text) + (shadow ? 1 : 0);
    }

    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) { return text(font, text, x, y, color, shadow); }
    public int method_51430(class_327 font, class_5481 text, int x, int y, int color, boolean shadow) { return text(font, text.string(), x, y, color, shadow); }
    public int method_25303(class_327 font, String text, int x, int y, int color) { return text(font, text, x, y, color, true); }
    public int method_27535(class_327 font, class_2561 text, int x, int y, int color) { return text(font, text.getString(), x, y, color, true); }
    public void method_25300(class_327 font, String text, int centerX, int y, int color) { text(font, text, centerX - font.method_1727(text) / 2, y, color, true); }
    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) { method_25300(font, text.getString(), centerX, y, color); }

    /**
     * Only the given point is recorded, while Minecraft offsets the tooltip from it and keeps it
     * on screen.
     */
    public void method_51438(class_327 font, class_2561 text, int x, int y) { record("tooltip '" + text.getString() + "' at " + at(x, y)); }

    private void texture(class_2960 id, int x, int y, int w, int h, float u, float v, int texW, int texH) {
        record("texture " + id + " at " + at(x, y) + " size " + w + "x" + h + " uv " + u + "," + v + " of " + texW + "x" + texH + scale());
    }

    public void method_25290(class_2960 id, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) { texture(id, x, y, width, height, u, v, textureWidth, textureHeight); }
    /**
     * regionWidth and regionHeight are dropped here, though Minecraft stretches that region of the
     * texture over width by height.
     */
    public void method_25293(class_2960 id, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) { texture(id, x, y, width, height, u, v, textureWidth, textureHeight); }

    public void method_44379(int x1, int y1, int x2, int y2) { record("scissor " + at(x1, y1) + "-" + at(x2, y2)); }
    public void method_44380() { record("scissor off"); }

    public void method_51422(float red, float green, float blue, float alpha) { record("shader color " + red + "," + green + "," + blue + "," + alpha); }
    public void method_51427(class_1799 stack, int x, int y) { record("item " + stack + " at " + at(x, y) + scale()); }
    public void method_51446(class_327 font, class_1799 stack, int x, int y) { record("tooltip '" + stack.method_7964().getString() + "' at " + at(x, y)); }
}
