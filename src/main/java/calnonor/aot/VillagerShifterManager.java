package calnonor.aot;

import daot.DannysAot;
import daot.ModSounds;
import daot.ShifterTitan;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5218;
import net.minecraft.class_7923;

import calnonor.aot.balance.AdditionalBalance204;


/**
 * The villager carriers of the add-on's powers. A lethal hit on a carrier turns it into its titan
 * while the carrier waits in stasis. When the titan falls, the carrier comes back exhausted and is
 * vulnerable for VULNERABLE_TICKS: the player who finishes it then (by blade or by devouring it)
 * inherits the power. Carrier state lives in entity tags, so it travels with the entity.
 */
public final class VillagerShifterManager {

    public static final String TAG_CARRIER = "calnonor_npc_carrier";
    public static final String TAG_TITAN = "calnonor_npc_shifter_titan";
    private static final String TAG_STASIS = "calnonor_npc_stasis";
    /** Prefix tags hold their value after the colon; each prefix keeps at most one tag. */
    private static final String VULNERABLE_UNTIL = "calnonor_npc_vulnerable_until:";
    private static final String CARRIER_UUID = "calnonor_npc_carrier_uuid:";
    private static final String LAST_PLAYER = "calnonor_npc_last_player:";
    private static final String WALL_PREFIX = "calnonor_npc_wall:";
    /** Game ticks the returned carrier can be finished in: one minute. */
    private static final long VULNERABLE_TICKS = 1200L;
    private static final float RETURN_HEALTH_RATIO = 0.25F;

    /** One line per carrier kind: the power it hands over, the titan it becomes and the grant. */
    public record Carrier(String power, Supplier<class_1299<? extends class_1308>> titan, String titanTag,
            Predicate<class_3222> grant) {}

    private static final Map<Class<?>, Carrier> CARRIERS = new LinkedHashMap<>();

    static {
        CARRIERS.put(TableShifterEntity.class, new Carrier("four_arms", () -> CalnoNorAotEntities.FOUR_ARMS_TITAN, null, FourArmsTitanProgress::grant));
        CARRIERS.put(ZentriShifterEntity.class, new Carrier("platinum_armored", () -> CalnoNorAotEntities.PLATINUM_ARMORED, null, PlatinumArmoredProgress::grant));
        CARRIERS.put(SofiaShifterEntity.class, new Carrier("female_armored", () -> CalnoNorAotEntities.FEMALE_ARMORED, null, FemaleArmoredProgress::grant));
        CARRIERS.put(BuShifterEntity.class, new Carrier("female_platinum", () -> CalnoNorAotEntities.FEMALE_PLATINUM, null, FemalePlatinumProgress::grant));
        CARRIERS.put(FriedaReissEntity.class, new Carrier("original", () -> CalnoNorAotEntities.ORIGINAL_TITAN, null, OriginalTitanProgress::grant));
        // The metal Warhammer is the host Warhammer marked with the tag MetalHitbox249 reads.
        CARRIERS.put(ReflyReissEntity.class, new Carrier("warhammer_metal", () -> DannysAot.WARHAMMER_TITAN,
                "calnonor_warhammer_metal_salsicha_titan", WarhammerMetalProgress::grant));
        CARRIERS.put(SalsichaBraunEntity.class, new Carrier("founding", () -> CalnoNorAotEntities.FOUNDING_TITAN, null, FoundingTitanProgress::grant));
        CARRIERS.put(CarlosFritzEntity.class, new Carrier("vulcan", () -> CalnoNorAotEntities.VULCAN, null, VulcanUnlockProgress::grant));
        CARRIERS.put(JohnVictorEntity.class, new Carrier("war_trident", () -> CalnoNorAotEntities.WAR_TRIDENT, null, WarTridentProgress::grant));
    }

    private VillagerShifterManager() {
    }

    /** Adds a carrier kind from outside this list (the Red Dragon carrier of ParadisRelics). */
    public static void register(Class<? extends class_1646> type, Carrier carrier) {
        CARRIERS.put(type, carrier);
    }

    /** Matched on the exact class, as ShifterStatus189 does. Null for anything else. */
    public static Carrier carrier(class_1297 entity) {
        return entity == null ? null : CARRIERS.get(entity.getClass());
    }

    /** True while the carrier is in its window after its titan fell. */
    public static boolean fix177$isVulnerable(class_1646 villager) {
        return villager != null && OsseousShifterManager.readLong(villager, VULNERABLE_UNTIL, -1L) > villager.method_37908().method_8510();
    }

