// Stand-in for the titan mod's FoundingTitanModel (client): the Founding Titan's model, texture and animation ids.
package daot;

import net.minecraft.class_2960;
import software.bernie.geckolib.model.GeoModel;

public class FoundingTitanModel extends GeoModel<FoundingTitanEntity> {
    @Override public class_2960 getModelResource(FoundingTitanEntity entity) { return class_2960.method_60655("dannys-aot", "geo/foundingtitan.geo.json"); }
    @Override public class_2960 getTextureResource(FoundingTitanEntity entity) { return class_2960.method_60655("dannys-aot", "textures/entity/foundingtitan.png"); }
    @Override public class_2960 getAnimationResource(FoundingTitanEntity entity) { return class_2960.method_60655("dannys-aot", "animations/foundingtitan.animation.json"); }
}
