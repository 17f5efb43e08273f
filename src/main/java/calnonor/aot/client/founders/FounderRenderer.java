/*
 * Renders a founder entity with a FounderModel of the profile's model kind, scaled by the profile.
 */
package calnonor.aot.client.founders;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4604;
import net.minecraft.class_5617;

import calnonor.aot.founders.FounderCatalog;
import calnonor.aot.founders.FounderEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Environment(EnvType.CLIENT)
public final class FounderRenderer extends GeoEntityRenderer<FounderEntity> {
    public FounderRenderer(class_5617.class_5618 context, FounderCatalog.Profile profile) {
        super(context, new FounderModel(profile.model())); withScale(profile.scale());
        // Shadow radius: larger for the eren model.
        field_4673 = profile.model().equals("eren") ? 8 : 2;
    }
    /**
     * Skeletal founders skip the frustum test and are decided only by squared camera distance
     * through method_5640; an offset of (3, 4, 0) passes 25.
     */
    @Override public boolean method_3933(FounderEntity entity, class_4604 frustum, double cx, double cy, double cz) { if (entity.skeletal()) { double dx = entity.method_23317() - cx, dy = entity.method_23318() - cy, dz = entity.method_23321() - cz; return entity.method_5640(dx * dx + dy * dy + dz * dz); } return super.method_3933(entity, frustum, cx, cy, cz); }
}
