/*
 * Registers the construct and summon entity types as static fields, built with the same builder
 * chain but different factories, ids and numeric arguments. Calling init() loads the class, which
 * runs both registrations. It then registers default attributes for the summon type on top of
 * class_1308.method_26828().
 */
package calnonor.aot.founders;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

public final class FounderSkillEntities {
    public static final class_1299<FounderConstruct> CONSTRUCT = class_2378.method_10230(class_7923.field_41177, FounderEntities.id("founder_construct"),
            class_1299.class_1300.<FounderConstruct>method_5903(FounderConstruct::new, class_1311.field_17715).method_17687(1, 1).method_27299(64).method_27300(2).method_5905("founder_construct"));
    public static final class_1299<FounderSummon> SUMMON = class_2378.method_10230(class_7923.field_41177, FounderEntities.id("founder_echo"),
            class_1299.class_1300.<FounderSummon>method_5903(FounderSummon::new, class_1311.field_17715).method_17687(2.6f, 6).method_27299(64).method_27300(2).method_5905("founder_echo"));
    public static void init() {
        FabricDefaultAttributeRegistry.register(SUMMON, class_1308.method_26828().method_26868(class_5134.field_23716, 180).method_26868(class_5134.field_23724, 10).method_26868(class_5134.field_23719, .28));
    }
    private FounderSkillEntities() {}
}