    /**
     * Places a carrier of the given type: persistent, its name shown, tagged TAG_CARRIER. Returns
     * null when the type cannot be created or the level refuses it.
     */
    public static class_1646 spawnCarrier(class_3218 level, class_1299<? extends class_1646> type,
            double x, double y, double z, float yaw) {
        class_1646 carrier = type.method_5883(level);
        if (carrier == null) {
            return null;
        }
        carrier.method_5808(x, y, z, yaw, 0.0F);
        carrier.method_5780(TAG_CARRIER);
        carrier.method_5971();
        carrier.method_5880(true);
        return level.method_8649(carrier) ? carrier : null;
    }

    static Path marker(class_3218 level, class_1299<?> type) {
        return level.method_8503().method_27050(class_5218.field_24188).resolve("calnonor_carrier_"
                + level.method_27983().method_29177().method_12836() + "_" + class_7923.field_41177.method_10221(type).method_12832() + ".flag");
    }

    static void writeMarker(Path marker, class_1297 carrier) {
        // A failed write is ignored: the carrier stays, but may be placed again later.
        try {
            Files.createDirectories(marker.getParent());
            Files.writeString(marker, carrier.method_5667().toString());
        } catch (Exception ignored) {
        }
    }

    /**
     * ServerLivingEntityEvents.ALLOW_DAMAGE. Returning false refuses the hit. A hit on an NPC titan
     * is noted (noteAttacker) and passes, as do hits on anything else that is not a carrier. A
     * carrier in stasis takes nothing; a lethal hit on a vulnerable carrier kills it and hands its
     * power over; any other lethal hit starts the transformation instead.
     */
    public static boolean allowDamage(class_1309 entity, class_1282 source, float amount) {
        noteAttacker(entity, source);
        Carrier kind = carrier(entity);
        if (kind == null || !(entity.method_37908() instanceof class_3218 level)) {
            return true;
        }
        if (entity.method_5752().contains(TAG_STASIS)) {
            return false;
        }
        if (amount < entity.method_6032()) {
            return true;
        }
        if (entity instanceof class_1646 villager && fix177$isVulnerable(villager)) {
            inherit(level, kind, source);
            return true;
        }
        return !transform(level, (class_1308) entity, kind);
    }

    /**
     * Hands the power to the player behind the killing hit, when titan inheritance is on. A kill by
     * a pure titan (a devour) skips the first-inheritance ritual; any other kill needs it done.
     */
    private static void inherit(class_3218 level, Carrier kind, class_1282 source) {
        class_3222 player = resolvePlayer(level, source);
        if (player == null) {
            return;
        }
        if (!CalnoNorGameRules.titanInheritance(level.method_8503())) {
            player.method_7353(class_2561.method_43471("message.calnonor.relics.inheritance_disabled"), false);
            return;
        }
        boolean devoured = CalnoNorPureTitanCompat.isPureTitan(source.method_5529());
        if (!devoured && CalnoNorFirstTitanInheritance.requiresRitual(player)) {
            CalnoNorFirstTitanInheritance.explainRitual(player);
            return;
        }
        if (!kind.grant().test(player)) {
            return;
        }
        player.method_7353(class_2561.method_43469("message.calnonor.npc_shifter.inherited",
                class_2561.method_43471("titan.calnonor." + kind.power())), false);
        CalnoNorTitanMenuServer.syncLoginState(player);
    }

    /**
     * Spawns the titan at the carrier and sends the carrier into stasis under it. Returns false,
     * leaving the carrier as it was, when the titan cannot be created or added.
     */
    private static boolean transform(class_3218 level, class_1308 carrier, Carrier kind) {
        class_1308 titan = kind.titan().get().method_5883(level);
        if (titan == null) {
            return false;
        }
        double x = carrier.method_23317();
        double y = carrier.method_23318();
        double z = carrier.method_23321();
        float yaw = carrier.method_36454();
        titan.method_5808(x, y, z, yaw, 0.0F);
        titan.method_5971();
        titan.method_5780(TAG_TITAN);
        if (kind.titanTag() != null) {
            titan.method_5780(kind.titanTag());
        }
        titan.method_5780(CARRIER_UUID + carrier.method_5667());
        if (!level.method_8649(titan)) {
            return false;
        }
        titan.method_6033(titan.method_6063());
        spawnHitboxes(titan);
        level.method_43128(null, x, y, z, ModSounds.ARMORED_TITAN_ROAR, class_3419.field_15251, 3.0F, 0.8F);

        carrier.method_6033(Math.max(1.0F, carrier.method_6063() * RETURN_HEALTH_RATIO));
        carrier.method_5780(TAG_STASIS);
        carrier.method_5648(true);
        carrier.method_5684(true);
        carrier.method_5977(true);
        carrier.method_5808(x, level.method_31607() + 2.0D, z, yaw, 0.0F);
        carrier.method_18799(class_243.field_1353);
        carrier.method_5752().stream().filter(t -> t.startsWith(VULNERABLE_UNTIL)).toList().forEach(carrier::method_5738);
        return true;
    }

