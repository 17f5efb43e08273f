// Stand-in for the titan mod's CrystalShellWarhammerRenderer (client): draws the War Hammer's crystal shell and its cable; drawing does nothing here.
package daot;

import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;

public class CrystalShellWarhammerRenderer extends class_897<CrystalShellWarhammerEntity> {
    private static final class_2960 TEXTURE = class_2960.method_60655("dannys-aot", "textures/entity/crystal_shell_warhammer.png");

    public CrystalShellWarhammerRenderer(class_5617.class_5618 context) { super(context); }

    @Override public class_2960 method_3931(CrystalShellWarhammerEntity entity) { return TEXTURE; }

    @Override
    public void method_3936(CrystalShellWarhammerEntity entity, float yaw, float partialTicks, class_4587 pose, class_4597 buffers, int light) {
        render(entity, yaw, partialTicks, pose, buffers, light);
    }

    public void render(CrystalShellWarhammerEntity entity, float yaw, float partialTicks, class_4587 pose, class_4597 buffers, int light) {
        renderCable(entity, partialTicks, pose, buffers);
    }

    protected void renderCable(CrystalShellWarhammerEntity entity, float partialTicks, class_4587 pose, class_4597 buffers) {}
}
