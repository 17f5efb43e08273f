/*
 * Registers the nape entity type when this class loads and gives it default attributes at mod
 * initialization. The type is a misc entity with a base size of 1.65 by 1.2, tracked out to 96 and
 * updated every tick, so clients see the box follow the colossal closely.
 */
package calnonor.aot.journeys;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

import calnonor.aot.founders.FounderEntities;

public final class JourneyNapes205 implements ModInitializer {
    public static final class_1299<JourneyColossalNapeEntity205> NAPE = class_2378.method_10230(class_7923.field_41177, FounderEntities.id("journey_colossal_nape"),
            class_1299.class_1300.method_5903(JourneyColossalNapeEntity205::new, class_1311.field_17715).method_17687(1.65F, 1.2F).method_27299(96).method_27300(1).method_5905("journey_colossal_nape"));

    @Override
    public void onInitialize() {
        // Health 1 and speed 0; the nape's method_5643 never passes hits to the base class, so
        // hits do not lower this health.
        FabricDefaultAttributeRegistry.register(NAPE, class_1308.method_26828().method_26868(class_5134.field_23716, 1).method_26868(class_5134.field_23719, 0));
    }
}
