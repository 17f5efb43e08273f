package calnonor.aot.skill;

import daot.ModSounds;

import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3419;

import calnonor.aot.FourArmsTitanEntity;

/**
 * What a Four Arms impact looks and sounds like. A slam throws up dust of the ground it hits and
 * stomps; the final crush throws three times as much, louder and deeper. A punch bursts where the
 * fist lands, pushed along the titan's facing, with a flesh impact.
 */
public final class FourArmsEffects {
    private FourArmsEffects() {}

    public static void impact(class_3218 world, class_243 fist, boolean slam, boolean crush, int side, class_243 front, FourArmsTitanEntity titan) {
        double scale = FourArmsPose.scale(titan);
        if (slam) {
            class_2680 ground = world.method_8320(class_2338.method_49638(fist).method_10074());
            int count = crush ? 90 : 30;
            double spread = (crush ? 4.0D : 2.0D) * scale;
            // A slam landing in the air raises no dust.
            if (!ground.method_26215()) {
                world.method_14199(new class_2388(class_2398.field_11217, ground), fist.field_1352, fist.field_1351 + 0.2D, fist.field_1350,
                        count, spread, 0.4D * scale, spread, 0.15D);
            }
            world.method_43128(null, fist.field_1352, fist.field_1351, fist.field_1350, ModSounds.TITAN_STOMP, class_3419.field_15251,
                    crush ? 4.0F : 2.5F, crush ? 0.6F : 0.9F + side * 0.05F);
        } else {
            class_243 burst = fist.method_1019(front.method_1021(0.5D * scale));
            world.method_14199(class_2398.field_11203, burst.field_1352, burst.field_1351, burst.field_1350,
                    6, 0.3D * scale, 0.3D * scale, 0.3D * scale, 0.05D);
            world.method_43128(null, burst.field_1352, burst.field_1351, burst.field_1350, ModSounds.FLESH_IMPACT_4, class_3419.field_15251,
                    1.5F, 0.85F + (side % 4) * 0.05F);
        }
    }
}
