/*
 * Wraps the whole stamina tick of ModNetworking: before it runs, qualifying players receive the
 * Jaw tag, and afterwards only those players lose it again. Priority 2600 sets its place among
 * other mixins on that method.
 */
package calnonor.aot.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import daot.TitanPowerType;
import daot.network.ModNetworking;

import java.util.ArrayList;

import net.minecraft.class_1297;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;

import calnonor.aot.falco.FalcoCatalog197;
import calnonor.aot.falco.FalcoEntity197;
import calnonor.aot.progression1980.ProgressionAccess1980;

@Mixin(value = ModNetworking.class, remap = false, priority = 2600)
public abstract class FalcoStamina197Mixin {
    // Falco holders get the Jaw tag only while the stamina tick runs, so it treats them as Jaw shifters.
    @WrapMethod(method = "tickShifterStamina")
    private static void founderStamina(MinecraftServer server, Operation<Void> original) {
        ArrayList<class_3222> temporary = new ArrayList<>();
        String jawTag = TitanPowerType.JAW.getTagName();
        // A null server or player list skips the tagging, but the original tick still runs.
        if (server != null && server.method_3760() != null) {
            for (class_3222 player : server.method_3760().method_14571()) {
                class_1297 vehicle = player.method_5854();
                // A player qualifies by riding a Falco or by holding any Falco id.
                boolean candidate = vehicle instanceof FalcoEntity197
                    || FalcoCatalog197.IDS.stream().anyMatch(id -> ProgressionAccess1980.falco(player, id));
                // Players who already carry the Jaw tag stay out of the temporary list, so their
                // own tag is never removed afterwards.
                if (!candidate || player.method_5752().contains(jawTag)) continue;
                player.method_5780(jawTag);
                temporary.add(player);
            }
        }
        try {
            original.call(server);
        } finally {
            for (class_3222 player : temporary) {
                player.method_5738(jawTag);
            }
        }
    }
}
