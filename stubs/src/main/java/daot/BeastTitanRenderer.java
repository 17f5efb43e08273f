// Stand-in for the titan mod's BeastTitanRenderer (client): draws the Beast Titan; drawing does nothing here.
package daot;

import net.minecraft.class_5617;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BeastTitanRenderer extends GeoEntityRenderer<BeastTitanEntity> {
    public BeastTitanRenderer(class_5617.class_5618 context) { super(context, new BeastTitanModel()); }
}
