package calnonor.aot;

import daot.TitanPowerData;
import daot.TitanPowerHelper;
import daot.TitanPowerType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.network.CalnoNorTitanMenuPayloads;
import calnonor.aot.progression1980.ProgressionRule1980;

/**
 * Passes titan powers from one player (the one giving them up) to another (the successor) while the
 * calnonorTitanInheritance rule is on. A player killed by another player, or by a titan another
 * player rides, hands the earned powers to that player. With several powers on offer the successor
 * picks one on the inheritance screen ("/calnonor inherit <titan>"); switching the rule off ends
 * every open choice.
 */
public final class MultiplayerTitanInheritanceManager {
    /**
     * Open choices, keyed by the successor's UUID.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    private MultiplayerTitanInheritanceManager() {}

    /**
     * The hand-over runs when the killed player respawns, with the new player entity as the giver;
     * stopping the server drops its open choices.
     */
    public static void register() {
        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> {
            if (!alive) onDeath(oldPlayer, newPlayer);
        });
        ServerLifecycleEvents.SERVER_STOPPED.register(MultiplayerTitanInheritanceManager::shutdown);
    }

    /**
     * The killer is the player who dealt the last hit, directly or from the titan they ride.
     */
    static void onDeath(class_3222 dead, class_3222 respawned) {
        class_1309 attacker = dead == null ? null : dead.method_6065();
        class_3222 killer = attacker instanceof class_3222 player ? player
                : attacker != null && attacker.method_31483() instanceof class_3222 rider ? rider : null;
        if (killer == null || killer == dead || killer == respawned) return;
        startSession(respawned, killer, transferableTitans(respawned));
    }

    /**
     * The powers the player really earned, so free progression never hands out powers.
     */
    public static List<String> transferableTitans(class_3222 player) {
        return player == null ? List.of() : new ArrayList<>(ProgressionRule1980.earnedTitans(player));
    }

    /**
     * A single power is transferred at once. Several open a choice for the successor. False when
     * nothing can be inherited or the successor already has a choice open.
     */
    public static boolean startSession(class_3222 immortal, class_3222 successor, List<String> powers) {
        if (immortal == null || successor == null || immortal == successor || powers == null || powers.isEmpty()) {
            return false;
        }
        MinecraftServer server = successor.method_5682();
        if (!CalnoNorGameRules.titanInheritance(server) || !CalnoNorTitanEligibility.requireEligible(successor)
                || SESSIONS.containsKey(successor.method_5667())) {
            return false;
        }
        if (powers.size() == 1) return transfer(server, immortal, successor, powers.get(0));
        SESSIONS.put(successor.method_5667(), new Session(server, immortal.method_5667(), List.copyOf(powers)));
        CalnoNorTitanMenuPayloads.InheritanceChoices choices = new CalnoNorTitanMenuPayloads.InheritanceChoices(
                "Choose the titan to inherit from " + immortal.method_5477().getString(),
                "The choice is final; the other titans stay with their holder.", String.join(",", powers));
        if (ServerPlayNetworking.canSend(successor, choices.method_56479())) ServerPlayNetworking.send(successor, choices);
        return true;
    }

    /**
     * The successor's pick. Ends the choice with the picked power; the choice stays open when the
     * pick is not one of its powers, and ends without a transfer when the giver has left.
     */
    public static boolean choose(class_3222 successor, String power) {
        if (successor == null) return false;
        Session session = SESSIONS.get(successor.method_5667());
        if (session == null || !session.powers().contains(power)) return false;
        SESSIONS.remove(successor.method_5667());
        class_3222 immortal = session.server().method_3760().method_14602(session.immortal());
        return immortal != null && transfer(session.server(), immortal, successor, power);
    }

    /**
     * Moves a titan mod power: the giver loses the power and its tag, and the successor is granted
     * it through the titan mod. Other ids are handled by their own progress classes and give false
     * here.
     */
    public static boolean transfer(MinecraftServer server, class_3222 from, class_3222 to, String titan) {
        if (server == null || from == null || to == null || from == to || !CalnoNorGameRules.titanInheritance(server)) {
            return false;
        }
        TitanPowerType power = CalnoNorTitanMenuServer.nativePower(titan);
        if (power == null || !CalnoNorTitanMenuServer.holdsNative(from, power)
                || CalnoNorTitanMenuServer.holdsNative(to, power) || !CalnoNorTitanEligibility.canHoldTitan(to)) {
            return false;
        }
        TitanPowerData data = TitanPowerData.get(from.method_51469());
        if (data.getPower(from.method_5667()) == power) data.setPower(from.method_5667(), null);
        from.method_5738(power.getTagName());
        TitanPowerHelper.grantPowerToPlayer(to, power, to.method_51469());
        // Clears the giver's selection only if it pointed at this titan, and fills the successor's
        // only when it is blank.
        if (titan.equals(CalnoNorTitanSelection.getSelected(from))) CalnoNorTitanSelection.setSelected(from, "");
        if (CalnoNorTitanSelection.getSelected(to).isBlank()) CalnoNorTitanSelection.setSelected(to, titan);
        CalnoNorTitanMenuServer.syncLoginState(from);
        CalnoNorTitanMenuServer.syncLoginState(to);
        return true;
    }

    /**
     * Drops every open choice of this server and tells the online successors.
     */
    public static void shutdown(MinecraftServer server) {
        SESSIONS.entrySet().removeIf(entry -> {
            if (entry.getValue().server() != server) return false;
            class_3222 successor = server.method_3760().method_14602(entry.getKey());
            if (successor != null) {
                successor.method_7353(class_2561.method_43471("message.calnonor.inheritance.disabled"), false);
            }
            return true;
        });
    }

    private record Session(MinecraftServer server, UUID immortal, List<String> powers) {
    }
}
