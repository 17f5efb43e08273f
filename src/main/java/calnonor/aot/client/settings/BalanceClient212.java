/*
 * Drives the client side of the balance editor. It sends a snapshot request and shows a waiting
 * status screen, then turns the matching reply into an editable BalanceScreen212, a status screen
 * or an updated local settings copy. All state is static and shared by every call. open and save
 * tag their payloads with the id kept in pending, and receive acts only while that id and the
 * waiting screen still match. Disconnecting resets it all.
 */
package calnonor.aot.client.settings;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

import calnonor.aot.client.rules.RuleBookScreen211;
import calnonor.aot.client.rules.RuleMenuClient210;
import calnonor.aot.client.rules.RuleMenuStatus210;
import calnonor.aot.config1980.ConfigNavigation1980;
import calnonor.aot.settings.BalancePayloads212;
import calnonor.aot.settings.BalanceSettings212;
import calnonor.daotcompat.CalnoNorConfigClient223;

@Environment(EnvType.CLIENT)
public final class BalanceClient212 implements ClientModInitializer {
    /**
     * sequence only grows, so each id built as Long.MIN_VALUE plus sequence is new within the
     * session; pending holds the id awaiting a reply, with 0 meaning none.
     */
    private static long sequence, pending;
    /**
     * previousOrigin remembers which RETURN_TO_DAOT value the cached draft was opened under.
     */
    private static class_437 rules, previousOrigin;
    private static BalanceScreen212 draft;
    private static boolean saving;
    public static class_437 RETURN_TO_DAOT;

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(BalancePayloads212.Snapshot.TYPE, (payload, context) -> receive(context.client(), payload));
        // Clears the session state so a draft, pending id or return screen from one server does
        // not carry over to the next.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            BalanceSettings212.resetClient();
            previousOrigin = null;
            ConfigNavigation1980.clear();
            rules = null;
            draft = null;
            pending = 0L;
            saving = false;
            RETURN_TO_DAOT = null;
        });
    }

    public static void open(class_310 client, RuleBookScreen211 rules) {
        if (!ClientPlayNetworking.canSend(BalancePayloads212.Request.TYPE)) {
            client.method_1507(new RuleMenuStatus210(Long.MIN_VALUE + ++sequence, 6));
            return;
        }
        // A different rules screen or return target drops the cached draft, so a draft is reused
        // only from the same entry point.
        if (BalanceClient212.rules != rules || previousOrigin != RETURN_TO_DAOT) {
            previousOrigin = RETURN_TO_DAOT;
            BalanceClient212.rules = rules;
            draft = null;
        }
        if (draft != null) {
            client.method_1507(draft);
            return;
        }
        // Each fetch gets a fresh id, so a late reply to an older request fails the pending check
        // in receive.
        pending = Long.MIN_VALUE + ++sequence;
        saving = false;
        client.method_1507(new RuleMenuStatus210(pending, 8));
        ClientPlayNetworking.send(new BalancePayloads212.Request(pending));
    }

    public static void reload(class_310 client) {
        draft = null;
        saving = false;
        pending = 0L;
        // Passing null leaves rules null afterwards, so rules() then falls back to
        // RuleMenuClient210.open.
        open(client, null);
    }

    public static void rules(class_310 client) {
        if (rules != null) client.method_1507(rules);
        else {
            client.method_1507(null);
            RuleMenuClient210.open(client);
        }
    }

    public static void close(class_310 client) {
        draft = null;
        rules = null;
        pending = 0L;
        saving = false;
        // RETURN_TO_DAOT is read before it is cleared; in the other order the call would get null.
        client.method_1507(RETURN_TO_DAOT);
        RETURN_TO_DAOT = null;
    }

    public static void save(class_310 client, BalanceScreen212 screen) {
        // Nothing is sent while a commit is in flight, while the model is invalid or carries an
        // error, or when no field differs from the snapshot.
        if (saving || !screen.model().valid() || screen.model().changes().isEmpty()) return;
        if (!ClientPlayNetworking.canSend(BalancePayloads212.Commit.TYPE)) {
            screen.model().error("unavailable");
            return;
        }
        // The commit takes its id from the screen, and the reply is checked against that id.
        pending = screen.request();
        saving = true;
        client.method_1507(new RuleMenuStatus210(pending, 9));
        ClientPlayNetworking.send(new BalancePayloads212.Commit(pending, screen.model().changes()));
    }

    public static void receive(class_310 client, BalancePayloads212.Snapshot snapshot) {
        if (CalnoNorConfigClient223.receiveSnapshot(snapshot)) return;
        if (client.field_1724 == null || client.field_1687 == null) return;
        // Status 9 updates the local copy whether or not a request is pending; values that fail
        // validation are dropped and the screen is left alone.
        if (snapshot.status() == 9) {
            try { BalanceSettings212.syncClient(snapshot.values()); } catch (IllegalArgumentException ignored) { return; }
            return;
        }
        // Only answer the request the current status screen is still waiting for
        if (snapshot.request() != pending || !(client.field_1755 instanceof RuleMenuStatus210 waiting)
            || waiting.request() != pending || !waiting.waiting()) return;
        if (snapshot.status() == 0) {
            draft = new BalanceScreen212(pending, snapshot.values());
            client.method_1507(draft);
        } else if (snapshot.status() == 1) {
            BalanceSettings212.syncClient(snapshot.values());
            client.field_1724.method_7353(class_2561.method_43471("ui.calnonor.balance.saved"), true);
            close(client);
        } else if (saving && draft != null) {
            saving = false;
            draft.model().error(snapshot.status() == 3 ? "conflict"
                : snapshot.status() == 5 ? "expired"
                : snapshot.status() == 8 ? "io_error" : "invalid");
            if (snapshot.status() == 2) close(client);
            else client.method_1507(draft);
        } else {
            pending = 0L;
            client.method_1507(new RuleMenuStatus210(snapshot.request(), snapshot.status()));
        }
    }
}
