package calnonor.aot.client;

import daot.BeastTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import calnonor.aot.cosmic.CosmicProgress;

/** Whether a cosmic Beast titan is holding its supernova (in its throw) on this client. */
@Environment(EnvType.CLIENT)
public final class CosmicSupernovaHeldModel {
    private CosmicSupernovaHeldModel() {}

    /**
     * A cosmic beast in its throw holds the supernova; while it does, it keeps the original
     * texture.
     */
    public static boolean active(BeastTitanEntity beast) {
        return CosmicProgress.clientIsCosmic(beast) && beast.isThrowing();
    }
}
