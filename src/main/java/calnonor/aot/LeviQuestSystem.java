/*
 * Keeps each player's quest state in command tags: value reads a key and set rewrites it, dropping
 * every tag with the same prefix first, so each key holds at most one value. Client board actions
 * go through handleAction to accept or claim, both of which require a Levi NPC nearby. Kill hooks
 * funnel into recordFinalNapeKill, which credits a titan once and advances the counting quests,
 * the shifter fights and the final four-kind tally. The server tick drives the escort. Claiming
 * unlocks the next quest, and changes are sent as the snapshot string through sync.
 */
package calnonor.aot;

import daot.AbnormalTitanEntity;
import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.CrawlingAbnormalTitanEntity;
import daot.FemaleTitanEntity;
import daot.ShifterTitan;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.ackerman.CalnoNorAckermanAwakening;
import calnonor.aot.balance.AdditionalBalance204;
import calnonor.aot.network.LeviQuestPayloads;

/**
 * Captain Levi's ten orders, done in sequence. Each player's progress lives in command tags on the
 * player: "calnonor_levi_q<N>:<state>" plus numbered values ("calnonor_levi_q<N>_<key>:<value>").
 * States are locked, available, active, ready and complete; quest 2 uses searching and carrying
 * instead of active and ready, and the escort (quest 6) can fail. Accepting and claiming happen on
 * the board (LeviQuestPayloads.Action) next to Levi. Every change is synced to the client.
 */
public final class LeviQuestSystem {
    /**
     * Tags read PREFIX, quest number, key, ':' and value; the state uses the empty key. So quest 1
     * active is "calnonor_levi_q1:active" and its progress is "calnonor_levi_q1_progress:3".
     */
    private static final String PREFIX = "calnonor_levi_q";
    /**
     * Followed by the player's UUID; escorts() finds one player's escorts by this exact tag.
     */
    public static final String TAG_ESCORT = "calnonor_levi_escort:";
    /**
     * Put on an escort once it comes within ARRIVAL_RANGE of the wall point. From then on it
     * counts as arrived and is no longer sent after the player.
     */
    private static final String TAG_ESCORT_ARRIVED = "calnonor_levi_escort_arrived";
    /**
     * Put on the titan itself. method_5780 returns false when the tag is already present, so each
     * titan credits at most one kill.
     */
    private static final String TAG_CREDITED = "calnonor_levi_credited";
    /**
     * Bounds handleAction's check, the snapshot loop and the unlock in claim. TARGETS and
     * FIGHT_STAGE have 11 entries, so quests 1 to 10 index them directly and index 0 is unused.
     */
    public static final int QUESTS = 10;
    /** Kill targets of the counting quests. */
    private static final int[] TARGETS = {0, 10, 0, 1, 5, 1, 0, 0, 0, 0, 0};
    /** The fighting stage each of quests 7 to 10 starts at, and the stage after its victory. */
    private static final int[] FIGHT_STAGE = {0, 0, 0, 0, 0, 0, 0, 4, 9, 5, 1};
    /**
     * startEscort succeeds only when all of these spawn.
     */
    private static final int ESCORTS = 4;
    /** How close Levi must be to accept or claim, the same reach as the board's preview. */
    private static final double LEVI_RANGE = 12.0D;
    /**
     * Compared squared against the horizontal distance to the wall point's block centre; height is
     * ignored.
     */
    private static final double ARRIVAL_RANGE = 16.0D;

    private LeviQuestSystem() {
    }

    // ---- state in tags ----

    public static String state(class_3222 player, int quest) {
        // With no state tag, quest 1 reads available and every other quest reads locked, so a
        // fresh player can start only quest 1.
        String value = value(player, quest, "");
        if (value != null) return value;
        return quest == 1 ? "available" : "locked";
    }

    private static void setState(class_3222 player, int quest, String state) {
        set(player, quest, "", state);
    }

