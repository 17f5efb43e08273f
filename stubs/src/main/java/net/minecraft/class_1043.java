// Stand-in for Minecraft's NativeImageBackedTexture (class_1043): a texture holding a NativeImage.
package net.minecraft;

public class class_1043 extends class_1044 {
    private class_1011 image;

    public class_1043(class_1011 image) { this.image = image; }

    public class_1011 method_4525() { return image; }

    public void method_4526(class_1011 image) { this.image = image; }
}
