/*
 * Serves the balance menu, which lets a player read and change BalanceSettings212. Every reply
 * goes through snapshot, which re-checks permission and stores a Session holding the values shown,
 * but only for status 0 or 1. commit checks that session, builds the full next map of settings,
 * and saves it in one call, so the file is written in full or the commit fails.
 */
package calnonor.aot.settings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.slf4j.LoggerFactory;

import calnonor.aot.rules.RuleMenuPayloads210;

public final class BalanceServer212 {
    private static final long LIFETIME = 20L * 300L;
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();
    /**
     * Status sent when saving fails; the failure is logged.
     */
    public static final int IO_ERROR = 8;

    private BalanceServer212() {
    }

    public static void clear() {
        SESSIONS.clear();
    }

    public static void disconnect(class_3222 player) {
        SESSIONS.remove(player.method_5667());
    }

    public static BalancePayloads212.Snapshot open(class_3222 player, long request) {
        return snapshot(player, request, 0);
    }

    private static BalancePayloads212.Snapshot denied(class_3222 player, long request) {
        disconnect(player);
        return new BalancePayloads212.Snapshot(request, 2, List.of());
    }

    private static BalancePayloads212.Snapshot snapshot(class_3222 player, long request, int status) {
        if (!player.method_5687(2)) {
            return denied(player, request);
        }

        List<RuleMenuPayloads210.Value> values = BalanceSettings212.values();
        // Kept as a copy by name so later commits compare against exactly what this client was
        // shown.
        Map<String, String> original = new LinkedHashMap<>();
        for (RuleMenuPayloads210.Value value : values) {
            original.put(value.name(), value.value());
        }
        class_3218 level = player.method_51469();
        // Any other status removes the session, so after an error the client must send a new
        // request before it can commit again.
        if (status == 0 || status == 1) {
            SESSIONS.put(player.method_5667(), new Session(
                    request,
                    level,
                    level.method_8510() + LIFETIME,
                    Map.copyOf(original)
            ));
        } else {
            SESSIONS.remove(player.method_5667());
        }
        return new BalancePayloads212.Snapshot(request, status, values);
    }

    public static BalancePayloads212.Snapshot commit(class_3222 player, BalancePayloads212.Commit commit) {
        if (!player.method_5687(2)) {
            return denied(player, commit.request());
        }

        Session session = SESSIONS.get(player.method_5667());
        class_3218 level = player.method_51469();
        // A missing session, a different request id, a different level or an expired session gets
        // status 5, which also removes the session.
        if (session == null || session.request != commit.request() || session.level != level
                || level.method_8510() > session.expires) {
            return snapshot(player, commit.request(), 5);
        }
        if (commit.values().size() > BalancePayloads212.LIMIT) {
            return snapshot(player, commit.request(), 4);
        }

        // Starts from every current setting, so entries missing from the commit keep their values
        // when the whole map is saved.
        Map<String, String> next = new HashMap<>(BalanceSettings212.current());
        Set<String> seen = new HashSet<>();
        for (RuleMenuPayloads210.Value change : commit.values()) {
            BalanceSettings212.Definition definition = BalanceSettings212.definitions().get(change.name());
            // An unknown name, a repeated name or a name not in the snapshot rejects the whole
            // commit with status 4 before anything is saved.
            if (definition == null || !seen.add(change.name()) || !session.original.containsKey(change.name())) {
                return snapshot(player, commit.request(), 4);
            }

            String value;
            try {
                // validate returns the value to store, and an IllegalArgumentException from it
                // gives status 4.
                value = definition.validate(change.value());
            } catch (IllegalArgumentException exception) {
                return snapshot(player, commit.request(), 4);
            }

            String current = BalanceSettings212.text(change.name(), next);
            // If the stored value already equals the validated one, the change is skipped.
            if (current.equals(value)) {
                continue;
            }
            // For example, if a client was shown 1.0 and sends 2.0 while the stored value is now
            // 1.5, the value is not overwritten and status 3 is returned.
            if (!current.equals(session.original.get(change.name()))) {
                return snapshot(player, commit.request(), 3);
            }
            next.put(change.name(), value);
        }

        try {
            // Runs even when every change was skipped, so a commit with no changes still saves the
            // current map.
            BalanceSettings212.save(next);
        } catch (Exception exception) {
            LoggerFactory.getLogger("re-legal-aot").error("Cannot save balance settings", exception);
            return snapshot(player, commit.request(), IO_ERROR);
        }
        // Status 1 stores a new session with the saved values, so the client can keep editing.
        return snapshot(player, commit.request(), 1);
    }

    private record Session(long request, class_3218 level, long expires, Map<String, String> original) {
    }
}
