package calnonor.aot;

import daot.ColossalTitanEntity;
import daot.DannysAot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.raid.RaidTitanPools;

/**
 * Raids: a RaidNpcEntity sounds one, and the players around it hold out against WAVES waves of pure
 * titans, the last led by a Rumbling colossal. Raid titans carry TAG_RAID_ENTITY (which keeps them
 * out of the NPC battle AI) and their raid's id. A raid player struck down is put back at the raid
 * point and, while respawning, deals no damage. Raids live in memory only.
 */
public final class RaidManager {
    public static final String TAG_RAID_ENTITY = "calnonor_raid_entity";
    public static final String TAG_RUMBLING = "calnonor_rumbling_colossal";
    private static final String RAID_ID = "calnonor_raid_id:";
    private static final String COLOSSAL_DOWN = "calnonor_raid_colossal_down";
    private static final int WAVES = 3;
    /** Players this close to the raid NPC join its raid. */
    private static final double JOIN_RANGE = 32.0D;
    private static final double SPAWN_RADIUS = 24.0D;
    private static final long RESPAWN_TICKS = 100L;
    private static final List<class_1299<? extends class_1308>> BASE_POOL = List.of(DannysAot.TITAN, DannysAot.SMALL_TITAN,
            DannysAot.SMALL_TITAN_2, DannysAot.SAD_TITAN, DannysAot.YELLOW_TITAN, DannysAot.ABNORMAL_TITAN,
            DannysAot.CRAWLING_ABNORMAL_TITAN);

    private static final class Raid {
        final UUID id = UUID.randomUUID();
        final class_3218 level;
        final double x;
        final double y;
        final double z;
        final Set<UUID> members = new HashSet<>();
        final Set<UUID> enemies = new HashSet<>();
        int wave;

