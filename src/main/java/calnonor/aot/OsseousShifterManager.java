/*
 * Spawns a carrier entity in village areas of the dimension ReissChapelGenerator accepts, at most
 * one per wall while its marker file exists. It then runs the carrier's fight: lethal damage turns
 * the carrier into an Osseous titan, and defeating that titan, or killing the carrier inside its
 * short vulnerable window, passes a player to OsseousTitanProgress.grant. trySpawnForVillage and
 * spawnForAdmin create carriers, allowDeath intercepts their deaths, and tick polls the tracked
 * carriers and titans of one level per call. All fight state is kept in entity tags (flags, wall
 * id, a deadline, the titan's link to its carrier), so it travels with the entities. The two
 * static maps only hold UUIDs to poll and spawn cooldowns, and shutdown clears both.
 */
package calnonor.aot;

import daot.ModSounds;
import daot.ShifterTitan;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5218;

import calnonor.aot.mixin.VillagePopulatorInvoker;

public final class OsseousShifterManager {

    /**
     * Entity tags read by other code: the carrier tag marks spawned carriers, and the titan tag
     * marks titans this manager created and should track.
     */
    public static final String TAG_CARRIER = "calnonor_osseous_carrier";
    public static final String TAG_TITAN = "calnonor_osseous_titan";
    /**
     * While a carrier's titan is alive, both of these flags stay on the carrier, and either one
     * makes lethal damage only reset its health.
     */
    private static final String TAG_TRANSFORMING = "calnonor_osseous_transforming";
    private static final String TAG_STASIS = "calnonor_osseous_stasis";
    /**
     * Prefix tags carry their value after the colon: a wall-clock deadline in milliseconds for
     * VULNERABLE_UNTIL and a wall id for WALL_PREFIX. Because System.currentTimeMillis is used,
     * the 60 s window keeps running while the game is paused or the server is down.
     */
    private static final String VULNERABLE_UNTIL = "calnonor_osseous_vulnerable_until:";
    private static final String WALL_PREFIX = "calnonor_osseous_wall:";
    /**
     * On lethal damage health is set to this share of maximum, at least 1: a maximum of 20 gives
     * 5, and a maximum of 2 gives 1.
     */
    private static final double TRANSFORM_HEALTH_RATIO = 0.25D;
    private static final long VULNERABLE_MILLIS = 60_000L;

    /**
     * UUIDs to poll, kept per level; weak keys let a dropped level be collected together with its
     * set.
     */
    private static final Map<class_3218, Set<UUID>> TRACKED = new WeakHashMap<>();
    /**
     * Next game time at which a carrier may spawn, keyed by dimension id plus ":" plus wall id,
     * and set 100 ticks ahead after each successful spawn.
     */
    private static final Map<String, Long> NEXT_SPAWN = new HashMap<>();

    private OsseousShifterManager() {
    }

    /**
     * Carriers are always tracked, but titans only when they carry TAG_TITAN, so titans spawned
     * elsewhere are left alone. Calling this twice is harmless because the set ignores repeats.
     */
    public static void onEntityLoad(class_1297 entity, class_3218 level) {
        if (entity instanceof OsseousShifterEntity
                || entity instanceof OsseousTitanEntity titan && titan.method_5752().contains(TAG_TITAN)) {
            TRACKED.computeIfAbsent(level, ignored -> new HashSet<>()).add(entity.method_5667());
        }
    }

    public static void shutdown() {
        TRACKED.clear();
        NEXT_SPAWN.clear();
    }

