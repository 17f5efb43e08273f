// Stand-in for the titan mod's ColossalTitanRenderer (client): draws the Colossal Titan and moves its hitbox parts to the animated bones; drawing does nothing here.
package daot;

import net.minecraft.class_5617;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ColossalTitanRenderer extends GeoEntityRenderer<ColossalTitanEntity> {
    /** The bone each hitbox part follows, last looked up by syncHitboxBones. */
    private GeoBone rightHand;
    private GeoBone nape;

    public ColossalTitanRenderer(class_5617.class_5618 context) { super(context, new Model()); }

    /** Looks up the bones the nape and hand hitboxes follow this frame. */
    protected void syncHitboxBones(ColossalTitanEntity body, float partialTick) {
        rightHand = getGeoModel().getAnimationProcessor().getBone("right_hand");
        nape = getGeoModel().getAnimationProcessor().getBone("nape_hitbox");
    }

    public static final class Model extends GeoModel<ColossalTitanEntity> {
        @Override public net.minecraft.class_2960 getModelResource(ColossalTitanEntity entity) { return net.minecraft.class_2960.method_60655("dannys-aot", "geo/colossal.geo.json"); }
        @Override public net.minecraft.class_2960 getTextureResource(ColossalTitanEntity entity) { return net.minecraft.class_2960.method_60655("dannys-aot", "textures/entity/colossal.png"); }
        @Override public net.minecraft.class_2960 getAnimationResource(ColossalTitanEntity entity) { return net.minecraft.class_2960.method_60655("dannys-aot", "animations/colossal.animation.json"); }
    }
}
