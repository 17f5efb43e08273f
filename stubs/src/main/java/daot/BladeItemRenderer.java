// Stand-in for the titan mod's BladeItemRenderer (client): draws the blade handle item by its blade state; drawing does nothing here.
package daot;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public class BladeItemRenderer extends GeoItemRenderer<BladeItem> {
    private static final class_2960 TEXTURE = class_2960.method_60655("dannys-aot", "textures/item/blade.png");

    public BladeItemRenderer() { super(new Model()); }

    /** Draws the held handle with the given blade state; remembers the stack being drawn. */
    public void renderHeld(class_1799 stack, class_811 transformType, class_4587 poseStack, class_4597 bufferSource,
            int packedLight, int packedOverlay, BladeItem.BladeState state) {
        this.currentItemStack = stack;
    }

    @Override public class_2960 getTextureLocation(BladeItem animatable) { return TEXTURE; }

    public static final class Model extends GeoModel<BladeItem> {
        @Override public class_2960 getModelResource(BladeItem item) { return class_2960.method_60655("dannys-aot", "geo/blade.geo.json"); }
        @Override public class_2960 getTextureResource(BladeItem item) { return TEXTURE; }
        @Override public class_2960 getAnimationResource(BladeItem item) { return class_2960.method_60655("dannys-aot", "animations/blade.animation.json"); }
    }
}
