/*
 * Holds the Red Dragon's entity type, registered under the red_dragon id with a 4-wide, 15-tall
 * hitbox. The type has no attribute set until init() runs, so init() has to be called before any
 * dragon spawns.
 */
package calnonor.aot.dragon;

import daot.AttackTitanEntity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** The playable Red Dragon's entity type; it registers when the class loads, init() adds attributes. */
public final class RedDragonEntities {
    public static final class_1299<RedDragonEntity> DRAGON = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", RedDragonCatalog.ID),
            class_1299.class_1300.<RedDragonEntity>method_5903(RedDragonEntity::new, class_1311.field_6302)
                    .method_17687(4.0F, 15.0F)
                    .method_27299(96)
                    .method_27300(1)
                    .method_5905(RedDragonCatalog.ID));

    private RedDragonEntities() {}

    public static void init() {
        // Reuses the Attack Titan's attribute set, which fits because RedDragonEntity extends that
        // titan.
        FabricDefaultAttributeRegistry.register(DRAGON, AttackTitanEntity.createAttributes());
    }
}