    /** The hitboxes of host titans are spawned by a method every titan base declares. */
    private static void spawnHitboxes(class_1297 titan) {
        try {
            titan.getClass().getMethod("spawnHitboxes").invoke(titan);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    /**
     * Remembers the last player who hurt an NPC carrier's titan, by UUID in a tag on the titan;
     * that player is told when the carrier falls out of the titan.
     */
    public static void noteAttacker(class_1309 titan, class_1282 source) {
        if (titan == null || !titan.method_5752().contains(TAG_TITAN) || !(titan.method_37908() instanceof class_3218 level)) {
            return;
        }
        class_3222 player = resolvePlayer(level, source);
        if (player != null) {
            OsseousShifterManager.replace(titan, LAST_PLAYER, LAST_PLAYER + player.method_5667());
        }
    }

    /** The carrier UUID of an NPC titan, or null when the entity is none. */
    public static UUID carrierOf(class_1297 titan) {
        return titan == null ? null : OsseousShifterManager.readUuid(titan, CARRIER_UUID);
    }

    /** END_WORLD_TICK: brings carriers back from fallen titans and keeps the returned ones weak. */
    public static void tick(class_3218 level) {
        long now = level.method_8510();
        List<class_1297> entities = new ArrayList<>();
        level.method_27909().forEach(entities::add);
        for (class_1297 entity : entities) {
            if (entity.method_5752().contains(TAG_TITAN) && entity instanceof class_1309 titan
                    && (!titan.method_5805() || AdditionalBalance204.defeated(titan))) {
                release(level, titan, now);
            } else if (entity instanceof class_1646 carrier && carrier(carrier) != null
                    && fix177$isVulnerable(carrier) && carrier.field_6012 % 20 == 0) {
                applyExhaustion(carrier);
            }
        }
    }

    private static void release(class_3218 level, class_1309 titan, long now) {
        UUID carrierId = OsseousShifterManager.readUuid(titan, CARRIER_UUID);
        class_1297 found = carrierId == null ? null : level.method_14190(carrierId);
        if (found instanceof class_1646 carrier) {
            carrier.method_5738(TAG_STASIS);
            carrier.method_5648(false);
            carrier.method_5684(false);
            carrier.method_5977(false);
            OsseousShifterManager.replace(carrier, VULNERABLE_UNTIL, VULNERABLE_UNTIL + (now + VULNERABLE_TICKS));
            int x = titan.method_24515().method_10263() + 3;
            int z = titan.method_24515().method_10260();
            int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
            carrier.method_5808(x + 0.5D, y, z + 0.5D, carrier.method_36454(), 0.0F);
            applyExhaustion(carrier);
            UUID last = OsseousShifterManager.readUuid(titan, LAST_PLAYER);
            class_3222 player = last == null ? null : level.method_8503().method_3760().method_14602(last);
            if (player != null) {
                player.method_7353(class_2561.method_43469("message.calnonor.npc_shifter.exposed", carrier.method_5477()), false);
            }
        }
        // Removing the tag makes this run once per titan.
        titan.method_5738(TAG_TITAN);
        titan.method_31472();
    }

    private static void applyExhaustion(class_1646 carrier) {
        carrier.method_6092(new class_1293(class_1294.field_5909, 30, 1, false, true, true));
        carrier.method_6092(new class_1293(class_1294.field_5901, 30, 1, false, true, true));
    }

    /**
     * The player behind a hit: the player directly, the rider of a pure titan, or the online owner
     * of the shifter titan that dealt it. Null otherwise.
     */
    public static class_3222 resolvePlayer(class_3218 level, class_1282 source) {
        class_1297 e = source == null ? null : source.method_5529();
        if (e instanceof class_3222 player) return player;
        if (e != null && e.method_31483() instanceof class_3222 rider) return rider;
        UUID owner = e instanceof ShifterTitan titan ? titan.getShifterUUID() : null;
        return owner == null ? null : level.method_8503().method_3760().method_14602(owner);
    }
}
