// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): the server end of a player's connection.
package net.minecraft;

public class class_3244 {
    public final class_3222 field_14140;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
        player.field_13987 = this;
    }

    public class_3222 method_32311() { return field_14140; }

    /** The connection stays open as long as this handler is the player's. */
    public boolean method_48106() { return field_14140.field_13987 == this; }

    /** Sends a vanilla packet to the client; this host's client reads no vanilla packets, so it goes nowhere. */
    public void method_14364(class_2596<?> packet) {}

    /** The client chose a hotbar slot: a valid one (0-8) becomes the selected slot. */
    public void method_12056(class_2868 packet) {
        int slot = packet.method_12442();
        if (slot >= 0 && slot < 9) field_14140.method_31548().field_7545 = slot;
    }

    /** The client moved: the player takes the packet's position and look. */
    public void method_12063(class_2828 packet) {
        class_3222 p = field_14140;
        p.method_5808(packet.method_12269(p.method_23317()), packet.method_12268(p.method_23318()), packet.method_12274(p.method_23321()),
                packet.method_12271(p.method_36454()), packet.method_12270(p.method_36455()));
    }

    /** The client moved its vehicle: the vehicle it controls takes the packet's position and look. */
    public void method_12078(class_2833 packet) {
        class_1297 vehicle = field_14140.method_5854();
        if (vehicle == null || vehicle.method_5642() != field_14140) return;
        vehicle.method_5808(packet.method_12279(), packet.method_12280(), packet.method_12276(), packet.method_12281(), packet.method_12277());
    }
}
