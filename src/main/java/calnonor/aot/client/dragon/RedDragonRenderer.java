package calnonor.aot.client.dragon;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import org.joml.Matrix4f;

import calnonor.aot.dragon.RedDragonEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Geckolib renderer of the Red Dragon: the model, the embers glow, and the skill effects. */
@Environment(EnvType.CLIENT)
public final class RedDragonRenderer extends GeoEntityRenderer<RedDragonEntity> {
    public RedDragonRenderer(class_5617.class_5618 context) {
        super(context, new RedDragonModel());
        addRenderLayer(new RedDragonEmbersLayer(this));
        field_4673 = 4.0F;
    }

    @Override
    public void method_3936(RedDragonEntity dragon, float bodyYaw, float tick, class_4587 pose, class_4597 buffers, int light) {
        super.method_3936(dragon, bodyYaw, tick, pose, buffers, light);
        // Skill effects (and the fading dive impact) are drawn in model space relative to the
        // entity origin, taken after the super render so both matrices belong to this frame.
        if (dragon.method_5767() || (dragon.activeSkill() == 0 && !(dragon.impactAge() < 20.0))) return;
        Matrix4f local = new Matrix4f(entityRenderTranslations).invert().mul(modelRenderTranslations);
        RedDragonVisuals.render(dragon, tick, getGeoModel(), local, pose, buffers);
    }
}
