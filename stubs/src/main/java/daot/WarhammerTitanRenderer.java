// Stand-in for the titan mod's WarhammerTitanRenderer (client): draws the War Hammer Titan; drawing does nothing here.
package daot;

import daot.network.HitboxPositionPayload;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class WarhammerTitanRenderer extends GeoEntityRenderer<WarhammerTitanEntity> {
    public WarhammerTitanRenderer(class_5617.class_5618 context) { super(context, new Model()); }

    /** Sends where this frame draws the nape and eye bones, so the server moves those weak points there. */
    protected void syncHitboxBones(WarhammerTitanEntity entity, float partialTick) {
        class_243 nape = TitanBoneCache.getAnimatedBoneWorldPos(getGeoModel().getAnimationProcessor().getBone("nape_hitbox"), entity.method_30950(partialTick), entity.method_36454());
        class_243 eye = TitanBoneCache.getAnimatedBoneWorldPos(getGeoModel().getAnimationProcessor().getBone("eye_hitbox"), entity.method_30950(partialTick), entity.method_36454());
        ClientPlayNetworking.send(new HitboxPositionPayload(entity.method_5628(), nape.field_1352, nape.field_1351, nape.field_1350, eye.field_1352, eye.field_1351, eye.field_1350));
    }

    public static final class Model extends GeoModel<WarhammerTitanEntity> {
        @Override public class_2960 getModelResource(WarhammerTitanEntity entity) { return class_2960.method_60655("dannys-aot", "geo/warhammertitan.geo.json"); }
        @Override public class_2960 getTextureResource(WarhammerTitanEntity entity) { return class_2960.method_60655("dannys-aot", "textures/entity/warhammertitan.png"); }
        @Override public class_2960 getAnimationResource(WarhammerTitanEntity entity) { return class_2960.method_60655("dannys-aot", "animations/warhammertitan.animation.json"); }
    }
}
