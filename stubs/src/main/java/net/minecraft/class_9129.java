// Stand-in for Minecraft's RegistryByteBuf (class_9129): the packet buffer that payload codecs read and write.
package net.minecraft;

public class class_9129 extends class_2540 {
    public class_9129() { super(); }
}
