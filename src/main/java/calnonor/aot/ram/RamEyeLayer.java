package calnonor.aot.ram;

import daot.BeastTitanEntity;
import daot.BeastTitanRenderer;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/** Renders the glowing eyes of the Beast ram at full brightness. */
public final class RamEyeLayer extends GeoRenderLayer<BeastTitanEntity> {
    private static final class_2960 EYES = class_2960.method_60655(
            "re-legal-aot", "textures/entity/hero_variants/beast_ram_eyes.png");

    public RamEyeLayer(GeoRenderer<BeastTitanEntity> renderer) {
        super(renderer);
    }

    /**
     * Adds the eye layer once per renderer (BeastRendererMixin calls this after the base
     * constructor has added its own layers).
     */
    public static void addTo(BeastTitanRenderer renderer) {
        renderer.addRenderLayer(new RamEyeLayer((GeoRenderer) renderer));
    }

    @Override
    public void render(class_4587 poseStack, BeastTitanEntity animatable, BakedGeoModel bakedModel,
                       class_1921 renderType, class_4597 bufferSource, class_4588 buffer, float partialTick,
                       int packedLight, int packedOverlay) {
        if (!RamCombat.isRam(animatable)) {
            return;
        }
        RamMount mount = (RamMount) animatable;
        // CALM is checked so the glow stays through the release clip after the awake bit clears.
        if (!RamCombat.awake(mount) && RamCombat.phase(mount) != RamCombat.Phase.CALM) {
            // The eyes only glow while Beast Instinct is active or being released.
            return;
        }
        class_1921 eyeType = class_1921.method_23026(EYES);
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, eyeType,
                bufferSource.getBuffer(eyeType), partialTick, 0xF000F0, packedOverlay, -1);
    }
}