    public static int number(class_3222 player, int quest, String key) {
        // A missing or unparsable value reads as 0, so counters and flags need no setup before
        // their first increment.
        String value = value(player, quest, "_" + key);
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    private static void setNumber(class_3222 player, int quest, String key, int number) {
        set(player, quest, "_" + key, Integer.toString(number));
    }

    /**
     * The trailing ':' keeps quest 1's prefix from matching quest 10 tags, and keeps the state key
     * from matching keyed tags such as "_progress".
     */
    private static String value(class_1297 player, int quest, String key) {
        String prefix = PREFIX + quest + key + ":";
        for (String tag : player.method_5752()) {
            if (tag.startsWith(prefix)) return tag.substring(prefix.length());
        }
        return null;
    }

    private static void set(class_1297 player, int quest, String key, String value) {
        String prefix = PREFIX + quest + key + ":";
        // Every tag with this prefix is dropped before the new one is added, which keeps one value
        // per key; a null value only clears.
        player.method_5752().removeIf(tag -> tag.startsWith(prefix));
        if (value != null) player.method_5780(prefix + value);
    }

    // ---- talking and the board ----

    /** Talking to Levi: syncs the quest state and opens the board on the client. */
    public static void talk(class_3222 player) {
        sync(player, true);
    }

    /** Join hook: the client gets the state without opening the board. */
    public static void onJoin(class_3222 player) {
        sync(player, false);
    }

    /**
     * With open true the client shows the board; with false it only refreshes its copy of the
     * state.
     */
    public static void sync(class_3222 player, boolean open) {
        ServerPlayNetworking.send(player, new LeviQuestPayloads.Sync(snapshot(player), open));
    }

    /** C2S receiver of LeviQuestPayloads.Action. */
    public static void handleAction(class_3222 player, String action) {
        // Actions look like "claim_7": the split falls at index 5, giving the verb "claim" and
        // quest 7. A non-numeric quest part returns here without a sync.
        int split = action.indexOf('_');
        int quest;
        try {
            quest = Integer.parseInt(action.substring(split + 1));
        } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
            return;
        }
        // Keeps the quest number inside TARGETS and FIGHT_STAGE before any state is read.
        if (quest < 1 || quest > QUESTS) return;
        boolean done = switch (action.substring(0, split)) {
            case "accept" -> accept(player, quest);
            case "claim" -> claim(player, quest);
            default -> false;
        };
        // The board is re-synced after every parsed action, refused or not. A refusal also shows a
        // message with the overlay flag set.
        sync(player, false);
        if (!done) player.method_7353(class_2561.method_43471("message.calnonor.levi.refused"), true);
    }

    private static boolean nearLevi(class_3222 player) {
        // The player's box is grown by 12 on every axis, so the reach is a cube, and any Levi NPC
        // inside it counts.
        return !player.method_37908().method_18467(LeviQuestNpcEntity.class, player.method_5829().method_1014(LEVI_RANGE)).isEmpty();
    }

    public static boolean accept(class_3222 player, int quest) {
        String state = state(player, quest);
        // A failed escort may be accepted again; every other quest can start only from available.
        boolean retry = quest == 6 && "failed".equals(state);
        if (!nearLevi(player) || !("available".equals(state) || retry)) return false;
        if (quest == 2) {
            setState(player, 2, "searching");
        } else if (quest == 6) {
            // If the escort cannot spawn, the quest state stays as it was and the action is
            // refused.
            if (!startEscort(player)) return false;
            setState(player, 6, "active");
        } else {
            setNumber(player, quest, "progress", 0);
            // Fight quests set their starting stage; quest 8, for example, starts at stage 9.
            if (quest >= 7) setNumber(player, quest, "stage", FIGHT_STAGE[quest]);
            setState(player, quest, "active");
        }
        player.method_7353(class_2561.method_43471("message.calnonor.levi.accepted." + quest), false);
        return true;
    }

