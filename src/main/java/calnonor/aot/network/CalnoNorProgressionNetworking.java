package calnonor.aot.network;

import java.util.List;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorGameRules;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.levels.MaxLevelRule;
import calnonor.aot.odm.OdmDifficultyRule;
import calnonor.aot.progression.CalnoNorPlayerProgression;

/**
 * Server side of the career: the division and unlock requests, the sync of the career to the
 * client, and keeping it on join and respawn. The kill hooks are CalnoNorProgressionRewards'.
 */
public final class CalnoNorProgressionNetworking {
    /** Tag prefixes of what the career keeps on the player. */
    private static final List<String> CAREER_TAGS = List.of(CalnoNorPlayerProgression.XP_TAG,
            CalnoNorPlayerProgression.DIVISION_TAG, CalnoNorPlayerProgression.SKILL_TAG);

    private CalnoNorProgressionNetworking() {}

    /**
     * Receivers and hooks. The payload types must be registered first
     * (CalnoNorProgressionPayloads.register).
     */
    public static void register() {
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorProgressionPayloads.ChooseDivision.TYPE, (payload, context) -> {
            // A refused choice still resyncs, so the client shows the real state.
            if (!CalnoNorPlayerProgression.chooseDivision(context.player(), payload.division())) sync(context.player(), false);
        });
        ServerPlayNetworking.registerGlobalReceiver(CalnoNorProgressionPayloads.UnlockProgressionSkill.TYPE, (payload, context) -> {
            if (!CalnoNorPlayerProgression.unlock(context.player(), payload.skillId())) sync(context.player(), false);
        });
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> sync(handler.field_14140, false));
        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> {
            copy(oldPlayer, newPlayer, CAREER_TAGS);
            sync(newPlayer, false);
        });
    }

    /**
     * Carries the tags with these prefixes over to the respawned player, replacing the ones it
     * had. Skipped for the same object, whose tags would be cleared before they are read.
     */
    public static void copy(class_3222 oldPlayer, class_3222 newPlayer, List<String> prefixes) {
        if (oldPlayer == null || newPlayer == null || oldPlayer == newPlayer) return;
        List<String> stale = newPlayer.method_5752().stream().filter(tag -> matches(tag, prefixes)).toList();
        stale.forEach(newPlayer::method_5738);
        oldPlayer.method_5752().stream().filter(tag -> matches(tag, prefixes)).toList().forEach(newPlayer::method_5780);
    }

    private static boolean matches(String tag, List<String> prefixes) {
        for (String prefix : prefixes) {
            if (tag.startsWith(prefix)) return true;
        }
        return false;
    }

    /**
     * Sends the player's whole career; skipped for clients that cannot receive it. With openScreen
     * the client shows the career screen.
     */
    public static void sync(class_3222 player, boolean openScreen) {
        if (player == null || !ServerPlayNetworking.canSend(player, CalnoNorProgressionPayloads.SyncProgression.TYPE)) return;
        boolean customHud = player.method_51469() == null
                || player.method_51469().method_8450().method_8355(CalnoNorGameRules.CUSTOM_HUD);
        ServerPlayNetworking.send(player, new CalnoNorProgressionPayloads.SyncProgression(
                CalnoNorPlayerProgression.getLevel(player),
                CalnoNorPlayerProgression.totalXp(player),
                CalnoNorPlayerProgression.xpIntoLevel(player),
                CalnoNorPlayerProgression.xpNeeded(player),
                CalnoNorPlayerProgression.skillPoints(player),
                CalnoNorPlayerProgression.division(player).id(),
                CalnoNorFamilySystem.family(player).id(),
                CalnoNorPlayerProgression.legendary(player),
                String.join(",", CalnoNorPlayerProgression.ownedSkills(player)),
                OdmDifficultyRule.mode(player),
                MaxLevelRule.limit(player),
                customHud,
                openScreen));
    }

    public static void syncAll(MinecraftServer server) {
        if (server == null) return;
        for (class_3222 player : server.method_3760().method_14571()) sync(player, false);
    }
}
