// Stand-in for Minecraft's UpdateSelectedSlotC2SPacket (class_2868): the client chose another hotbar slot.
package net.minecraft;

public class class_2868 implements class_2596<class_2792> {
    private final int slot;

    public class_2868(int slot) { this.slot = slot; }

    public int method_12442() { return slot; }
}
