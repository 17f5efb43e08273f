/*
 * Renders the Four Arms titan with Geckolib; FourArmsTitanModel supplies the geometry, texture and
 * animation for each entity drawn.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;

import calnonor.aot.FourArmsTitanEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public final class FourArmsTitanRenderer extends GeoEntityRenderer<FourArmsTitanEntity> {
    public FourArmsTitanRenderer(class_5617.class_5618 context) {
        super(context, new FourArmsTitanModel());
    }
}
