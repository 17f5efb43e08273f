// Stand-in for Minecraft's ScreenHandler (class_1703): the server side of an open container screen; syncing to the client does nothing here.
package net.minecraft;

public class class_1703 {
    public void method_7623() {}
    public void method_34252() {}
}
