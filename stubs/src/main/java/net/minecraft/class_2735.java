// Stand-in for Minecraft's UpdateSelectedSlotS2CPacket (class_2735): the server sets the client's hotbar slot.
package net.minecraft;

public class class_2735 implements class_2596<class_2602> {
    private final int slot;

    public class_2735(int slot) { this.slot = slot; }

    @Override public String toString() { return "UpdateSelectedSlotS2CPacket[" + slot + "]"; }
}
