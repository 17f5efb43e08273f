// Stand-in for the titan mod's DannysAotClient: the mod's client entry point, with the shifter ability key bindings.
package daot;

import net.fabricmc.api.ClientModInitializer;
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

    @Override public void onInitializeClient() {}

    private static class_304 key(int slot, int glfwKey) {
        return new class_304("key.dannys-aot.shifter_ability_" + slot, class_3675.class_307.field_1668, glfwKey, "category.dannys-aot");
    }

    /** Whether the binding's key is held down right now, read straight from the key state. */
    private static boolean isRawKeyDown(class_304 key) { return key != null && key.method_1434(); }
}
