// Stand-in for the titan mod's WarhammerSpikeRenderer (client): draws a War Hammer spike; drawing does nothing here.
package daot;

import net.minecraft.class_5617;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class WarhammerSpikeRenderer extends GeoEntityRenderer<WarhammerSpikeEntity> {
    public WarhammerSpikeRenderer(class_5617.class_5618 context) { super(context, new WarhammerSpikeGeoModel()); }
}
