// Stand-in for Minecraft's MinecraftClient (class_310): the client's player, world, connection, options, window and open screen.
package net.minecraft;

import java.util.List;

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
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    public class_239 field_1765;
    private final class_1041 window = new class_1041();
    private final class_1144 soundManager = new class_1144();
    private class_1297 cameraEntity;
    private final List<java.util.function.Consumer<class_437>> screenListeners = new java.util.ArrayList<>();

    /** Replaces the open screen; a new one is initialised at the window's size. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
            for (java.util.function.Consumer<class_437> listener : List.copyOf(screenListeners)) listener.accept(screen);
        }
    }

    /** The host hears of every screen that is set and initialised (it fires the screen events). */
    public void onScreenInit(java.util.function.Consumer<class_437> listener) { screenListeners.add(listener); }

    private final class_1060 textureManager = new class_1060();
    public class_1060 method_1531() { return textureManager; }
    public class_1041 method_22683() { return window; }
    public class_1144 method_1483() { return soundManager; }
    /** Paused while a screen that pauses the game is open (the host's server is single-player). */
    public boolean method_1493() { return field_1755 != null && field_1755.method_25421(); }
    public boolean method_1569() { return true; }
    public class_1297 method_1560() { return cameraEntity != null ? cameraEntity : field_1724; }
    public void method_1504(class_1297 entity) { cameraEntity = entity; }
    public boolean method_27022(class_1297 entity) { return false; }
    public final class_757 field_1773 = new class_757();
    private final class_1092 bakedModelManager = new class_1092();
    public class_1092 method_1554() { return bakedModelManager; }
}
