/*
 * Runs each client tick to watch whether the player holds a key while mounted on a body with the
 * metal shield equipped and no screen open. It sends the server block-on and block-off messages
 * for that body, resending while the key stays held. Any change of body clears the held flag and
 * the resend counter.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_310;

import calnonor.aot.network.CalnoNorSkillPayloads;
import calnonor.aot.skill.WarhammerMetalShieldAbility;

@Environment(EnvType.CLIENT)
public final class WarhammerMetalShieldInput {
    private static int bodyId = -1;
    private static boolean held;
    private static int heartbeat;

    private WarhammerMetalShieldInput() {
    }

    public static void reset() {
        bodyId = -1;
        held = false;
        heartbeat = 0;
    }

    public static void tick(class_310 client) {
        // With no player, world or connection the state is cleared, and nothing is sent.
        if (client.field_1724 == null || client.field_1687 == null || client.method_1562() == null) {
            reset();
            return;
        }
        class_1297 body = client.field_1724.method_5854();
        int nextBodyId = WarhammerMetalShieldAbility.isEquipped(body) ? body.method_5628() : -1;
        boolean nextHeld = nextBodyId != -1
                && client.field_1755 == null
                && client.field_1690.field_1904.method_1434();
        if (bodyId != nextBodyId) {
            // If the body changes while blocking, a release goes to the old body first so it is
            // not left blocking.
            if (held && bodyId != -1) send(bodyId, false);
            bodyId = nextBodyId;
            held = false;
            heartbeat = 0;
        }
        if (bodyId == -1) return;
        // Send on change, and resend every 10 ticks while held.
        if (nextHeld != held || nextHeld && ++heartbeat >= 10) {
            send(bodyId, nextHeld);
            held = nextHeld;
            heartbeat = 0;
        }
    }

    private static void send(int titanId, boolean blocking) {
        ClientPlayNetworking.send(new CalnoNorSkillPayloads.MetalShieldBlock(titanId, blocking));
    }
}
