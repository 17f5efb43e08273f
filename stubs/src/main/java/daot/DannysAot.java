// Stand-in for the titan mod's DannysAot: the mod's main class, holding its entity types, items, game rules and gas helpers.
package daot;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9331;
import net.minecraft.class_9334;

public class DannysAot implements ModInitializer {
    public static final String MOD_ID = "dannys-aot";
    /** Gas a fresh ODM gear holds when full. */
    public static final int MAX_GAS = 1000;

    public static final class_1299<TitanEntity> TITAN = entity("titan", TitanEntity::new, 3.0F, 10.0F);
    public static final class_1299<SmallTitanEntity> SMALL_TITAN = entity("small_titan", SmallTitanEntity::new, 2.0F, 6.0F);
    public static final class_1299<SmallTitan2Entity> SMALL_TITAN_2 = entity("small_titan_2", SmallTitan2Entity::new, 2.0F, 6.0F);
    public static final class_1299<SadTitanEntity> SAD_TITAN = entity("sad_titan", SadTitanEntity::new, 3.0F, 10.0F);
    public static final class_1299<YellowTitanEntity> YELLOW_TITAN = entity("yellow_titan", YellowTitanEntity::new, 3.0F, 10.0F);
    public static final class_1299<AbnormalTitanEntity> ABNORMAL_TITAN = entity("abnormal_titan", AbnormalTitanEntity::new, 3.0F, 10.0F);
    public static final class_1299<CrawlingAbnormalTitanEntity> CRAWLING_ABNORMAL_TITAN = entity("crawling_abnormal_titan", CrawlingAbnormalTitanEntity::new, 3.0F, 3.0F);
    public static final class_1299<FalcoPureTitanEntity> FALCO_PURE_TITAN = entity("falco_pure_titan", FalcoPureTitanEntity::new, 3.0F, 10.0F);
    public static final class_1299<AttackTitanNapeEntity> ATTACK_TITAN_NAPE = entity("attack_titan_nape", AttackTitanNapeEntity::new, 1.0F, 1.0F);
    public static final class_1299<AttackTitanEyeEntity> ATTACK_TITAN_EYE = entity("attack_titan_eye", AttackTitanEyeEntity::new, 1.0F, 1.0F);
    public static final class_1299<AttackTitanGrabEntity> ATTACK_TITAN_GRAB = entity("attack_titan_grab", AttackTitanGrabEntity::new, 1.5F, 1.5F);
    public static final class_1299<WarhammerTitanNapeEntity> WARHAMMER_TITAN_NAPE = entity("warhammer_titan_nape", WarhammerTitanNapeEntity::new, 1.0F, 1.0F);
    public static final class_1299<WarhammerSpikeEntity> WARHAMMER_SPIKE = entity("warhammer_spike", WarhammerSpikeEntity::new, 1.0F, 3.0F);
    public static final class_1299<CrystalShellWarhammerEntity> WARHAMMER_CRYSTAL_SHELL = entity("warhammer_crystal_shell", CrystalShellWarhammerEntity::new, 0.8F, 2.0F);
    public static final class_1299<WarhammerTitanEntity> WARHAMMER_TITAN = entity("warhammer_titan", WarhammerTitanEntity::new, 4.0F, 15.0F);
    public static final class_1299<ColossalTitanEntity> COLOSSAL_TITAN = entity("colossal_titan", ColossalTitanEntity::new, 6.0F, 50.0F);
    public static final class_1299<AttackTitanEntity> ATTACK_TITAN = entity("attack_titan", AttackTitanEntity::new, 4.0F, 15.0F);
    public static final class_1299<ArmoredTitanEntity> ARMORED_TITAN = entity("armored_titan", ArmoredTitanEntity::new, 4.0F, 15.0F);
    public static final class_1299<FemaleTitanEntity> FEMALE_TITAN = entity("female_titan", FemaleTitanEntity::new, 4.0F, 14.0F);
    public static final class_1299<TestShifterTitanEntity> JAW_TITAN = entity("jaw_titan", TestShifterTitanEntity::new, 3.0F, 5.0F);
    public static final class_1299<CartShifterTitanEntity> CART_TITAN = entity("cart_titan", CartShifterTitanEntity::new, 3.0F, 5.0F);
    public static final class_1299<BeastTitanEntity> BEAST_TITAN = entity("beast_titan", BeastTitanEntity::new, 4.0F, 17.0F);

