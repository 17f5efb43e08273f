/*
 * Draws cosmic warhammer effect entities through Geckolib; CosmicWarhammerEffectModel picks the
 * spike or cleave geometry from each entity's kind.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;

import calnonor.aot.skill.CosmicWarhammerEffectEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public final class CosmicWarhammerEffectRenderer extends GeoEntityRenderer<CosmicWarhammerEffectEntity> {
    public CosmicWarhammerEffectRenderer(class_5617.class_5618 context) {
        // This single model instance serves every effect this renderer draws.
        super(context, new CosmicWarhammerEffectModel());
    }
}