    /**
     * Checks run in this order: dimension, no online owner, cooldown, marker file, then a
     * one-in-three roll. Any failure returns without changing state, so a failed roll is simply
     * retried on the next call.
     */
    public static void trySpawnForVillage(class_3218 level, int villageX, int villageZ, List<int[]> houses, Random random) {
        if (!ReissChapelGenerator.isParadisDimension(level)) {
            return;
        }
        if (OsseousTitanProgress.ownsAnyOnline(level.method_8503())) {
            return;
        }
        String wall = WallCarrierRosterManager.wallIdForPosition(villageX, villageZ);
        String key = level.method_27983().method_29177() + ":" + wall;
        // Before the first spawn the key is absent, and the default 0 lets any game time through;
        // after a spawn at time 1000, calls are refused until 1100.
        if (level.method_8510() < NEXT_SPAWN.getOrDefault(key, 0L)) {
            return;
        }

        // Example: namespace "minecraft" and wall "w1" give the file
        // calnonor_osseous_minecraft_w1.flag. Only the namespace of the dimension id goes into the
        // name.
        Path marker = marker(level, wall);
        // Once the marker exists, this wall gets no further carriers in this namespace, even after
        // a restart.
        if (Files.isRegularFile(marker)) {
            return;
        }
        // nextInt(3) yields 0, 1 or 2, so only one call in three goes on.
        if (random.nextInt(3) != 0) {
            return;
        }

        // The villager is spawned only to borrow a house position and facing; it is discarded
        // right after, and the carrier takes its place.
        class_1646 template = VillagePopulatorInvoker.calnoNorAot$spawnSinglePoweredVillager(
                level, villageX, villageZ, houses, random);
        if (template == null) {
            return;
        }

        class_2338 pos = template.method_24515();
        float yaw = template.method_36454();
        template.method_31472();

        // Adding 0.5 centres the carrier on the block the villager stood in.
        OsseousShifterEntity carrier = spawnForAdmin(
                level,
                pos.method_10263() + 0.5D,
                pos.method_10264(),
                pos.method_10260() + 0.5D,
                yaw
        );
        if (carrier == null) {
            return;
        }

        // Records which wall this carrier belongs to.
        carrier.method_5780(WALL_PREFIX + wall);
        try {
            // The marker file holds the carrier's UUID as text.
            Files.writeString(marker, carrier.method_5667().toString());
        } catch (Exception ignored) {
        }
        NEXT_SPAWN.put(key, level.method_8510() + 100L);
    }

    /**
     * Places the flag file under the server's save path, named from the dimension namespace and
     * the wall id.
     */
    private static Path marker(class_3218 level, String wall) {
        return level.method_8503()
                .method_27050(class_5218.field_24188)
                .resolve("calnonor_osseous_" + level.method_27983().method_29177().method_12836() + "_" + wall + ".flag");
    }

    /**
     * Builds and spawns a carrier at the exact spot given: persistent, visibly named "Estranho",
     * tagged as a carrier and then tracked. Returns null if the entity can't be created or the
     * level refuses it, so callers must check the result.
     */
    public static OsseousShifterEntity spawnForAdmin(class_3218 level, double x, double y, double z, float yaw) {
        OsseousShifterEntity carrier = (OsseousShifterEntity) CalnoNorAotEntities.OSSEOUS_SHIFTER.method_5883(level);
        if (carrier == null) {
            return null;
        }
        carrier.method_5808(x, y, z, yaw, 0.0F);
        carrier.method_5780(TAG_CARRIER);
        carrier.method_5971();
        carrier.method_5665(class_2561.method_43470("Estranho"));
        carrier.method_5880(true);
        if (!level.method_8649(carrier)) {
            return null;
        }
        onEntityLoad(carrier, level);
        return carrier;
    }

    /**
     * True lets the death go ahead. Only carriers can get false, and only after their health has
     * been set back to a positive value.
     */
    public static boolean allowDeath(class_1309 entity, class_1282 source, float amount) {
        if (entity instanceof OsseousShifterEntity carrier) {
            return handleCarrierDeath(carrier, source, amount);
        }
        return true;
    }

    /**
     * Three outcomes: in stasis or transforming, health is reset and death refused; inside the
     * vulnerable window, death proceeds and the killer may be granted the titan; otherwise health
     * drops to the threshold and a titan is spawned in the carrier's place. Outside a server
     * level, death always proceeds.
     */
    private static boolean handleCarrierDeath(OsseousShifterEntity carrier, class_1282 source, float amount) {
        if (!(carrier.method_37908() instanceof class_3218 level)) {
            return true;
        }
        if (carrier.method_5752().contains(TAG_STASIS) || carrier.method_5752().contains(TAG_TRANSFORMING)) {
            carrier.method_6033(Math.max(1.0F, carrier.method_6063() * (float) TRANSFORM_HEALTH_RATIO));
            return false;
        }
        if (isVulnerable(carrier)) {
            // Credit goes to a player attacker or, when the attacker is a shifter titan, to its
            // online owner. The result of grant decides whether the message and menu sync are
            // sent.
            class_3222 killer = resolvePlayer(level, source);
            if (killer != null && OsseousTitanProgress.grant(killer)) {
                killer.method_7353(class_2561.method_43470("§7Você derrotou o Estranho e herdou o Titan Osseous."), false);
                CalnoNorTitanMenuServer.syncLoginState(killer);
            }
            return true;
        }
        float threshold = Math.max(1.0F, carrier.method_6063() * (float) TRANSFORM_HEALTH_RATIO);
        carrier.method_6033(threshold);
        beginTransformation(carrier, level, source == null ? null : source.method_5529());
        return false;
    }

