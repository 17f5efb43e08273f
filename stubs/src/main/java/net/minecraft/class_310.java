// Stand-in for Minecraft's MinecraftClient (class_310): the client's player, world and connection.
package net.minecraft;

public class class_310 {
    private static class_310 instance;
    public class_746 field_1724;
    public class_638 field_1687;
    private class_634 networkHandler;

    public class_310() { instance = this; }

    public static class_310 method_1551() { return instance; }

    public class_634 method_1562() { return networkHandler; }

    public void setNetworkHandler(class_634 handler) { networkHandler = handler; }

    public void execute(Runnable task) { task.run(); }
}
