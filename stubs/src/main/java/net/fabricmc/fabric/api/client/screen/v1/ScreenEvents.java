// Stand-in for Fabric API's ScreenEvents: a screen was initialised (global), and per-screen after-render events; the host fires them.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class ScreenEvents {
    private ScreenEvents() {}

    public static final Event<AfterInit> AFTER_INIT = EventFactory.createArrayBacked(AfterInit.class, ls -> (client, screen, w, h) -> { for (AfterInit l : ls) l.afterInit(client, screen, w, h); });

    private static final Map<class_437, Event<AfterRender>> afterRender = new WeakHashMap<>();

    /** The event fired after this screen has been drawn. */
    public static Event<AfterRender> afterRender(class_437 screen) {
        return afterRender.computeIfAbsent(screen, s -> EventFactory.createArrayBacked(AfterRender.class, ls -> (scr, context, mouseX, mouseY, delta) -> { for (AfterRender l : ls) l.afterRender(scr, context, mouseX, mouseY, delta); }));
    }

    @FunctionalInterface public interface AfterInit { void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight); }
    @FunctionalInterface public interface AfterRender { void afterRender(class_437 screen, class_332 drawContext, int mouseX, int mouseY, float tickDelta); }
}
