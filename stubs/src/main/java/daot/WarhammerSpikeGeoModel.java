// Stand-in for the titan mod's WarhammerSpikeGeoModel (client): the War Hammer spike's model, texture and animation ids.
package daot;

import net.minecraft.class_2960;
import software.bernie.geckolib.model.GeoModel;

public class WarhammerSpikeGeoModel extends GeoModel<WarhammerSpikeEntity> {
    @Override public class_2960 getModelResource(WarhammerSpikeEntity entity) { return class_2960.method_60655("dannys-aot", "geo/warhammer_spike.geo.json"); }
    @Override public class_2960 getTextureResource(WarhammerSpikeEntity entity) { return class_2960.method_60655("dannys-aot", "textures/entity/warhammer_spike.png"); }
    @Override public class_2960 getAnimationResource(WarhammerSpikeEntity entity) { return class_2960.method_60655("dannys-aot", "animations/warhammer_spike.animation.json"); }
}