    /**
     * Hides and freezes the carrier before creating the titan; if creation or spawning fails, all
     * three flags and the transforming tag are undone so the carrier fights on. On success the
     * titan takes the carrier's spot at full health. The carrier is parked two blocks above the
     * level's bottom at the same x and z, invulnerable with its name hidden, and the titan gets a
     * tag naming the carrier's UUID for tickTitan to find.
     */
    private static void beginTransformation(OsseousShifterEntity carrier, class_3218 level, class_1297 aggressor) {
        carrier.method_5780(TAG_TRANSFORMING);
        carrier.method_5648(true);
        carrier.method_5684(true);
        carrier.method_5977(true);
        carrier.method_5942().method_6340();

        double x = carrier.method_23317();
        double y = carrier.method_23318();
        double z = carrier.method_23321();
        float yaw = carrier.method_36454();
        OsseousTitanEntity titan = (OsseousTitanEntity) CalnoNorAotEntities.OSSEOUS.method_5883(level);
        if (titan == null) {
            carrier.method_5684(false);
            carrier.method_5977(false);
            carrier.method_5648(false);
            carrier.method_5738(TAG_TRANSFORMING);
            return;
        }
        titan.method_5808(x, y, z, yaw, 0.0F);
        titan.method_36456(yaw);
        titan.method_5847(yaw);
        // Null owner: this titan has no player shifter.
        titan.setShifterUUID(null);
        titan.method_5971();
        titan.method_5780(TAG_TITAN);
        if (!level.method_8649(titan)) {
            carrier.method_5684(false);
            carrier.method_5977(false);
            carrier.method_5648(false);
            carrier.method_5738(TAG_TRANSFORMING);
            return;
        }
        titan.method_6033(titan.method_6063());
        titan.spawnHitboxes();
        level.method_43128(null, x, y, z, ModSounds.ARMORED_TITAN_ROAR, class_3419.field_15251, 3.0F, 0.62F);
        TRACKED.computeIfAbsent(level, ignored -> new HashSet<>()).add(titan.method_5667());

        // TAG_TRANSFORMING stays on next to stasis; tickTitan clears both together.
        carrier.method_5780(TAG_STASIS);
        carrier.method_5808(x, level.method_31607() + 2.0D, z, yaw, 0.0F);
        carrier.method_18799(class_243.field_1353);
        carrier.method_5684(true);
        // The 60 s window starts now, while the carrier is still parked. Stasis takes precedence
        // in handleCarrierDeath, but tickCarrier already applies exhaustion during this time.
        replace(carrier, VULNERABLE_UNTIL, VULNERABLE_UNTIL + (System.currentTimeMillis() + VULNERABLE_MILLIS));
        carrier.method_5880(false);
        replace(titan, "calnonor_osseous_carrier_uuid:", "calnonor_osseous_carrier_uuid:" + carrier.method_5667());
    }

    /**
     * Iterates over a copy because tickTitan removes entries. Ids whose entity isn't found or is
     * removed are dropped and only come back through onEntityLoad.
     */
    public static void tick(class_3218 level) {
        Set<UUID> set = TRACKED.get(level);
        if (set == null || set.isEmpty()) {
            return;
        }
        for (UUID id : new HashSet<>(set)) {
            class_1297 e = level.method_14190(id);
            if (e == null || e.method_31481()) {
                set.remove(id);
            } else if (e instanceof OsseousTitanEntity titan) {
                tickTitan(level, titan, set);
            } else if (e instanceof OsseousShifterEntity carrier) {
                tickCarrier(carrier);
            }
        }
    }

    /**
     * Acts once the titan is dead or defeated. The linked carrier is restored beside the titan
     * with a fresh 60 s vulnerable window and exhaustion, the killer is credited, and the titan is
     * discarded and untracked. A titan with no carrier tag, or whose carrier isn't loaded, is
     * still credited and discarded.
     */
    private static void tickTitan(class_3218 level, OsseousTitanEntity titan, Set<UUID> tracked) {
        if (titan.method_5805() && !titan.isDefeated()) {
            return;
        }
        UUID carrierId = readUuid(titan, "calnonor_osseous_carrier_uuid:");
        OsseousShifterEntity carrier = carrierId == null ? null : (OsseousShifterEntity) level.method_14190(carrierId);
        if (carrier != null) {
            carrier.method_5738(TAG_STASIS);
            carrier.method_5738(TAG_TRANSFORMING);
            carrier.method_5648(false);
            carrier.method_5684(false);
            carrier.method_5977(false);
            carrier.method_5880(true);
            replace(carrier, VULNERABLE_UNTIL, VULNERABLE_UNTIL + (System.currentTimeMillis() + VULNERABLE_MILLIS));
            class_2338 safe = safeReturn(level, titan);
            carrier.method_5808(safe.method_10263() + 0.5D, safe.method_10264(), safe.method_10260() + 0.5D, carrier.method_36454(), 0.0F);
            applyExhaustion(carrier);
        }
        class_3222 killer = resolveLastKiller(level, titan);
        if (killer != null && OsseousTitanProgress.grant(killer)) {
            killer.method_7353(class_2561.method_43470("§7Titan Osseous obtido!"), false);
            CalnoNorTitanMenuServer.syncLoginState(killer);
        }
        titan.method_31472();
        tracked.remove(titan.method_5667());
    }

