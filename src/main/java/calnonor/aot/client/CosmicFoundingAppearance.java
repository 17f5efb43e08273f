package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import calnonor.aot.CalnoNorFoundingTitanEntity;
import calnonor.aot.cosmic.CosmicProgress;

/** Whether the add-on's Founding titan shows its cosmic form on this client. */
@Environment(EnvType.CLIENT)
public final class CosmicFoundingAppearance {
    private CosmicFoundingAppearance() {}

    /**
     * The body's synced cosmic flag (CosmicEntityAccess); a body without it is never cosmic.
     */
    public static boolean cosmic(CalnoNorFoundingTitanEntity titan) {
        return CosmicProgress.clientIsCosmic(titan);
    }
}