    public static boolean claim(class_3222 player, int quest) {
        String state = state(player, quest);
        // Quest 2 is claimed from carrying, every other quest from ready.
        boolean ready = quest == 2 ? "carrying".equals(state) : "ready".equals(state);
        if (!nearLevi(player) || !ready) return false;
        if (quest == 2) {
            // The survivor is handed over: it leaves the player's back and the world.
            for (class_1297 passenger : player.method_5685()) {
                // Only survivors riding this player are removed; other passengers stay.
                if (passenger instanceof RescueSurvivorEntity) passenger.method_31472();
            }
        } else if (quest == 6) {
            for (class_1297 escort : escorts(player)) escort.method_31472();
        } else if (quest == 9) {
            // The reward of quest 9 is the Ackerman awakening.
            CalnoNorAckermanAwakening.awaken(player);
        }
        setState(player, quest, "complete");
        // The next quest is unlocked only while it is still locked, so later progress is never
        // reset. Claiming quest 10 unlocks nothing.
        if (quest < QUESTS && "locked".equals(state(player, quest + 1))) setState(player, quest + 1, "available");
        player.method_7353(class_2561.method_43471("message.calnonor.levi.completed." + quest), false);
        return true;
    }

    // ---- quest 2: the survivor ----

    /** Sneak-use on a survivor while searching: the survivor climbs on the player's back. */
    public static boolean pickUpSurvivor(class_3222 player, RescueSurvivorEntity survivor) {
        // Refused unless quest 2 is searching and survivor.method_5854() is null. If method_5804
        // with the player then fails, nothing changes.
        if (!"searching".equals(state(player, 2)) || survivor.method_5854() != null) return false;
        if (!survivor.method_5804(player)) return false;
        set(player, 2, "_survivor", survivor.method_5477().getString().replace(";", ","));
        // The survivor's name was stored with ';' turned into ',' because the snapshot separates
        // its entries with ';'.
        setState(player, 2, "carrying");
        player.method_7353(class_2561.method_43471("message.calnonor.levi.survivor_found"), false);
        sync(player, false);
        return true;
    }

    // ---- quest 6: the escort ----

    private static boolean startEscort(class_3222 player) {
        // Only possible in a server world.
        if (!(player.method_37908() instanceof class_3218 level)) return false;
        // Any earlier escorts of this player are removed first, so a retry after failure does not
        // leave extra NPCs.
        for (class_1297 old : escorts(player)) old.method_31472();
        int x = (int) Math.floor(player.method_23317());
        int z = (int) Math.floor(player.method_23321());
        // The destination is the nearest wall ring, straight along the player's bearing from the
        // centre of Paradis.
        double distance = Math.sqrt((double) x * x + (double) z * z);
        // Picks the WALL_RADII entry closest to the player's distance from the origin; on a tie
        // the lower index stays.
        int nearest = 0;
        for (int i = 1; i < WallCarrierRosterManager.WALL_RADII.length; i++) {
            if (Math.abs(distance - WallCarrierRosterManager.WALL_RADII[i])
                    < Math.abs(distance - WallCarrierRosterManager.WALL_RADII[nearest])) nearest = i;
        }
        int radius = WallCarrierRosterManager.WALL_RADII[nearest];
        String wall = WallCarrierRosterManager.WALL_IDS[nearest];
        // At the origin the bearing falls back to 0, the positive x direction. Otherwise, a player
        // at x=0, z=-500 gives atan2(-500, 0) = -π/2, so the wall point is (0, -radius).
        double angle = x == 0 && z == 0 ? 0.0D : Math.atan2(z, x);
        int wx = (int) Math.round(Math.cos(angle) * radius);
        int wz = (int) Math.round(Math.sin(angle) * radius);
        List<ScoutEscortNpcEntity> spawned = new ArrayList<>();
        for (int i = 0; i < ESCORTS; i++) {
            ScoutEscortNpcEntity escort = CalnoNorAotEntities.SCOUT_ESCORT_NPC.method_5883(level);
            if (escort == null) break;
            // The four escorts stand at the corners around the player: i=0 at (+1.5, +1.5), 1 at
            // (-1.5, +1.5), 2 at (+1.5, -1.5) and 3 at (-1.5, -1.5).
            escort.method_5808(player.method_23317() + (i % 2 == 0 ? 1.5D : -1.5D), player.method_23318(),
                    player.method_23321() + (i < 2 ? 1.5D : -1.5D), player.method_36454(), 0.0F);
            escort.method_5971();
            escort.method_5780(TAG_ESCORT + player.method_5667());
            if (level.method_8649(escort)) spawned.add(escort);
        }
        // All or nothing: any partial spawn is removed, and no destination is written.
        if (spawned.size() < ESCORTS) {
            spawned.forEach(class_1297::method_31472);
            return false;
        }
        set(player, 6, "_dest", wall);
        // The wall point is stored as block coordinates for tick() and the snapshot to read.
        setNumber(player, 6, "wx", wx);
        setNumber(player, 6, "wz", wz);
        return true;
    }

