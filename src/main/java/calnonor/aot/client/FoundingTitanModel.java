/*
 * Supplies Geckolib with the Founding titan's resource locations. Geometry and animation are
 * fixed, and only the texture depends on the entity being drawn.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.CalnoNorFoundingTitanEntity;

import software.bernie.geckolib.model.GeoModel;

/**
 * The add-on's Founding titan: its own geometry and animations, and the cosmic atlas while the
 * titan shows its cosmic form.
 */
@Environment(EnvType.CLIENT)
public final class FoundingTitanModel extends GeoModel<CalnoNorFoundingTitanEntity> {
    private static final class_2960 MODEL = id("geo/founding_titan.geo.json");
    private static final class_2960 TEXTURE = id("textures/entity/founding_titan.png");
    private static final class_2960 COSMIC_TEXTURE = id("textures/entity/cosmic/founding/founding_titan.png");
    private static final class_2960 ANIMATION = id("animations/founding_titan.animation.json");

    private static class_2960 id(String path) {
        // Every resource of this model lives under the re-legal-aot namespace.
        return class_2960.method_60655("re-legal-aot", path);
    }

    @Override
    public class_2960 getModelResource(CalnoNorFoundingTitanEntity entity) {
        return MODEL;
    }

    @Override
    public class_2960 getTextureResource(CalnoNorFoundingTitanEntity entity) {
        // Each texture lookup reads the synced cosmic flag afresh, so a body switches atlas when
        // its flag changes; a body without the flag keeps the plain atlas.
        return CosmicFoundingAppearance.cosmic(entity) ? COSMIC_TEXTURE : TEXTURE;
    }

    @Override
    public class_2960 getAnimationResource(CalnoNorFoundingTitanEntity entity) {
        return ANIMATION;
    }
}
