// Stand-in for GeckoLib's GeoItemRenderer: a renderer for an animated item, remembering the stack being drawn; drawing does nothing here.
package software.bernie.geckolib.renderer;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class GeoItemRenderer<T extends class_1792 & GeoAnimatable> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected T animatable;
    protected class_1799 currentItemStack;

    public GeoItemRenderer(GeoModel<T> model) { this.model = model; }

    @Override public GeoModel<T> getGeoModel() { return model; }

    @Override public T getAnimatable() { return animatable; }

    public class_1799 getCurrentItemStack() { return currentItemStack; }
}
