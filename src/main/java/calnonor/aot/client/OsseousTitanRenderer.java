/*
 * Renders the osseous titan with its GeckoLib model and then hands the renderer to the lance
 * client code's attach step.
 */
package calnonor.aot.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;

import calnonor.aot.OsseousTitanEntity;
import calnonor.aot.lance321.client.LanceClient321;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public final class OsseousTitanRenderer extends GeoEntityRenderer<OsseousTitanEntity> {
    public OsseousTitanRenderer(class_5617.class_5618 context) {
        super(context, new OsseousTitanModel());
        LanceClient321.attach(this);
    }
}
