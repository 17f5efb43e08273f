/*
 * Registers two entity types under the re-legal-aot namespace: the titan, keyed by
 * FalcoCatalog197.ID, and the human falco_grice. The static fields register when the class loads.
 * init then attaches default attributes, so it must run before either type spawns.
 */
package calnonor.aot.falco;

import daot.TestShifterTitanEntity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

public final class FalcoEntities197 {
    public static class_2960 id(String path) { return class_2960.method_60655("re-legal-aot", path); }

    /**
     * The base 1.26 by 2.45 size is doubled to 2.52 by 4.9, with a tracking range of 96 and an
     * update interval of 1.
     */
    public static final class_1299<FalcoEntity197> TITAN = class_2378.method_10230(
        class_7923.field_41177,
        id(FalcoCatalog197.ID),
        class_1299.class_1300.method_5903(
            FalcoEntity197::new,
            class_1311.field_6302
        ).method_17687(1.26f * 2.0f, 2.45f * 2.0f).method_27299(96).method_27300(1).method_5905(FalcoCatalog197.ID)
    );
    public static final class_1299<FalcoShifter197> HUMAN = class_2378.method_10230(
        class_7923.field_41177,
        id("falco_grice"),
        class_1299.class_1300.method_5903(FalcoShifter197::new, class_1311.field_6302)
            .method_17687(0.6f, 1.8f)
            .method_27299(64)
            .method_27300(3)
            .method_5905("falco_grice")
    );

    /**
     * Only the one id that FalcoCatalog197.valid accepts maps to TITAN, and every other id gives
     * null.
     */
    public static class_1299<FalcoEntity197> type(String id) {
        return FalcoCatalog197.valid(id) ? TITAN : null;
    }

    public static void init() {
        // The titan reuses TestShifterTitanEntity's attributes, while the human gets 40 health and
        // 0.30 movement speed.
        FabricDefaultAttributeRegistry.register(TITAN, TestShifterTitanEntity.createAttributes());
        FabricDefaultAttributeRegistry
            .register(
                HUMAN,
                class_1308.method_26828().method_26868(class_5134.field_23716, 40.0D).method_26868(class_5134.field_23719, 0.30D)
            );
    }
}
