/*
 * Draws a free, unheld lance entity as a mesh pointing along its motion, spinning slowly about its
 * own length. It scales by the lance's visual scale and passes an emergence amount to the mesh,
 * which shrinks after impact.
 */
package calnonor.aot.lance321.client;

import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;

import org.joml.Quaternionf;

import calnonor.aot.lance321.BoneLance321;
import calnonor.aot.lance321.LanceMath321;
import calnonor.aot.lance321.LanceSequence1967;
import calnonor.aot.lance321.LanceTuning327;

public final class LanceRenderer321 extends class_897<BoneLance321> {
    public LanceRenderer321(class_5617.class_5618 context) { super(context); }
    @Override
    public void method_3936(BoneLance321 lance, float yaw, float partial,
                            class_4587 pose, class_4597 buffers, int light) {
        // Held lances are posed on the titan's arm, so nothing is drawn here.
        if (lance.held()) return;
        class_243 dir = LanceMath321.unit(lance.motion());
        // Push and pop in try/finally keep the matrix stack balanced even if drawing throws.
        pose.method_22903();
        try {
            // Rotates the model's +Y axis onto the unit motion direction.
            pose.method_22907(new Quaternionf().rotationTo(0F,1F,0F,
                (float)dir.field_1352, (float)dir.field_1351, (float)dir.field_1350));
            // Spin of 0.018 radians per tick about the lance's own axis after aiming.
            pose.method_22907(new Quaternionf().rotationY((lance.field_6012 + partial) * 0.018F));
            float scale = lance.visualScale();
            pose.method_22905(scale, scale, scale);
            float emergence = LanceTuning327.growTicks();
            if (lance.impacted()) {
                // The fade input is 0 at impact tick 3 and reaches 1 at tick 10, when emergence
                // has eased out.
                float fade = 1F-LanceSequence1967.smooth((lance.impactTick(partial)-3F)/7F);
                emergence *= fade;
            }
            LanceMesh322.INSTANCE.draw(pose, buffers, light, partial, emergence);
        } finally { pose.method_22909(); }
    }

    @Override public class_2960 method_3931(BoneLance321 entity) { return LanceMesh322.TEXTURE; }
}
