/*
 * Tells on the client whether the local player is sealed in a crystal cocoon, and releases the
 * movement keys while sealed. A cocoon counts when it lies in the player's box grown by 8 on each
 * axis and its stored player UUID matches. Of several matches, the closest by squared distance is
 * used.
 */
package calnonor.aot.client;

import java.util.Comparator;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_238;
import net.minecraft.class_310;
import net.minecraft.class_742;

import calnonor.aot.AttackCrystalCocoonEntity;

@Environment(EnvType.CLIENT)
public final class AttackCrystalCocoonClientState {
    private AttackCrystalCocoonClientState() {}

    public static AttackCrystalCocoonEntity find(class_742 player) {
        // No player or no world gives null, which callers read as not sealed.
        if (player == null || player.method_37908() == null) return null;
        UUID playerUuid = player.method_5667();
        // A matching cocoon farther than 8 blocks beyond the player's box is not found.
        class_238 searchBox = player.method_5829().method_1009(8.0D, 8.0D, 8.0D);
        return player.method_37908().method_8390(AttackCrystalCocoonEntity.class, searchBox,
                cocoon -> playerUuid.equals(cocoon.getPlayerUUID()))
            .stream()
            .min(Comparator.comparingDouble(player::method_5858))
            .orElse(null);
    }

    public static boolean isLocalPlayerSealed(class_310 client) {
        return client != null && client.field_1724 != null && find(client.field_1724) != null;
    }

    public static void lockMovementKeys(class_310 client) {
        // Does nothing unless sealed. Otherwise it sets seven key bindings to not pressed and
        // passes false to the player, so held input does not carry through the seal.
        if (!isLocalPlayerSealed(client)) return;
        client.field_1690.field_1894.method_23481(false);
        client.field_1690.field_1881.method_23481(false);
        client.field_1690.field_1913.method_23481(false);
        client.field_1690.field_1849.method_23481(false);
        client.field_1690.field_1903.method_23481(false);
        client.field_1690.field_1832.method_23481(false);
        client.field_1690.field_1867.method_23481(false);
        client.field_1724.method_5660(false);
    }
}
