// Stand-in for the titan mod's DannysAotClient: the mod's client entry point, with the shift and shifter ability key bindings.
package daot;

import daot.network.ShifterKeyPayload;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_304;
import net.minecraft.class_3675;

public class DannysAotClient implements ClientModInitializer {
    public static final class_304 SHIFTER_ABILITY_1_KEY = key(1, 49);
    public static final class_304 SHIFTER_ABILITY_2_KEY = key(2, 50);
    public static final class_304 SHIFTER_ABILITY_3_KEY = key(3, 51);
    public static final class_304 SHIFTER_ABILITY_4_KEY = key(4, 52);
    public static final class_304 SHIFTER_ABILITY_5_KEY = key(5, 53);
    public static final class_304 SHIFTER_ABILITY_6_KEY = key(6, 54);
    public static final class_304 SHIFTER_ABILITY_7_KEY = key(7, 55);
    public static final class_304 SHIFTER_ABILITY_8_KEY = key(8, 56);
    public static final class_304 SHIFTER_ABILITY_9_KEY = key(9, 57);

    public static final class_304 SHIFT_KEY = new class_304("key.dannys-aot.shift", class_3675.class_307.field_1668, 71, "category.dannys-aot");
    private static final class_304[] KEYS = { SHIFT_KEY, SHIFTER_ABILITY_1_KEY, SHIFTER_ABILITY_2_KEY, SHIFTER_ABILITY_3_KEY, SHIFTER_ABILITY_4_KEY,
            SHIFTER_ABILITY_5_KEY, SHIFTER_ABILITY_6_KEY, SHIFTER_ABILITY_7_KEY, SHIFTER_ABILITY_8_KEY, SHIFTER_ABILITY_9_KEY };

    /** Each press of the shift key (0) or an ability key (1-9) goes to the server. */
    @Override public void onInitializeClient() {
        for (class_304 key : KEYS) KeyBindingHelper.registerKeyBinding(key);
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            for (int slot = 0; slot < KEYS.length; slot++) {
                while (KEYS[slot].method_1436()) if (client.field_1724 != null) ClientPlayNetworking.send(new ShifterKeyPayload(slot));
            }
        });
    }

    private static class_304 key(int slot, int glfwKey) {
        return new class_304("key.dannys-aot.shifter_ability_" + slot, class_3675.class_307.field_1668, glfwKey, "category.dannys-aot");
    }

    /** Whether the binding's key is held down right now, read straight from the key state. */
    private static boolean isRawKeyDown(class_304 key) { return key != null && key.method_1434(); }
}
