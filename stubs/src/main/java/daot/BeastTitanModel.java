// Stand-in for the titan mod's BeastTitanModel (client): the Beast Titan's model, texture and animation ids.
package daot;

import net.minecraft.class_2960;
import software.bernie.geckolib.model.GeoModel;

public class BeastTitanModel extends GeoModel<BeastTitanEntity> {
    @Override public class_2960 getModelResource(BeastTitanEntity entity) { return class_2960.method_60655("dannys-aot", "geo/beasttitan.geo.json"); }
    @Override public class_2960 getTextureResource(BeastTitanEntity entity) { return class_2960.method_60655("dannys-aot", "textures/entity/beasttitan.png"); }
    @Override public class_2960 getAnimationResource(BeastTitanEntity entity) { return class_2960.method_60655("dannys-aot", "animations/beasttitan.animation.json"); }
}
