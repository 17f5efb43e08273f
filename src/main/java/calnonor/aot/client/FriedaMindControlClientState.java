/*
 * Holds static client state for while the player's view is held on a controlled titan. sync enters
 * or leaves this state, saving the camera perspective on entry and restoring it on exit. lock does
 * nothing unless the state is active. Each time it runs, it releases the player's key bindings,
 * closes any open screen, forces a fixed perspective and points the camera at the watched titan.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_5498;

@Environment(EnvType.CLIENT)
public final class FriedaMindControlClientState {
    /**
     * -1 means inactive, and any non-negative entity id means active.
     */
    private static int watchedTitanId = -1;
    private static class_5498 previousCameraType;

    private FriedaMindControlClientState() {
    }

    public static boolean active() {
        return watchedTitanId >= 0;
    }

    public static void sync(class_310 client, int titanId, boolean active) {
        // The perspective is saved only on the change from inactive to active. Repeated active
        // syncs therefore do not overwrite the saved value with the one lock forces. Any open
        // screen is also closed at that point.
        if (active && watchedTitanId == -1) {
            previousCameraType = client.field_1690.method_31044();
            client.method_1507(null);
        }
        watchedTitanId = active ? titanId : -1;
        // Syncing with active false restores the camera even if the state was already inactive.
        if (!active) restore(client);
    }

    public static void reset(class_310 client) {
        watchedTitanId = -1;
        restore(client);
    }

    private static void restore(class_310 client) {
        if (previousCameraType != null) client.field_1690.method_31043(previousCameraType);
        // Clearing the saved perspective means a second restore leaves the current perspective
        // alone.
        previousCameraType = null;
        // The camera goes back to the player whenever a player exists.
        if (client.field_1724 != null) client.method_1504(client.field_1724);
    }

    // Releases all player input and keeps the camera on the controlled titan.
    public static void lock(class_310 client) {
        if (!active() || client.field_1724 == null) return;
        client.field_1690.field_1894.method_23481(false);
        client.field_1690.field_1881.method_23481(false);
        client.field_1690.field_1913.method_23481(false);
        client.field_1690.field_1849.method_23481(false);
        client.field_1690.field_1903.method_23481(false);
        client.field_1690.field_1832.method_23481(false);
        client.field_1690.field_1867.method_23481(false);
        client.field_1690.field_1886.method_23481(false);
        client.field_1690.field_1904.method_23481(false);
        client.field_1690.field_1871.method_23481(false);
        client.field_1690.field_1822.method_23481(false);
        client.field_1690.field_1869.method_23481(false);
        client.field_1690.field_1831.method_23481(false);
        // After the named bindings, the loop releases every binding in the options' full key list
        // as well.
        for (class_304 key : client.field_1690.field_1852) key.method_23481(false);
        if (client.field_1755 != null) client.method_1507(null);
        // The perspective is forced on every call, which is why sync saved the earlier one.
        client.field_1690.method_31043(class_5498.field_26664);
        client.field_1724.method_5660(false);
        if (client.field_1687 != null) {
            class_1297 titan = client.field_1687.method_8469(watchedTitanId);
            // The camera switches only to a loaded titan that is not removed and is not already
            // the camera entity. If the titan cannot be found, the camera is left where it is.
            if (titan != null && !titan.method_31481() && client.method_1560() != titan) client.method_1504(titan);
        }
    }
}
