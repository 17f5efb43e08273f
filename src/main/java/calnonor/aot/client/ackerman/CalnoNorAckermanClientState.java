package calnonor.aot.client.ackerman;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import calnonor.aot.network.CalnoNorHumanSkillPayloads;

/**
 * Whether the local player went through the Ackerman awakening, as the server last said.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorAckermanClientState {
    private static boolean awakened;

    private CalnoNorAckermanClientState() {}

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(CalnoNorHumanSkillPayloads.Awakening.TYPE, (payload, context) -> awakened = payload.awakened());
    }

    public static boolean awakened() {
        return awakened;
    }
}
