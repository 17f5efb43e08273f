package calnonor.daotcompat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import calnonor.aot.settings.BalancePayloads212;

/**
 * First claim on every balance snapshot the client receives: a snapshot answering the embedded
 * Re:Legal tabs of the DAOT config screen goes to them, anything else to the balance screen.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorConfigClient223 {
    private CalnoNorConfigClient223() {
    }

    /**
     * True when the embedded tabs took the snapshot.
     */
    public static boolean receiveSnapshot(BalancePayloads212.Snapshot snapshot) {
        return snapshot != null && CalnoNorConfigTabs219.receive(snapshot);
    }
}