    private static List<class_1297> escorts(class_3222 player) {
        List<class_1297> found = new ArrayList<>();
        if (!(player.method_37908() instanceof class_3218 level)) return found;
        String tag = TAG_ESCORT + player.method_5667();
        // Scans every entity in the world. tick() calls this once per server tick for each player
        // with an active escort.
        for (class_1297 entity : level.method_27909()) {
            if (entity instanceof ScoutEscortNpcEntity && entity.method_5752().contains(tag) && !entity.method_31481()) found.add(entity);
        }
        return found;
    }

    // ---- kills ----

    /**
     * ServerLivingEntityEvents.ALLOW_DAMAGE: passes every hit on a pure titan to
     * recordDannyFinalPureTitanDamage. Never refuses.
     */
    public static boolean onDamage(class_1309 target, class_1282 source, float amount) {
        // Returning true lets the damage go ahead in every case.
        if (CalnoNorPureTitanCompat.isPureTitan(target)) recordDannyFinalPureTitanDamage(target, source, amount);
        return true;
    }

    /** A hit on a pure titan: a final one (at least its health) counts as the player's kill. */
    public static void recordDannyFinalPureTitanDamage(class_1309 target, class_1282 source, float amount) {
        // A hit is final only when its amount is at least the titan's current method_6032 value;
        // for example, 30 on 25 counts and 20 does not.
        if (target == null || amount < target.method_6032() || !(target.method_37908() instanceof class_3218 level)) return;
        class_3222 player = VillagerShifterManager.resolvePlayer(level, source);
        if (player != null) recordFinalNapeKill(player, target);
    }

    /** The killing cut on a titan, credited once per titan to the player's active quests. */
    public static void recordFinalNapeKill(class_3222 killer, class_1309 target) {
        // When the credited tag was already present, the add returns false and nothing is counted
        // again.
        if (killer == null || target == null || !target.method_5780(TAG_CREDITED)) return;
        boolean changed = false;
        // One titan can advance several quests: a pure titan counts for quest 1, an abnormal for
        // quest 4, and shifter types for the quests below.
        if (CalnoNorPureTitanCompat.isPureTitan(target)) changed |= count(killer, 1);
        if (target instanceof AbnormalTitanEntity || target instanceof CrawlingAbnormalTitanEntity) changed |= count(killer, 4);
        changed |= creditShifter(killer, target);
        // Sync is sent only when some quest actually changed.
        if (changed) sync(killer, false);
    }

    /**
     * After a hit on a shifter titan: a titan nobody shifted into that is now dead or defeated counts
     * as beaten by the player behind the hit.
     */
    public static void afterMissionTargetDamage(class_1309 target, class_1282 source) {
        if (target == null || !(target.method_37908() instanceof class_3218 level)) return;
        // A titan with a shifter UUID is someone's shifted form and never counts here.
        if (target instanceof ShifterTitan shifter && shifter.getShifterUUID() != null) return;
        // A living titan counts only once AdditionalBalance204 marks it defeated.
        if (target.method_5805() && !AdditionalBalance204.defeated(target)) return;
        class_3222 player = VillagerShifterManager.resolvePlayer(level, source);
        if (player != null) recordFinalNapeKill(player, target);
    }

