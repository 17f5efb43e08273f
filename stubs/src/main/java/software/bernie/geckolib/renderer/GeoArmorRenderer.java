// Stand-in for GeckoLib's GeoArmorRenderer: a renderer for animated armor, remembering the stack being drawn; drawing does nothing here.
package software.bernie.geckolib.renderer;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class GeoArmorRenderer<T extends class_1792 & GeoAnimatable> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected T animatable;
    protected class_1799 currentStack;

    public GeoArmorRenderer(GeoModel<T> model) { this.model = model; }

    @Override public GeoModel<T> getGeoModel() { return model; }

    @Override public T getAnimatable() { return animatable; }

    public class_1799 getCurrentStack() { return currentStack; }

    @Override public class_2960 getTextureLocation(T animatable) { return model.getTextureResource(animatable); }
}
