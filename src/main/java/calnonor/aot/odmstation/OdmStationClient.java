/*
 * Registers a client-side block use callback that opens OdmStationScreen when the station block is
 * used with hand class_1268.field_5808. Any other hand or block returns class_1269.field_5811, and
 * a station hit returns field_5812.
 */
package calnonor.aot.odmstation;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_310;

public final class OdmStationClient implements ClientModInitializer {
    @Override public void onInitializeClient() {
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            if (hand != class_1268.field_5808) return class_1269.field_5811;
            if (!world.method_8320(hit.method_17777()).method_27852(OdmStationInitializer.STATION)) return class_1269.field_5811;
            class_310 client = class_310.method_1551();
            // The screen opens only when the client and its player field exist; the station hit
            // still returns field_5812 either way.
            if (client != null && client.field_1724 != null) client.method_1507(new OdmStationScreen());
            return class_1269.field_5812;
        });
    }
}