    private static boolean count(class_3222 player, int quest) {
        if (!"active".equals(state(player, quest))) return false;
        // Kills count only while the quest is active, so extra kills after it turns ready are
        // ignored. Quest 1 turns ready on the 10th pure titan, since TARGETS[1] is 10.
        int progress = number(player, quest, "progress") + 1;
        setNumber(player, quest, "progress", progress);
        if (progress >= TARGETS[quest]) ready(player, quest);
        return true;
    }

    /**
     * The shifter orders ask for the host mod's titans ("do Danny's AOT"), so the add-on's own
     * titans built on those bases do not count.
     */
    private static boolean creditShifter(class_3222 player, class_1309 target) {
        boolean changed = false;
        // Subclasses from this add-on are excluded by class name, so FourArmsTitanEntity does not
        // count for the Attack quest even though it extends AttackTitanEntity.
        if (target.getClass().getName().startsWith("calnonor.")) return false;
        if (target instanceof AttackTitanEntity) changed |= count(player, 3);
        if (target instanceof ArmoredTitanEntity) changed |= count(player, 5);
        if (target instanceof FemaleTitanEntity) changed |= fight(player, 7);
        if (target instanceof BeastTitanEntity) changed |= fight(player, 8);
        if (target instanceof ColossalTitanEntity) changed |= fight(player, 9);
        if ("active".equals(state(player, 10))) {
            // The first match wins, in the order colossal, female, armored, attack. Each kind is
            // set to 1 rather than incremented, so repeat kills of one kind add nothing.
            String kind = target instanceof ColossalTitanEntity ? "colossal" : target instanceof FemaleTitanEntity ? "female"
                    : target instanceof ArmoredTitanEntity ? "armored" : target instanceof AttackTitanEntity ? "attack" : null;
            if (kind != null) {
                setNumber(player, 10, kind, 1);
                // With colossal, female and armored recorded, one is left; the attack kill brings
                // it to 0 and wins the fight.
                if (finalRemaining(player) == 0) fight(player, 10);
                changed = true;
            }
        }
        return changed;
    }

    /** Quests 7 to 10: the fight is won; the stage moves on to the return to Levi. */
    private static boolean fight(class_3222 player, int quest) {
        if (!"active".equals(state(player, quest))) return false;
        // The stage moves one past its start: quest 9 goes from 5 to 6, and quest 10 from 1 to 2.
        setNumber(player, quest, "stage", FIGHT_STAGE[quest] + 1);
        ready(player, quest);
        return true;
    }

    private static void ready(class_3222 player, int quest) {
        setState(player, quest, "ready");
        // Each quest has its own message key.
        player.method_7353(class_2561.method_43471("message.calnonor.levi.ready." + quest), false);
    }

    private static int finalRemaining(class_3222 player) {
        // Each kind flag is 0 or 1, so the result runs from 4 down to 0.
        int remaining = 4;
        for (String kind : new String[]{"colossal", "female", "armored", "attack"}) remaining -= number(player, 10, kind);
        return remaining;
    }

    // ---- tick ----