        Raid(class_3218 level, double x, double y, double z) {
            this.level = level;
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    private static final Map<UUID, Raid> RAIDS = new LinkedHashMap<>();
    private static final Map<UUID, Long> RESPAWNING = new HashMap<>();

    private RaidManager() {
    }

    private static Raid raidOf(UUID player) {
        for (Raid raid : RAIDS.values()) {
            if (raid.members.contains(player)) return raid;
        }
        return null;
    }

    /** Starts a raid at the NPC for the players around it. False when the player is already raiding. */
    public static boolean start(class_3222 player, RaidNpcEntity npc) {
        if (!(npc.method_37908() instanceof class_3218 level)) {
            return false;
        }
        if (raidOf(player.method_5667()) != null) {
            player.method_7353(class_2561.method_43471("message.calnonor.raid.already"), false);
            return false;
        }
        Raid raid = new Raid(level, npc.method_23317(), npc.method_23318(), npc.method_23321());
        for (class_3222 p : level.method_18456()) {
            if (p.method_5739(npc) <= JOIN_RANGE && raidOf(p.method_5667()) == null) raid.members.add(p.method_5667());
        }
        raid.members.add(player.method_5667());
        RAIDS.put(raid.id, raid);
        tell(raid, class_2561.method_43469("message.calnonor.raid.started", raid.members.size()));
        nextWave(raid);
        return true;
    }

    private static void nextWave(Raid raid) {
        raid.wave++;
        int count = 3 + 2 * raid.wave;
        List<class_1299<? extends class_1308>> pool = RaidTitanPools.expand(BASE_POOL, raid.wave >= 2);
        for (int i = 0; i < count; i++) {
            spawn(raid, pool.get(raid.level.field_9229.method_43048(pool.size())), i, count, false);
        }
        if (raid.wave == WAVES) {
            spawn(raid, DannysAot.COLOSSAL_TITAN, 0, 1, true);
        }
        tell(raid, class_2561.method_43469("message.calnonor.raid.wave", raid.wave, WAVES, raid.enemies.size()));
    }

    private static void spawn(Raid raid, class_1299<? extends class_1308> type, int index, int count, boolean rumbling) {
        class_1308 titan = type.method_5883(raid.level);
        if (titan == null) return;
        double angle = Math.PI * 2.0D * index / count;
        double radius = rumbling ? SPAWN_RADIUS * 2.0D : SPAWN_RADIUS;
        titan.method_5808(raid.x + Math.cos(angle) * radius, raid.y, raid.z + Math.sin(angle) * radius, 0.0F, 0.0F);
        titan.method_5971();
        titan.method_5780(TAG_RAID_ENTITY);
        titan.method_5780(RAID_ID + raid.id);
        if (rumbling) titan.method_5780(TAG_RUMBLING);
        if (raid.level.method_8649(titan)) raid.enemies.add(titan.method_5667());
    }

    /** END_SERVER_TICK: clears fallen raid titans, sends the next wave, ends won or abandoned raids. */
    public static void tick(MinecraftServer server) {
        for (Raid raid : new ArrayList<>(RAIDS.values())) {
            raid.enemies.removeIf(id -> {
                class_1297 e = raid.level.method_14190(id);
                return e != null && !e.method_5805();
            });
            boolean anyone = raid.members.stream().anyMatch(id -> server.method_3760().method_14602(id) != null);
            if (!anyone) {
                for (UUID id : raid.enemies) {
                    class_1297 e = raid.level.method_14190(id);
                    if (e != null) e.method_31472();
                }
                RAIDS.remove(raid.id);
            } else if (raid.enemies.isEmpty()) {
                if (raid.wave >= WAVES) {
                    tell(raid, class_2561.method_43471("message.calnonor.raid.won"));
                    RAIDS.remove(raid.id);
                } else {
                    nextWave(raid);
                }
            }
        }
        long now = server.method_30002().method_8510();
        RESPAWNING.values().removeIf(until -> until <= now);
    }

    /**
     * ServerLivingEntityEvents.ALLOW_DAMAGE: a raid player's lethal hit is refused; the player is
     * healed, put back at the raid point and respawning for RESPAWN_TICKS.
     */
    public static boolean allowDamage(class_1309 entity, class_1282 source, float amount) {
        if (!(entity instanceof class_3222 player) || amount < player.method_6032()) return true;
        Raid raid = raidOf(player.method_5667());
        if (raid == null) return true;
        player.method_6033(player.method_6063());
        player.method_5859(raid.x, raid.y, raid.z);
        RESPAWNING.put(player.method_5667(), raid.level.method_8510() + RESPAWN_TICKS);
        player.method_7353(class_2561.method_43471("message.calnonor.raid.respawn"), false);
        return false;
    }

    public static boolean isRespawning(class_3222 player) {
        Long until = player == null ? null : RESPAWNING.get(player.method_5667());
        return until != null && until > player.method_37908().method_8510();
    }

    public static boolean areRaidTeammates(UUID first, UUID second) {
        Raid raid = first == null || second == null ? null : raidOf(first);
        return raid != null && raid.members.contains(second);
    }

    /** A pure titan that no raid spawned. */
    public static boolean isExternalPureTitan(class_1297 entity) {
        return CalnoNorPureTitanCompat.isPureTitan(entity) && !entity.method_5752().contains(TAG_RAID_ENTITY);
    }

    /** Other Rumbling colossi, titans of the same raid and non-external pure titans are allies. */
    public static boolean areRumblingAllies(ColossalTitanEntity colossal, class_1297 target) {
        if (target == null || target == colossal) return false;
        if (target.method_5752().contains(TAG_RUMBLING)) return true;
        String raid = raidTag(colossal);
        if (raid != null && target.method_5752().contains(raid)) return true;
        return CalnoNorPureTitanCompat.isPureTitan(target) && !isExternalPureTitan(target);
    }

    /** Hits on a Rumbling colossal by its allies are refused. */
    public static boolean shouldBlockRumblingDamage(ColossalTitanEntity colossal, class_1282 source) {
        class_1297 attacker = source == null ? null : source.method_5529();
        return attacker != null && areRumblingAllies(colossal, attacker);
    }

    /** After a hit on a shifter titan: tells the raid when its Rumbling colossal falls. */
    public static void afterRumblingDamage(class_1309 titan, class_1282 source) {
        if (titan == null || !titan.method_5752().contains(TAG_RUMBLING) || titan.method_5805()) return;
        String tag = raidTag(titan);
        Raid raid = tag == null ? null : RAIDS.get(UUID.fromString(tag.substring(RAID_ID.length())));
        if (raid != null && titan.method_5780(COLOSSAL_DOWN)) {
            tell(raid, class_2561.method_43471("message.calnonor.raid.colossal_down"));
        }
    }

    private static String raidTag(class_1297 entity) {
        for (String tag : entity.method_5752()) {
            if (tag.startsWith(RAID_ID)) return tag;
        }
        return null;
    }

    private static void tell(Raid raid, class_2561 message) {
        for (UUID id : raid.members) {
            class_3222 player = raid.level.method_8503().method_3760().method_14602(id);
            if (player != null) player.method_7353(message, false);
        }
    }

    public static void shutdown() {
        RAIDS.clear();
        RESPAWNING.clear();
    }
}
