/*
 * Registers the skin wheel key binding, default U, and drains its presses at the end of every
 * client tick to toggle SkinWheelScreen206. A press closes the wheel if it is open. Otherwise it
 * opens the wheel and sends a "skin_wheel" menu request, but only when no other screen is up and
 * the request payload can be sent. The static helpers let screens match the key, show its bound
 * name and drop queued presses.
 */
package calnonor.aot.client.skinwheel;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

import calnonor.aot.network.CalnoNorTitanMenuPayloads;

@Environment(EnvType.CLIENT)
public final class SkinWheelClient206 implements ClientModInitializer {
    public static class_304 KEY;

    @Override public void onInitializeClient() {
        KEY = KeyBindingHelper.registerKeyBinding(new class_304("key.calnonor.skin_wheel", class_3675.class_307.field_1668, GLFW.GLFW_KEY_U, "category.calnonor"));
        ClientTickEvents.END_CLIENT_TICK.register(SkinWheelClient206::tick);
    }

    /**
     * This is false until onInitializeClient has registered the key.
     */
    public static boolean matches(int key, int scan) { return KEY != null && KEY.method_1417(key, scan); }
    public static String keyName() { return KEY == null ? "U" : KEY.method_16007().getString(); }
    /**
     * Drains every queued press, so none toggles the wheel on a later tick.
     */
    public static void discardPresses() { if (KEY != null) while (KEY.method_1436()) { } }

    public static void tick(class_310 client) {
        if (KEY == null) return;
        while (KEY.method_1436()) {
            // Presses made with no player or world are still consumed, so they cannot fire once a
            // world loads.
            if (client.field_1724 == null || client.field_1687 == null) continue;
            if (client.field_1755 instanceof SkinWheelScreen206 wheel) wheel.method_25419();
            else if (client.field_1755 == null && ClientPlayNetworking.canSend(CalnoNorTitanMenuPayloads.RequestMenu.TYPE)) {
                client.method_1507(new SkinWheelScreen206());
                ClientPlayNetworking.send(new CalnoNorTitanMenuPayloads.RequestMenu("skin_wheel"));
            }
        }
    }
}
