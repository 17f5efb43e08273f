// Stand-in for Minecraft's NativeImage (class_1011): an image's size and ARGB pixels, read from PNG.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Pixels sit in a Java int array read by ImageIO; useStb is ignored and close frees nothing.
 */
public final class class_1011 implements AutoCloseable {
    private final int width;
    private final int height;
    private final int[] pixels;

    public class_1011(int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static class_1011 method_4309(InputStream stream) throws IOException {
        BufferedImage read = ImageIO.read(stream);
        if (read == null) throw new IOException("not an image");
        class_1011 image = new class_1011(read.getWidth(), read.getHeight(), false);
        read.getRGB(0, 0, image.width, image.height, image.pixels, 0, image.width);
        return image;
    }

    public int method_4307() { return width; }
    public int method_4323() { return height; }
    public int getColorArgb(int x, int y) { return pixels[y * width + x]; }

    @Override public void close() {}
}
