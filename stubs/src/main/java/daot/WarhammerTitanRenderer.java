// Stand-in for the titan mod's WarhammerTitanRenderer (client): draws the War Hammer Titan; drawing does nothing here.
package daot;

import net.minecraft.class_2960;
import net.minecraft.class_5617;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class WarhammerTitanRenderer extends GeoEntityRenderer<WarhammerTitanEntity> {
    public WarhammerTitanRenderer(class_5617.class_5618 context) { super(context, new Model()); }

    public static final class Model extends GeoModel<WarhammerTitanEntity> {
        @Override public class_2960 getModelResource(WarhammerTitanEntity entity) { return class_2960.method_60655("dannys-aot", "geo/warhammertitan.geo.json"); }
        @Override public class_2960 getTextureResource(WarhammerTitanEntity entity) { return class_2960.method_60655("dannys-aot", "textures/entity/warhammertitan.png"); }
        @Override public class_2960 getAnimationResource(WarhammerTitanEntity entity) { return class_2960.method_60655("dannys-aot", "animations/warhammertitan.animation.json"); }
    }
}
