/*
 * Registers a boolean rule named calnonorTitanStatUpgrades with a default of true, and answers
 * whether it is on. On the server side the answer is read from the rule; otherwise it comes from
 * clientEnabled, which syncClient fills from a state string. Each change to the rule, and each
 * server start, runs changed, which records the server and its thread and then either applies
 * CalnoNorTitanBalance or calls NativeTitanBase211.restore before resyncing every listed player.
 */
package calnonor.aot.rules;

import java.lang.ref.WeakReference;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_1928;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.CalnoNorTitanMenuServer;
import calnonor.aot.balance.CalnoNorTitanBalance;

public final class TitanPointRule211 implements ModInitializer {
    public static final String NAME = "calnonorTitanStatUpgrades";
    public static final String STATE = "titan_stat_upgrades=";
    public static final class_1928.class_4313<class_1928.class_4310> KEY = GameRuleRegistry.register(
            NAME,
            class_1928.class_5198.field_24100,
            GameRuleFactory.createBooleanRule(true, (server, value) -> changed(server))
    );
    /**
     * Kept volatile because it is written and read outside the recorded server thread.
     */
    private static volatile boolean clientEnabled = true;
    private static WeakReference<MinecraftServer> active = new WeakReference<>(null);
    private static Thread serverThread;

    @Override
    public void onInitialize() {
        ServerLifecycleEvents.SERVER_STARTED.register(TitanPointRule211::started);
        ServerLifecycleEvents.SERVER_STOPPED.register(TitanPointRule211::stopped);
    }

    /**
     * A missing entity or level falls back to current; a level whose field_9236 is set uses
     * clientEnabled; otherwise that level's rule decides, and a missing rule counts as on.
     */
    public static boolean enabled(class_1297 entity) {
        if (entity == null || entity.method_37908() == null) {
            return current();
        }
        if (entity.method_37908().field_9236) {
            return clientEnabled;
        }
        class_1928.class_4310 rule = entity.method_37908().method_8450().method_20746(KEY);
        return rule == null || rule.method_20753();
    }

    public static boolean current() {
        MinecraftServer server = active.get();
        // The rule is only read on the thread recorded by started or changed, so any other thread
        // gets clientEnabled even while a server is active.
        if (server != null && Thread.currentThread() == serverThread && server.method_30002() != null) {
            class_1928.class_4310 rule = server.method_30002().method_8450().method_20746(KEY);
            return rule == null || rule.method_20753();
        }
        return clientEnabled;
    }

    public static boolean clientEnabled() {
        return clientEnabled;
    }

    public static void resetClient() {
        clientEnabled = true;
    }

    /**
     * Resets to on before parsing, so a null string or one with no matching entry leaves the
     * feature enabled.
     */
    public static void syncClient(String state) {
        clientEnabled = true;
        if (state == null) {
            return;
        }
        // Only the first matching entry counts, and only the exact text "false" turns it off; for
        // example "a=1;titan_stat_upgrades=false" gives false, and "titan_stat_upgrades=no" gives
        // true.
        for (String entry : state.split(";")) {
            if (entry.startsWith(STATE)) {
                clientEnabled = !entry.substring(STATE.length()).equals("false");
                return;
            }
        }
    }

    public static void started(MinecraftServer server) {
        active = new WeakReference<>(server);
        serverThread = Thread.currentThread();
        changed(server);
    }

    /**
     * Restores before clearing the reference, so nothing applied while the server ran is left
     * behind after it stops.
     */
    public static void stopped(MinecraftServer server) {
        NativeTitanBase211.restore();
        active.clear();
        serverThread = null;
    }

    public static void changed(MinecraftServer server) {
        if (server == null) {
            return;
        }
        // The server and thread are recorded before current is called, so the check below reads
        // this server's rule and not clientEnabled.
        active = new WeakReference<>(server);
        serverThread = Thread.currentThread();
        if (current()) {
            CalnoNorTitanBalance.applyToDannyConfig();
        } else {
            NativeTitanBase211.restore();
        }
        if (server.method_3760() != null) {
            for (class_3222 player : server.method_3760().method_14571()) {
                CalnoNorTitanMenuServer.syncUpgrades(player);
            }
        }
    }
}
