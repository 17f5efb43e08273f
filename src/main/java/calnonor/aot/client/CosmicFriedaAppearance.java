package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.cosmic.CosmicProgress;

/** Whether an Original titan shows the cosmic Frieda form on this client. */
@Environment(EnvType.CLIENT)
public final class CosmicFriedaAppearance {
    private CosmicFriedaAppearance() {}

    /**
     * The body's synced cosmic flag (CosmicEntityAccess); a body without it is never cosmic.
     */
    public static boolean cosmic(OriginalTitanEntity titan) {
        return CosmicProgress.clientIsCosmic(titan);
    }
}
