package calnonor.aot.progression;

import daot.ShifterTitan;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.balance.CalnoNorPlayerTitanOwner;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.network.CalnoNorProgressionNetworking;
import calnonor.aot.skill.CalnoNorSkillCatalog;

/**
 * Rewards for killing titans. The player who lands a hit on a titan is remembered for
 * PENDING_TICKS; if the titan dies in that window the player gets soldier XP, and when the player
 * was shifted into a titan, one mastery kill for that titan. Each titan is credited once.
 */
public final class CalnoNorProgressionRewards {
    /** 8 seconds. */
    public static final int PENDING_TICKS = 160;
    /** XP per recommended level of the titan killed; shifters give twice as much. */
    public static final int XP_PER_LEVEL = 10;

    private record Hit(class_3222 player, class_1297 attacker, long tick) {}

    private static final Map<class_1309, Hit> PENDING = new WeakHashMap<>();
    private static final Map<class_1309, Boolean> CREDITED = new WeakHashMap<>();
    private static long ticks;

    private CalnoNorProgressionRewards() {}

    /**
     * The damage and tick hooks, and the carry-over of titan kills and stat points on respawn.
     */
    public static void register() {
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(CalnoNorProgressionRewards::noteDamage);
        ServerTickEvents.END_SERVER_TICK.register(CalnoNorProgressionRewards::tick);
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> clear());
        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> CalnoNorProgressionNetworking.copy(
                oldPlayer, newPlayer, List.of(CalnoNorTitanProgression.KILLS_TAG, CalnoNorTitanUpgrades.TAG)));
    }

    /**
     * Damage hook (ServerLivingEntityEvents.ALLOW_DAMAGE): remembers who hit a titan. It never
     * blocks the damage.
     */
    public static boolean noteDamage(class_1309 titan, class_1282 source, float amount) {
        if (!CalnoNorProgressionCombat.isTitan(titan) || source == null) return true;
        class_1297 attacker = source.method_5529();
        class_3222 player = player(attacker);
        if (player != null && player != CalnoNorPlayerTitanOwner.rider(titan)) PENDING.put(titan, new Hit(player, attacker, ticks));
        return true;
    }

    /**
     * Called by the shifter titans after each hit: the hit is remembered, and a kill is credited at
     * once.
     */
    public static void afterShifterDamage(class_1309 titan, class_1282 source) {
        if (titan == null || source == null) return;
        noteDamage(titan, source, 0.0F);
        if (titan.method_29504()) creditPending(titan);
    }

    /**
     * Server tick: credits the remembered titans that have died and forgets hits that are too old.
     */
    public static void tick(MinecraftServer server) {
        ticks++;
        for (class_1309 titan : PENDING.keySet().toArray(new class_1309[0])) {
            Hit hit = PENDING.get(titan);
            if (hit == null) continue;
            if (titan.method_29504()) creditPending(titan);
            else if (ticks - hit.tick() > PENDING_TICKS || titan.method_31481()) PENDING.remove(titan);
        }
    }

    private static void creditPending(class_1309 titan) {
        Hit hit = PENDING.remove(titan);
        if (hit == null || CREDITED.containsKey(titan) || hit.player().method_31481()) return;
        CREDITED.put(titan, Boolean.TRUE);
        creditKill(hit.player(), hit.attacker(), titan);
    }

    /**
     * XP for the kill (times the family's XP multiplier), and a mastery kill for the titan the
     * player was shifted into, with a message for each titan skill that count unlocks.
     */
    public static void creditKill(class_3222 player, class_1297 attacker, class_1309 titan) {
        String key = attacker instanceof ShifterTitan ? CalnoNorTitanProgression.titanKeyFromEntity(attacker)
                : CalnoNorTitanProgression.transformedTitanForPlayer(player);
        if (!key.isEmpty()) {
            CalnoNorTitanProgression.addKill(player, key);
            int kills = CalnoNorTitanProgression.kills(player, key);
            // Tells the player about each skill this kill has just opened up.
            for (CalnoNorSkillCatalog.Skill skill : CalnoNorSkillCatalog.skillsFor(key)) {
                if (kills > 0 && CalnoNorTitanProgression.skillKillRequirement(key, skill.id()) == kills) {
                    player.method_7353(class_2561.method_43469("message.calnonor.mastery.skill_unlocked",
                            CalnoNorTitanProgression.skillComponent(skill.id()), kills), false);
                }
            }
            CalnoNorTitanMenuServer.syncUnlocks(player);
            CalnoNorTitanMenuServer.syncUpgrades(player);
        }
        int xp = XP_PER_LEVEL * CalnoNorProgressionCombat.recommendedLevel(titan) * (titan instanceof ShifterTitan ? 2 : 1);
        CalnoNorPlayerProgression.addXp(player, Math.round(xp * CalnoNorFamilySystem.xpMultiplier(player)));
        // The mastery state carries the player's level too, so it goes after the kill's XP.
        CalnoNorTitanMenuServer.syncMastery(player);
    }

    /**
     * The player behind a hit: the player itself, or the player riding the titan that hit.
     */
    private static class_3222 player(class_1297 attacker) {
        if (attacker instanceof class_3222 player) return player;
        return attacker instanceof ShifterTitan ? CalnoNorPlayerTitanOwner.rider(attacker) : null;
    }

    public static void clear() {
        PENDING.clear();
        CREDITED.clear();
        ticks = 0;
    }
}
