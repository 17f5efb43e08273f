/*
 * Draws an ember glow over the red dragon as an extra pass of the same model. Its strength comes
 * from RedDragonSkillMesh.glow, driven by the active skill, bite age, heat and the world clock.
 * The pass is dropped when that strength is near zero. RedDragonSkillPalette swaps the mask
 * texture and tints the color to match the dragon's skin.
 */
package calnonor.aot.client.dragon;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import calnonor.aot.dragon.RedDragonEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

@Environment(EnvType.CLIENT)
public final class RedDragonEmbersLayer extends GeoRenderLayer<RedDragonEntity> {
    private static final class_2960 MASK = class_2960.method_60655("re-legal-aot",
            "textures/entity/red_dragon_embers.png");

    public RedDragonEmbersLayer(GeoRenderer<RedDragonEntity> renderer) {
        super(renderer);
    }

    @Override public void render(class_4587 poseStack, RedDragonEntity dragon, BakedGeoModel model,
                                 class_1921 renderType, class_4597 bufferSource, class_4588 buffer,
                                 float partialTick, int packedLight, int packedOverlay) {
        // No embers while the dragon is hidden, dead or in a state change.
        if (dragon.method_5767() || dragon.method_5805() == false
                || dragon.isDefeated() || dragon.isIncapacitated()
                || dragon.isTransforming() || dragon.isDismounting()) return;
        // Bite age and the clock from method_37908().method_8510() both add partialTick, so the
        // glow changes smoothly between ticks.
        double brightness = RedDragonSkillMesh.glow(dragon.activeSkill(),
                dragon.biteAge() + partialTick, dragon.heat(),
                dragon.method_37908().method_8510() + partialTick);
        // Below 0.015 the alpha would be at most 3 of 255 (0.015 × 255 is about 3.8), so the pass
        // is skipped.
        if (brightness < 0.015D) return;
        class_1921 emissive = class_1921.method_42600(
                RedDragonSkillPalette.overlayTexture(MASK, dragon));
        // Brightness becomes the top byte: 0.5 gives (int) 127.5 = 127, shifted to 0x7F000000,
        // then ORed with the skin-tinted color.
        getRenderer().reRender(model, poseStack, bufferSource, dragon, emissive,
                bufferSource.getBuffer(emissive), partialTick, 0xF000F0, packedOverlay,
                (int) (brightness * 255.0) << 24
                        | RedDragonSkillPalette.overlayColor(0xFFD399, dragon));
    }
}
