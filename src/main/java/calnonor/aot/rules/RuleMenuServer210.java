/*
 * Serves a menu that lets a player see and edit the values returned by RuleMenuRules210.values.
 * open builds a snapshot of the values and stores a per-player Session that remembers the request
 * id, the level, an expiry and the values as first seen. commit checks that session, validates
 * every change before applying any of them, and then answers with a fresh snapshot whose status
 * tells the client what happened. Sessions live in one static map keyed by method_5667, and clear
 * and disconnect drop them.
 */
package calnonor.aot.rules;

import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1928;
import net.minecraft.class_2168;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class RuleMenuServer210 {
    /**
     * Added to the level's method_8510 counter when a session is stored, so a session expires once
     * that counter has moved 6000 past the value it had at the snapshot.
     */
    private static final long LIFETIME = 20L * 300L;
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    private RuleMenuServer210() {
    }

    /**
     * Drops every session at once, so any commit sent after this answers with status 5.
     */
    public static void clear() {
        SESSIONS.clear();
    }

    public static void disconnect(class_3222 player) {
        SESSIONS.remove(player.method_5667());
    }

    public static RuleMenuPayloads210.Snapshot open(class_3222 player, long request) {
        return snapshot(player, request, 0);
    }

    /**
     * Status 2 carries no values, and the player's session is removed so an earlier snapshot
     * cannot be committed later.
     */
    private static RuleMenuPayloads210.Snapshot denied(class_3222 player, long request) {
        disconnect(player);
        return new RuleMenuPayloads210.Snapshot(request, 2, List.of());
    }

    /**
     * Builds every reply, so each answer repeats the permission check and carries the values as
     * they are now.
     */
    private static RuleMenuPayloads210.Snapshot snapshot(class_3222 player, long request, int status) {
        if (!player.method_5687(2)) {
            return denied(player, request);
        }

        class_3218 level = player.method_51469();
        List<RuleMenuPayloads210.Value> values = RuleMenuRules210.values(level.method_8450());
        // Too many values or an over-long name or value gives status 6 with an empty list, and no
        // session is stored for that reply.
        if (values.size() > 512 || values.stream()
                .anyMatch(value -> value.name().length() > 128 || value.value().length() > 256)) {
            return new RuleMenuPayloads210.Snapshot(request, 6, List.of());
        }

        // Stored for every other status, including error replies from commit, so a reply with
        // status 3, 4 or 5 already opens a new session under the same request id.
        SESSIONS.put(player.method_5667(), new Session(request, level, level.method_8510() + LIFETIME, RuleMenuRules210.index(values)));
        return new RuleMenuPayloads210.Snapshot(request, status, values);
    }

    public static RuleMenuPayloads210.Snapshot commit(class_3222 player, RuleMenuPayloads210.Commit commit) {
        if (!player.method_5687(2)) {
            return denied(player, commit.request());
        }

        Session session = SESSIONS.get(player.method_5667());
        class_3218 level = player.method_51469();
        // A missing session, a different request id, a different level or an expired session
        // counts as stale and gets status 5.
        if (session == null || session.request != commit.request() || session.level != level
                || level.method_8510() > session.expires) {
            return snapshot(player, commit.request(), 5);
        }
        if (commit.changes().size() > 512) {
            return snapshot(player, commit.request(), 4);
        }

        Map<String, RuleMenuRules210.Definition> definitions = RuleMenuRules210.definitions();
        List<Update> updates = new ArrayList<>();
        Set<String> names = new HashSet<>();
        class_1928 rules = level.method_8450();
        // The first bad change returns at once and nothing is applied, because the updates are
        // only collected here; for example, two changes naming the same rule fail at names.add and
        // give status 4.
        for (RuleMenuPayloads210.Value change : commit.changes()) {
            RuleMenuRules210.Definition definition = definitions.get(change.name());
            if (definition == null || !names.add(change.name()) || !session.original.containsKey(change.name())) {
                return snapshot(player, commit.request(), 4);
            }

            class_1928.class_4315<?> rule = rules.method_20746(definition.key());
            String current = rule.method_20779();
            // A change that matches the current value is skipped, so resending unchanged values
            // never counts as a conflict.
            if (current.equals(change.value())) {
                continue;
            }
            // If the value changed after the snapshot was taken, status 3 is returned instead of
            // overwriting it.
            if (!current.equals(session.original.get(change.name()))) {
                return snapshot(player, commit.request(), 3);
            }

            try {
                // Parsing runs now so that any failure, whatever exception it throws, rejects the
                // whole commit with status 4 before any rule is touched.
                updates.add(new Update(rule, RuleMenuRules210.parse(definition, change.value(), player.method_5671())));
            } catch (Exception exception) {
                return snapshot(player, commit.request(), 4);
            }
        }

        // Runs only after every change has passed its checks, so a commit is applied in full or
        // not at all.
        for (Update update : updates) {
            update.rule.method_20780(update.context, "value");
        }
        // Status 1 also stores a session holding the new values, so the client can commit again
        // straight away.
        return snapshot(player, commit.request(), 1);
    }

    private record Session(long request, class_3218 level, long expires, Map<String, String> original) {
    }

    private record Update(class_1928.class_4315<?> rule, CommandContext<class_2168> context) {
    }
}
