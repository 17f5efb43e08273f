package calnonor.aot.skill;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * The entity type of the cosmic warhammer's effects. The field registers it while the class
 * initialises; init() is the start-up touch that makes that happen.
 */
public final class CosmicWarhammerEffects {
    /**
     * Sized for the impact spike column (4 by 9.5); the entity gives each kind its own box.
     */
    public static final class_1299<CosmicWarhammerEffectEntity> TYPE = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "cosmic_warhammer_effect"),
            class_1299.class_1300.method_5903(CosmicWarhammerEffectEntity::new, class_1311.field_17715)
                    .method_17687(4.0F, 9.5F)
                    .method_27299(32)
                    .method_5905("cosmic_warhammer_effect"));

    private CosmicWarhammerEffects() {}

    public static void init() {}
}
