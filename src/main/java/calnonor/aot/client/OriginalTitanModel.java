package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.OriginalTitanEntity;

import software.bernie.geckolib.model.GeoModel;

/**
 * The Original titan keeps the Attack titan's geometry and animations with its own atlas, one per
 * hardening mode (0 none, 1 hands, 2 hands and feet), from the cosmic folder while it shows its
 * cosmic form.
 */
@Environment(EnvType.CLIENT)
public final class OriginalTitanModel extends GeoModel<OriginalTitanEntity> {
    private static final String[] MODES = {"original_titan", "original_titan_hardened_hands", "original_titan_hardened_handsfeet"};

    @Override
    public class_2960 getModelResource(OriginalTitanEntity entity) {
        return class_2960.method_60655("dannys-aot", "geo/attacktitan2.geo.json");
    }

    /**
     * Modes outside 0 to 2 use the plain atlas.
     */
    @Override
    public class_2960 getTextureResource(OriginalTitanEntity entity) {
        int mode = entity.getDisplayedHardeningMode();
        String name = MODES[mode >= 0 && mode < MODES.length ? mode : 0];
        String folder = CosmicFriedaAppearance.cosmic(entity) ? "textures/entity/cosmic/freida/" : "textures/entity/original/";
        return class_2960.method_60655("re-legal-aot", folder + name + ".png");
    }

    @Override
    public class_2960 getAnimationResource(OriginalTitanEntity entity) {
        return class_2960.method_60655("dannys-aot", "animations/attacktitan2.animation.json");
    }
}
