/*
 * Registers each custom entity type of the mod under the "re-legal-aot" namespace as a static
 * final constant, so registration happens once, in field order, when the class is first
 * initialised. Each constant is built from a constructor reference, a spawn group, a hitbox width
 * and height, and tracking settings. The field keeps the type object that the registry call
 * returns, and the rest of the code spawns and compares against it. Titan-sized bodies share one
 * spawn group with hitboxes 3 to 9.3 blocks wide, and the human-sized characters share another
 * with a 0.6 by 1.8 box. init() then attaches the default attribute sets these living types read
 * when created.
 */
package calnonor.aot;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.WarhammerTitanEntity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1646;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

import calnonor.aot.balance.CalnoNorTitanBalance;

public final class CalnoNorAotEntities {
    /**
     * The cocoon's spawn group is used by no other type here. Its box is 2.5 wide by 3.5 tall, and
     * its tracking range is 32 chunks, the same as the titans.
     */
    public static final class_1299<AttackCrystalCocoonEntity> ATTACK_CRYSTAL_COCOON = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "attack_crystal_cocoon"),
            class_1299.class_1300.method_5903(AttackCrystalCocoonEntity::new, class_1311.field_17715)
                    .method_17687(2.5F, 3.5F)
                    .method_27299(32)
                    .method_5905("attack_crystal_cocoon"));
    /**
     * Has the same 3 by 14 box and the same tracking range as FEMALE_PLATINUM. The two
     * registrations differ only in id and constructor, while init() scales each from a different
     * balance section.
     */
    public static final class_1299<FemaleArmoredTitanEntity> FEMALE_ARMORED = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "female_armored"),
            class_1299.class_1300.method_5903(FemaleArmoredTitanEntity::new, class_1311.field_6302)
                    .method_17687(3.0F, 14.0F)
                    .method_27299(32)
                    .method_5905("female_armored"));
    public static final class_1299<FemalePlatinumTitanEntity> FEMALE_PLATINUM = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "female_platinum"),
            class_1299.class_1300.method_5903(FemalePlatinumTitanEntity::new, class_1311.field_6302)
                    .method_17687(3.0F, 14.0F)
                    .method_27299(32)
                    .method_5905("female_platinum"));
    /**
     * Its 4 by 15 box is the size shared by WAR_TRIDENT, ORIGINAL_TITAN and FOUR_ARMS_TITAN.
     */
    public static final class_1299<PlatinumArmoredTitanEntity> PLATINUM_ARMORED = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "platinum_armored"),
            class_1299.class_1300.method_5903(PlatinumArmoredTitanEntity::new, class_1311.field_6302)
                    .method_17687(4.0F, 15.0F)
                    .method_5905("platinum_armored"));
    public static final class_1299<WarTridentTitanEntity> WAR_TRIDENT = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "war_trident"),
            class_1299.class_1300.method_5903(WarTridentTitanEntity::new, class_1311.field_6302)
                    .method_17687(4.0F, 15.0F)
                    .method_27299(32)
                    .method_5905("war_trident"));
    /**
     * Human-sized types such as this one use a 0.6 by 1.8 box and a tracking range of 12 chunks,
     * so clients stop tracking them at a shorter distance than the titans at 32.
     */
    public static final class_1299<SalsichaBraunEntity> SALSICHA_BRAUN = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "salsicha_braun"),
            class_1299.class_1300.method_5903(SalsichaBraunEntity::new, class_1311.field_6294)
                    .method_17687(0.6F, 1.8F)
                    .method_27299(12)
                    .method_5905("salsicha_braun"));
    public static final class_1299<JohnVictorEntity> JOHN_VICTOR = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "john_victor"),
            class_1299.class_1300.method_5903(JohnVictorEntity::new, class_1311.field_6294)
                    .method_17687(0.6F, 1.8F)
                    .method_27299(12)
                    .method_5905("john_victor"));
    /**
     * At 3 wide and 15 tall, this box is narrower than the other 15-tall titans, which are 4 wide.
     */
    public static final class_1299<VulcanTitanEntity> VULCAN = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "vulcan"),
            class_1299.class_1300.method_5903(VulcanTitanEntity::new, class_1311.field_6302)
                    .method_17687(3.0F, 15.0F)
                    .method_27299(32)
                    .method_5905("vulcan"));
    public static final class_1299<OriginalTitanEntity> ORIGINAL_TITAN = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "original_titan"),
            class_1299.class_1300.method_5903(OriginalTitanEntity::new, class_1311.field_6302)
                    .method_17687(4.0F, 15.0F)
                    .method_27299(32)
                    .method_5905("original_titan"));
    public static final class_1299<FriedaReissEntity> FRIEDA_REISS = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "frieda_reiss"),
            class_1299.class_1300.method_5903(FriedaReissEntity::new, class_1311.field_6294)
                    .method_17687(0.6F, 1.8F)
                    .method_27299(12)
                    .method_5905("frieda_reiss"));
    public static final class_1299<CarlosFritzEntity> CARLOS_FRITZ = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "carlos_fritz"),
            class_1299.class_1300.method_5903(CarlosFritzEntity::new, class_1311.field_6294)
                    .method_17687(0.6F, 1.8F)
                    .method_27299(12)
                    .method_5905("carlos_fritz"));
    /**
     * At 4.5 by 17, this is the largest titan box apart from FOUNDING_TITAN.
     */
    public static final class_1299<OsseousTitanEntity> OSSEOUS = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "osseous"),
            class_1299.class_1300.method_5903(OsseousTitanEntity::new, class_1311.field_6302)
                    .method_17687(4.5F, 17.0F)
                    .method_27299(32)
                    .method_5905("osseous"));
    /**
     * This human-sized type is registered alongside OSSEOUS but shares no builder settings with
     * it. Its box and range match the other 0.6 by 1.8 types.
     */
    public static final class_1299<OsseousShifterEntity> OSSEOUS_SHIFTER = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "osseous_shifter"),
            class_1299.class_1300.method_5903(OsseousShifterEntity::new, class_1311.field_6294)
                    .method_17687(0.6F, 1.8F)
                    .method_27299(12)
                    .method_5905("osseous_shifter"));
    public static final class_1299<FourArmsTitanEntity> FOUR_ARMS_TITAN = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "four_arms_titan"),
            class_1299.class_1300.method_5903(FourArmsTitanEntity::new, class_1311.field_6302)
                    .method_17687(4.0F, 15.0F)
                    .method_27299(32)
                    .method_5905("four_arms_titan"));
    /**
     * At 9.3 by 60, this is by far the largest box, so it decides where the titan can fit and how
     * much space collisions and hits cover. Changing these two numbers changes both.
     */
    public static final class_1299<CalnoNorFoundingTitanEntity> FOUNDING_TITAN = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "founding_titan"),
            class_1299.class_1300.method_5903(CalnoNorFoundingTitanEntity::new, class_1311.field_6302)
                    .method_17687(9.3F, 60.0F)
                    .method_27299(32)
                    .method_5905("founding_titan"));
    /**
     * This is the only type with a tracking range of 10 rather than 12, 16 or 32.
     */
    public static final class_1299<ReflyReissEntity> REFLY_REISS = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "refly_reiss"),
            class_1299.class_1300.method_5903(ReflyReissEntity::new, class_1311.field_6294)
                    .method_17687(0.6F, 1.8F)
                    .method_27299(10)
                    .method_5905("refly_reiss"));
    public static final class_1299<TableShifterEntity> TABLE_SHIFTER = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "table_shifter"),
            class_1299.class_1300.method_5903(TableShifterEntity::new, class_1311.field_6294)
                    .method_17687(0.6F, 1.8F)
                    .method_27299(12)
                    .method_5905("table_shifter"));
    public static final class_1299<SofiaShifterEntity> SOFIA_SHIFTER = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "sofia_shifter"),
            class_1299.class_1300.method_5903(SofiaShifterEntity::new, class_1311.field_6294)
                    .method_17687(0.6F, 1.8F)
                    .method_27299(12)
                    .method_5905("sofia_shifter"));
    public static final class_1299<BuShifterEntity> BU_SHIFTER = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "bu_shifter"),
            class_1299.class_1300.method_5903(BuShifterEntity::new, class_1311.field_6294)
                    .method_17687(0.6F, 1.8F)
                    .method_27299(12)
                    .method_5905("bu_shifter"));
    public static final class_1299<ZentriShifterEntity> ZENTRI_SHIFTER = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "zentri_shifter"),
            class_1299.class_1300.method_5903(ZentriShifterEntity::new, class_1311.field_6294)
                    .method_17687(0.6F, 1.8F)
                    .method_27299(12)
                    .method_5905("zentri_shifter"));
    public static final class_1299<LeviQuestNpcEntity> LEVI_QUEST_NPC = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "levi_quest_npc"),
            class_1299.class_1300.method_5903(LeviQuestNpcEntity::new, class_1311.field_6294)
                    .method_17687(0.6F, 1.8F)
                    .method_27299(12)
                    .method_5905("levi_quest_npc"));
    public static final class_1299<RaidNpcEntity> RAID_NPC = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "raid_npc"),
            class_1299.class_1300.method_5903(RaidNpcEntity::new, class_1311.field_6294)
                    .method_17687(0.6F, 1.8F)
                    .method_27299(12)
                    .method_5905("raid_npc"));
    /**
     * method_27300 sets the interval, in ticks, between position updates sent to clients. This
     * type sends every 2 ticks, the escort and survivor below send every tick, and every other
     * type keeps the builder default.
     */
    public static final class_1299<ScoutCityNpcEntity> SCOUT_CITY_NPC = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "scout_city_npc"),
            class_1299.class_1300.method_5903(ScoutCityNpcEntity::new, class_1311.field_6294)
                    .method_17687(0.6F, 1.8F)
                    .method_27299(12)
                    .method_27300(2)
                    .method_5905("scout_city_npc"));
    /**
     * A range of 16 is wider than the other NPCs' 12. Together with updates every tick, this lets
     * clients follow the escort's movement closely from farther away.
     */
    public static final class_1299<ScoutEscortNpcEntity> SCOUT_ESCORT_NPC = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "scout_escort_npc"),
            class_1299.class_1300.method_5903(ScoutEscortNpcEntity::new, class_1311.field_6294)
                    .method_17687(0.6F, 1.8F)
                    .method_27299(16)
                    .method_27300(1)
                    .method_5905("scout_escort_npc"));
    /**
     * Uses the same range of 16 and the same per-tick updates as SCOUT_ESCORT_NPC, with the
     * standard human box.
     */
    public static final class_1299<RescueSurvivorEntity> RESCUE_SURVIVOR = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655("re-legal-aot", "rescue_survivor"),
            class_1299.class_1300.method_5903(RescueSurvivorEntity::new, class_1311.field_6294)
                    .method_17687(0.6F, 1.8F)
                    .method_27299(16)
                    .method_27300(1)
                    .method_5905("rescue_survivor"));

    private CalnoNorAotEntities() {}

    /**
     * Registers default attributes. Referencing the fields here forces the class initialiser
     * first, so every type above is already in class_7923.field_41177 before any line below runs.
     * Every type except ATTACK_CRYSTAL_COCOON gets an entry, and a new living type added above
     * needs its own line here. Balance numbers are read from CalnoNorTitanBalance.get() at this
     * call and passed as plain doubles, so later balance edits do not change what was registered.
     */
    public static void init() {
        // Uses the titan's own attribute builder with no changes, so its health and damage come
        // only from OsseousTitanEntity.createAttributes() and never from the balance data.
        FabricDefaultAttributeRegistry.register(OSSEOUS, OsseousTitanEntity.createAttributes());
        // Human-sized types take the class_1646 base builder as it stands unless their line adds
        // overrides.
        FabricDefaultAttributeRegistry.register(OSSEOUS_SHIFTER, class_1646.method_26955());
        // Each method_26868 call replaces the value the base builder set for that attribute. So
        // only max health and attack damage come from balance, and every other attribute stays as
        // WarhammerTitanEntity.createAttributes() sets it.
        FabricDefaultAttributeRegistry.register(WAR_TRIDENT, WarhammerTitanEntity.createAttributes()
                .method_26868(class_5134.field_23716, CalnoNorTitanBalance.get().warhammer.health)
                .method_26868(class_5134.field_23721, CalnoNorTitanBalance.get().warhammer.baseDamage));
        FabricDefaultAttributeRegistry.register(JOHN_VICTOR, class_1646.method_26955());
        // Pairs the attack titan's base attributes with the armored balance numbers, so editing
        // the armored section changes this type as well as FEMALE_ARMORED.
        FabricDefaultAttributeRegistry.register(FOUR_ARMS_TITAN, AttackTitanEntity.createAttributes()
                .method_26868(class_5134.field_23716, CalnoNorTitanBalance.get().armored.health)
                .method_26868(class_5134.field_23721, CalnoNorTitanBalance.get().armored.baseDamage));
        // Takes 90 percent of the armored section. For example, with armored.health at 200 and
        // baseDamage at 20, this type gets 180 health and 18 damage.
        FabricDefaultAttributeRegistry.register(FEMALE_ARMORED, FemaleTitanEntity.createAttributes()
                .method_26868(class_5134.field_23716, CalnoNorTitanBalance.get().armored.health * 0.9D)
                .method_26868(class_5134.field_23721, CalnoNorTitanBalance.get().armored.baseDamage * 0.9D));
        // Applies the same 0.9 factor to the platinum section, so this type always registers 10
        // percent below PLATINUM_ARMORED in both values.
        FabricDefaultAttributeRegistry.register(FEMALE_PLATINUM, FemaleTitanEntity.createAttributes()
                .method_26868(class_5134.field_23716, CalnoNorTitanBalance.get().platinum.health * 0.9D)
                .method_26868(class_5134.field_23721, CalnoNorTitanBalance.get().platinum.baseDamage * 0.9D));
        FabricDefaultAttributeRegistry.register(PLATINUM_ARMORED, ArmoredTitanEntity.createAttributes()
                .method_26868(class_5134.field_23716, CalnoNorTitanBalance.get().platinum.health)
                .method_26868(class_5134.field_23721, CalnoNorTitanBalance.get().platinum.baseDamage));
        // Uses the founding section unscaled, on top of the colossal titan's base builder. VULCAN
        // below reads the same section.
        FabricDefaultAttributeRegistry.register(FOUNDING_TITAN, ColossalTitanEntity.createAttributes()
                .method_26868(class_5134.field_23716, CalnoNorTitanBalance.get().founding.health)
                .method_26868(class_5134.field_23721, CalnoNorTitanBalance.get().founding.baseDamage));
        // Scales the founding section by 1.3. For example, a founding.health of 1000 gives 1300,
        // and a baseDamage of 40 gives 52.
        FabricDefaultAttributeRegistry.register(VULCAN, ArmoredTitanEntity.createAttributes()
                .method_26868(class_5134.field_23716, CalnoNorTitanBalance.get().founding.health * 1.3D)
                .method_26868(class_5134.field_23721, CalnoNorTitanBalance.get().founding.baseDamage * 1.3D));
        // Has no balance override, so all of this titan's values come from
        // AttackTitanEntity.createAttributes().
        FabricDefaultAttributeRegistry.register(ORIGINAL_TITAN, AttackTitanEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(FRIEDA_REISS, class_1646.method_26955());
        FabricDefaultAttributeRegistry.register(CARLOS_FRITZ, class_1646.method_26955());
        FabricDefaultAttributeRegistry.register(REFLY_REISS, class_1646.method_26955());
        FabricDefaultAttributeRegistry.register(TABLE_SHIFTER, class_1646.method_26955());
        FabricDefaultAttributeRegistry.register(ZENTRI_SHIFTER, class_1646.method_26955());
        FabricDefaultAttributeRegistry.register(SOFIA_SHIFTER, class_1646.method_26955());
        FabricDefaultAttributeRegistry.register(BU_SHIFTER, class_1646.method_26955());
        FabricDefaultAttributeRegistry.register(LEVI_QUEST_NPC, class_1646.method_26955());
        FabricDefaultAttributeRegistry.register(RAID_NPC, class_1646.method_26955());
        // Sets max health to 30 and movement speed to 0.28 on the base builder and keeps every
        // other base value.
        FabricDefaultAttributeRegistry.register(SCOUT_CITY_NPC, class_1646.method_26955()
                .method_26868(class_5134.field_23716, 30.0D)
                .method_26868(class_5134.field_23719, 0.28D));
        FabricDefaultAttributeRegistry.register(RESCUE_SURVIVOR, class_1646.method_26955());
        // This is the only human-sized type given an attack damage value, 8, alongside 40 health
        // and 0.35 movement speed.
        FabricDefaultAttributeRegistry.register(SCOUT_ESCORT_NPC, class_1646.method_26955()
                .method_26868(class_5134.field_23716, 40.0D)
                .method_26868(class_5134.field_23719, 0.35D)
                .method_26868(class_5134.field_23721, 8.0D));
        FabricDefaultAttributeRegistry.register(SALSICHA_BRAUN, class_1646.method_26955());
    }
}