    public static final ODMHarnessItem ODM_HARNESS = item("odm_harness", new ODMHarnessItem(new class_1792.class_1793().method_7889(1)));
    public static final ODMGearItem ODM_GEAR = item("odm_gear", new ODMGearItem(new class_1792.class_1793().method_7889(1)));
    public static final BladeItem BLADE = item("blade", new BladeItem(new class_1792.class_1793().method_7889(1)));

    /** The item stack component in which a harness carries its gear. */
    public static final class_9331<class_1799> ODM_HARNESS_GEAR = class_2378.method_10230(class_7923.field_49658,
            class_2960.method_60655(MOD_ID, "odm_harness_gear"), new class_9331<class_1799>(MOD_ID + ":odm_harness_gear"));

    public static final class_1928.class_4313<class_1928.class_4310> TITAN_GRIEFING =
            GameRuleRegistry.register("titanGriefing", class_1928.class_5198.field_24095, GameRuleFactory.createBooleanRule(true));
    public static final class_1928.class_4313<class_1928.class_4310> SHIFTER_EXPLOSION_DAMAGE =
            GameRuleRegistry.register("shifterExplosionDamage", class_1928.class_5198.field_24095, GameRuleFactory.createBooleanRule(true));
    public static final class_1928.class_4313<class_1928.class_4310> VILLAGERS_SPAWN_WITH_POWERS =
            GameRuleRegistry.register("villagersSpawnWithPowers", class_1928.class_5198.field_24096, GameRuleFactory.createBooleanRule(true));

    @Override public void onInitialize() { daot.network.ModNetworking.register(); }

    public static boolean isTitanGriefingEnabled(class_1937 world) { return world != null && world.method_8450().method_8355(TITAN_GRIEFING); }

    public static boolean isShifterExplosionDamageEnabled(class_1937 world) { return world != null && world.method_8450().method_8355(SHIFTER_EXPLOSION_DAMAGE); }

    public static boolean doVillagersSpawnWithPowers(class_1937 world) { return world != null && world.method_8450().method_8355(VILLAGERS_SPAWN_WITH_POWERS); }

    /** Gas units one ODM gas use spends (each gas tick of a pull, ODMTickHandler.getGasTickInterval). */
    public static int getGasUseAmount() { return 1; }

    public static int getMaxGasForGear(class_1799 gear) { return gear != null && gear.method_7909() instanceof ODMGearItem ? MAX_GAS : 0; }

    /** Stores the gear's gas (0 to its maximum) in the stack's custom data. */
    public static void setGasOnGear(class_1799 gear, int gas) {
        if (gear == null || gear.method_7960()) return;
        int value = Math.max(0, Math.min(gas, getMaxGasForGear(gear)));
        class_9279.method_57452(class_9334.field_49628, gear, tag -> tag.method_10569("Gas", value));
    }

    public static int getGasOnGear(class_1799 gear) {
        if (gear == null || gear.method_7960()) return 0;
        class_9279 data = gear.method_57824(class_9334.field_49628);
        return data == null ? 0 : data.method_57461().method_10550("Gas");
    }

    private static <T extends class_1297> class_1299<T> entity(String name, class_1299.class_4049<T> factory, float width, float height) {
        class_1299<T> type = new class_1299<>(factory, width, height);
        type.setId(class_2960.method_60655(MOD_ID, name));
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60655(MOD_ID, name), type);
    }

    private static <T extends class_1792> T item(String name, T item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(MOD_ID, name), item);
    }
}
