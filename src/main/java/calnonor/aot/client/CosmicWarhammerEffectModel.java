package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.skill.CosmicWarhammerEffectEntity;

import software.bernie.geckolib.model.GeoModel;

/**
 * The cosmic warhammer's effects: the impact spike column (kind 0 and any other kind) and the
 * eclipse cleave cut (kind 1), sharing one atlas and the astral pulse animation.
 */
@Environment(EnvType.CLIENT)
public final class CosmicWarhammerEffectModel extends GeoModel<CosmicWarhammerEffectEntity> {
    private static final class_2960 SPIKE = id("geo/cosmic/warhammer/impact_spike.geo.json");
    private static final class_2960 CLEAVE = id("geo/cosmic/warhammer/eclipse_cleave.geo.json");
    private static final class_2960 TEXTURE = id("textures/entity/cosmic/warhammer/astral_effect.png");
    private static final class_2960 ANIMATION = id("animations/cosmic/warhammer/astral_effect.animation.json");

    private static class_2960 id(String path) {
        return class_2960.method_60655("re-legal-aot", path);
    }

    @Override
    public class_2960 getModelResource(CosmicWarhammerEffectEntity entity) {
        return entity.kind() == 1 ? CLEAVE : SPIKE;
    }

    @Override
    public class_2960 getTextureResource(CosmicWarhammerEffectEntity entity) {
        return TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(CosmicWarhammerEffectEntity entity) {
        return ANIMATION;
    }
}
