/*
 * Wraps render of each listed player feature layer so that a chosen equipment stack is the item
 * context in OdmSkinRendering during the call. One mixin serves all four targets, so the stack is
 * picked by the runtime class name. The harness feature uses the field_6172 slot stack, the extra
 * chest slot feature uses the harness's stored uniform, and the other two use the active gear from
 * LosKayEquipment1979.
 */
package calnonor.aot.loskay1979.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

import calnonor.aot.client.odm.OdmSkinRendering;
import calnonor.aot.loskay1979.LosKayEquipment1979;

/**
 * Exact stack scope for remaining player feature layers.
 */
@Pseudo
@Mixin(targets = {
        "cn.blockforge.royalattire.client.render.DannyHarnessFeature",
        "cn.blockforge.royalattire.client.render.DannyOdmChestPlateFeature",
        "cn.blockforge.royalattire.client.render.ExtraChestSlotFeature",
        "cn.blockforge.royalattire.client.render.HarnessOdmGearFeature"
}, remap = false)
public abstract class LosKayFeatureScope1979Mixin {
    @WrapMethod(method = "render(Lnet/minecraft/class_4587;"
            + "Lnet/minecraft/class_4597;ILnet/minecraft/class_742;"
            + "FFFFFF)V", remap = false)
    private void calnonor$extraSlotScope(
            class_4587 poseStack,
            class_4597 buffers,
            int light,
            class_742 player,
            float limbSwing,
            float limbSwingAmount,
            float ageInTicks,
            float netHeadYaw,
            float headPitch,
            float scale,
            Operation<Void> operation) {
        // getClass() returns the target renderer class at runtime because the mixin is merged into
        // it. A class whose name has neither suffix falls to the active-gear branch.
        String name = getClass().getName();
        // active and uniform return an empty stack, not null, when nothing is found.
        class_1799 previous = OdmSkinRendering.pushItemContext(
                name.endsWith("DannyHarnessFeature")
                        ? player.method_6118(class_1304.field_6172)
                        : name.endsWith("ExtraChestSlotFeature")
                        ? LosKayEquipment1979.uniform(player)
                        : LosKayEquipment1979.active(player));
        try {
            operation.call(poseStack, buffers, light, player, limbSwing,
                    limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale);
        } finally {
            // Restoring in finally keeps a failed layer render from leaving its stack as the
            // context.
            OdmSkinRendering.restoreItemContext(previous);
        }
    }
}