    /** END_SERVER_TICK: escorts follow their player, arrive at the wall, or fall. */
    public static void tick(MinecraftServer server) {
        // Every online player is checked each server tick, but only an active escort is processed.
        for (class_3222 player : server.method_3760().method_14571()) {
            if (!"active".equals(state(player, 6))) continue;
            List<class_1297> escorts = escorts(player);
            int wx = number(player, 6, "wx");
            int wz = number(player, 6, "wz");
            int alive = 0;
            int arrived = 0;
            for (class_1297 escort : escorts) {
                // Dead escorts count toward neither alive nor arrived.
                if (!escort.method_5805()) continue;
                alive++;
                // Distances are measured to the centre of the wall block.
                double dx = escort.method_23317() - (wx + 0.5D);
                double dz = escort.method_23321() - (wz + 0.5D);
                if (dx * dx + dz * dz <= ARRIVAL_RANGE * ARRIVAL_RANGE) escort.method_5780(TAG_ESCORT_ARRIVED);
                // Escorts not yet arrived are sent after the player at speed 1.0 on every tick.
                if (escort.method_5752().contains(TAG_ESCORT_ARRIVED)) arrived++;
                else if (escort instanceof ScoutEscortNpcEntity mob) mob.method_5942().method_6335(player, 1.0D);
            }
            // The previous counts are read before being overwritten, so a change can trigger a
            // sync.
            int lastAlive = number(player, 6, "alive");
            int lastArrived = number(player, 6, "arrived");
            setNumber(player, 6, "alive", alive);
            setNumber(player, 6, "arrived", arrived);
            // With every escort dead the quest fails, and accept allows a retry. A single arrived
            // escort is enough to make it ready.
            if (alive == 0) {
                setState(player, 6, "failed");
                player.method_7353(class_2561.method_43471("message.calnonor.levi.escort_failed"), false);
            } else if (arrived > 0) {
                ready(player, 6);
            }
            // Once the quest fails or turns ready it is no longer active, so the forced sync for
            // those cases is sent only once.
            if (alive != lastAlive || arrived != lastArrived || alive == 0 || arrived > 0) sync(player, false);
        }
    }

    // ---- the snapshot the client reads ----

    /** "key=value" entries joined by ';', read by LeviQuestClientState. */
    public static String snapshot(class_3222 player) {
        Map<String, String> out = new LinkedHashMap<>();
        // current becomes the first quest that is neither locked nor complete; if no such quest
        // exists it stays at 10. Example: quests 1 to 3 complete and 4 active gives 4.
        int current = QUESTS;
        int unlocked = 0;
        for (int quest = 1; quest <= QUESTS; quest++) {
            String state = state(player, quest);
            out.put("q" + quest, state);
            if (!"locked".equals(state)) unlocked++;
            if (!"complete".equals(state) && current == QUESTS && !"locked".equals(state)) current = quest;
            // Progress and target are sent only for the counting quests 1, 3, 4 and 5.
            if (TARGETS[quest] > 0) {
                out.put("p" + quest, Integer.toString(number(player, quest, "progress")));
                out.put("t" + quest, Integer.toString(TARGETS[quest]));
            }
            if (quest >= 7) out.put("s" + quest, Integer.toString(number(player, quest, "stage")));
        }
        out.put("current", Integer.toString(current));
        out.put("unlocked", Integer.toString(unlocked));
        String survivor = value(player, 2, "_survivor");
        out.put("survivor", survivor == null ? "" : survivor);
        String dest = value(player, 6, "_dest");
        out.put("dest", dest == null ? "" : dest);
        // The wall coordinates are sent only after an escort has been started.
        if (dest != null) {
            out.put("wx6", Integer.toString(number(player, 6, "wx")));
            out.put("wz6", Integer.toString(number(player, 6, "wz")));
        }
        out.put("alive6", Integer.toString(number(player, 6, "alive")));
        out.put("arrived6", Integer.toString(number(player, 6, "arrived")));
        for (String kind : new String[]{"colossal", "female", "armored", "attack"}) {
            out.put(kind + "10", Integer.toString(number(player, 10, kind)));
        }
        out.put("awakened", Boolean.toString(CalnoNorAckermanAwakening.isServerAwakened(player.method_5667())));
        StringBuilder text = new StringBuilder();
        // Entries are joined in insertion order, for example "q1=complete;q2=searching;...".
        out.forEach((key, value) -> text.append(text.length() == 0 ? "" : ";").append(key).append('=').append(value));
        return text.toString();
    }
}
