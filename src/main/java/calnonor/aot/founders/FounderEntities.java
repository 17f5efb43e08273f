/*
 * Registers one founder entity type for each catalog profile, plus a shared body-part type, when
 * the class loads. init then registers default attributes for those types. Calling type() loads
 * the class first, so the types always exist before their attributes are registered.
 */
package calnonor.aot.founders;

import daot.AttackTitanEntity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

public final class FounderEntities {
    private static final Map<String, class_1299<FounderEntity>> TYPES = new LinkedHashMap<>();
    /**
     * A small 1×1 part type with a short update interval, separate from the founder types.
     */
    public static final class_1299<FounderBodyPart> BODY_PART = class_2378.method_10230(
        class_7923.field_41177,
        id("founder_body_part"),
        class_1299.class_1300.method_5903(FounderBodyPart::new, class_1311.field_17715)
            .method_17687(1f, 1f).method_27299(64).method_27300(3).method_5905("founder_body_part"));

    static {
        for (FounderCatalog.Profile profile : FounderCatalog.PROFILES) {
            // Only the profile "founding_warhammer" creates a FoundingWarhammer195; every other
            // profile creates a plain FounderEntity.
            class_1299<FounderEntity> type = class_1299.class_1300.<FounderEntity>method_5903((entityType, world) ->
                    profile.id().equals("founding_warhammer") ? new FoundingWarhammer195(entityType, world, profile) : new FounderEntity(entityType, world, profile), class_1311.field_6302)
                .method_17687(profile.width(), profile.height())
                .method_27299(64).method_27300(1).method_5905(profile.id());
            // A LinkedHashMap keeps catalog order. The map key is the bare id, while the registry
            // key adds the namespace.
            TYPES.put(profile.id(), class_2378.method_10230(class_7923.field_41177, id(profile.id()), type));
        }
    }

    private FounderEntities() {}

    public static class_2960 id(String path) { return class_2960.method_60655("re-legal-aot", path); }
    /**
     * Returns null for an id that is not in the catalog.
     */
    public static class_1299<FounderEntity> type(String id) { return TYPES.get(id); }

    public static void init() {
        for (FounderCatalog.Profile profile : FounderCatalog.PROFILES) {
            // Each profile's health and speed replace the matching values in the attack titan's
            // base attributes.
            FabricDefaultAttributeRegistry.register(type(profile.id()),
                AttackTitanEntity.createAttributes().method_26868(class_5134.field_23716, profile.health())
                    .method_26868(class_5134.field_23719, profile.speed()));
        }
        FabricDefaultAttributeRegistry.register(BODY_PART,
            class_1308.method_26828().method_26868(class_5134.field_23716, 1.0));
    }
}
