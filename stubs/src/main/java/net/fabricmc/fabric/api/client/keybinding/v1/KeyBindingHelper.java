// Stand-in for Fabric API's KeyBindingHelper: keeps registered key bindings in a list the host can search by translation key.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_304;
import net.minecraft.class_3675;

public final class KeyBindingHelper {
    private static final List<class_304> registered = new ArrayList<>();

    private KeyBindingHelper() {}

    public static class_304 registerKeyBinding(class_304 binding) {
        for (class_304 other : registered) if (other.method_1431().equals(binding.method_1431())) throw new IllegalArgumentException("key binding " + binding.method_1431() + " is already registered");
        registered.add(binding);
        return binding;
    }

    public static class_3675.class_306 getBoundKeyOf(class_304 binding) { return binding.boundKey(); }

    /** Every binding registered so far, in order. */
    public static List<class_304> registered() { return List.copyOf(registered); }

    /** The registered binding with this translation key, or null. */
    public static class_304 find(String translationKey) {
        for (class_304 binding : registered) if (binding.method_1431().equals(translationKey)) return binding;
        return null;
    }
}
