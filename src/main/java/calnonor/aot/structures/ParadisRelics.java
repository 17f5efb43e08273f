package calnonor.aot.structures;

import java.util.Set;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1646;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import calnonor.aot.VillagerShifterManager;
import calnonor.aot.dragon.RedDragonProgress;

/**
 * The relics of Paradis: the Red Dragon tower, its carrier and the dragon the carrier becomes.
 * The types register while the class initialises; init() joins them.
 */
public final class ParadisRelics {
    /** The add-on structures placed by ParadisRelicPlacement. */
    public static final Set<class_2960> RELIC_IDS = Set.of(class_2960.method_60655("re-legal-aot", "red_dragon_tower"));

    public static final class_1299<RedDragonCarrierEntity> CARRIER = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "red_dragon_carrier"),
            class_1299.class_1300.method_5903(RedDragonCarrierEntity::new, class_1311.field_6294)
                    .method_17687(0.6F, 1.8F)
                    .method_27299(12)
                    .method_5905("red_dragon_carrier"));
    public static final class_1299<TowerDragonEntity> TOWER_DRAGON = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "tower_dragon"),
            class_1299.class_1300.method_5903(TowerDragonEntity::new, class_1311.field_6302)
                    .method_17687(4.0F, 15.0F)
                    .method_27299(32)
                    .method_5905("tower_dragon"));

    private ParadisRelics() {
    }

    /**
     * Gives the types their attributes and makes the carrier one of VillagerShifterManager's: struck
     * down he becomes the tower dragon, and finished he hands the Red Dragon on.
     */
    public static void init() {
        FabricDefaultAttributeRegistry.register(CARRIER, class_1646.method_26955());
        FabricDefaultAttributeRegistry.register(TOWER_DRAGON, TowerDragonEntity.createAttributes());
        VillagerShifterManager.register(RedDragonCarrierEntity.class,
                new VillagerShifterManager.Carrier("red_dragon", () -> TOWER_DRAGON, null, RedDragonProgress::grant));
    }
}