    /**
     * While the carrier is vulnerable, re-applies exhaustion once every 20 ticks of its age; the
     * 30-tick effects overlap, so they don't lapse between refreshes.
     */
    private static void tickCarrier(OsseousShifterEntity carrier) {
        if (!isVulnerable(carrier)) {
            return;
        }
        if (carrier.field_6012 % 20 == 0) {
            applyExhaustion(carrier);
        }
    }

    /**
     * Two status effects, 30 ticks each at amplifier 1, with particles and icon shown.
     */
    private static void applyExhaustion(OsseousShifterEntity carrier) {
        carrier.method_6092(new class_1293(class_1294.field_5909, 30, 1, false, true, true));
        carrier.method_6092(new class_1293(class_1294.field_5901, 30, 1, false, true, true));
    }

    private static class_3222 resolvePlayer(class_3218 level, class_1282 source) {
        class_1297 e = source == null ? null : source.method_5529();
        if (e instanceof class_3222 p) return p;
        UUID owner = readShifterUUID(e);
        return owner == null ? null : level.method_8503().method_3760().method_14602(owner);
    }

    /**
     * Same owner lookup as resolvePlayer, applied to the entity the titan reports through
     * method_6124.
     */
    private static class_3222 resolveLastKiller(class_3218 level, OsseousTitanEntity titan) {
        class_1297 last = titan.method_6124();
        if (last instanceof class_3222 p) return p;
        UUID owner = readShifterUUID(last);
        return owner == null ? null : level.method_8503().method_3760().method_14602(owner);
    }

    /**
     * Reads the owner through a public getShifterUUID found by reflection. A non-ShifterTitan,
     * null, a missing method or a non-UUID result all yield null.
     */
    private static UUID readShifterUUID(class_1297 entity) {
        if (!(entity instanceof ShifterTitan)) return null;
        try {
            Method method = entity.getClass().getMethod("getShifterUUID");
            Object value = method.invoke(entity);
            return value instanceof UUID uuid ? uuid : null;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    private static boolean isVulnerable(OsseousShifterEntity carrier) {
        // Without a deadline tag the fallback -1 is used, which is always in the past.
        return readLong(carrier, VULNERABLE_UNTIL, -1L) > System.currentTimeMillis();
    }

    /**
     * Removes every tag with the prefix, then adds the new one, so each prefix holds a single
     * value. The matches are copied to a list first so the tag set isn't changed while it is being
     * streamed.
     */
    static void replace(class_1297 entity, String prefix, String value) {
        entity.method_5752().stream().filter(t -> t.startsWith(prefix)).toList().forEach(entity::method_5738);
        entity.method_5780(value);
    }

    /**
     * Returns the first tag with the prefix whose remainder parses: "...vulnerable_until:5000"
     * gives 5000. Unparsable tags are skipped, and if none match the fallback is returned.
     */
    static long readLong(class_1297 entity, String prefix, long fallback) {
        for (String tag : entity.method_5752()) {
            if (tag.startsWith(prefix)) {
                try { return Long.parseLong(tag.substring(prefix.length())); }
                catch (NumberFormatException ignored) { }
            }
        }
        return fallback;
    }

    /**
     * Same scan as readLong, but parsing a UUID; returns null when no tag parses.
     */
    static UUID readUuid(class_1297 entity, String prefix) {
        for (String tag : entity.method_5752()) {
            if (tag.startsWith(prefix)) {
                try { return UUID.fromString(tag.substring(prefix.length())); }
                catch (IllegalArgumentException ignored) { }
            }
        }
        return null;
    }

    /**
     * Picks the block three steps along +x from the titan, at the heightmap top of that column: a
     * titan at x 100, z 200 gives x 103, z 200.
     */
    private static class_2338 safeReturn(class_3218 level, class_1309 entity) {
        int x = entity.method_24515().method_10263() + 3;
        int z = entity.method_24515().method_10260();
        int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
        return new class_2338(x, y, z);
    }
}
