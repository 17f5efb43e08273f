/*
 * Defines the three balance menu messages, a request, a commit and a snapshot, each with a codec
 * made with method_56437. Commits and snapshots share read and write for their lists of name and
 * value pairs. The list size and string lengths are bounded on both sides, and the snapshot
 * decoder also rejects any status outside 0 to 9.
 */
package calnonor.aot.settings;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import calnonor.aot.rules.RuleMenuPayloads210;

public final class BalancePayloads212 {
    /**
     * Upper bound on entries in one list, checked both when reading and when writing.
     */
    public static final int LIMIT = 2048;

    public record Request(long request) implements class_8710 {
        public static final class_8710.class_9154<Request> TYPE = id("balance212_request");
        public static final class_9139<class_9129, Request> CODEC = class_9139.method_56437(
                (buffer, payload) -> buffer.writeLong(payload.request),
                buffer -> new Request(buffer.readLong())
        );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    public record Commit(long request, List<RuleMenuPayloads210.Value> values) implements class_8710 {
        public static final class_8710.class_9154<Commit> TYPE = id("balance212_commit");
        public static final class_9139<class_9129, Commit> CODEC = class_9139.method_56437(
                (buffer, payload) -> {
                    buffer.writeLong(payload.request);
                    write(buffer, payload.values);
                },
                buffer -> new Commit(buffer.readLong(), read(buffer))
        );

        public Commit {
            // List.copyOf makes the stored list unmodifiable and throws on a null list or a null
            // entry, so a decoded or built commit never holds nulls.
            values = List.copyOf(values);
        }

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    public record Snapshot(long request, int status, List<RuleMenuPayloads210.Value> values) implements class_8710 {
        public static final class_8710.class_9154<Snapshot> TYPE = id("balance212_snapshot");
        public static final class_9139<class_9129, Snapshot> CODEC = class_9139.method_56437(
                (buffer, payload) -> {
                    buffer.writeLong(payload.request);
                    buffer.method_10804(payload.status);
                    write(buffer, payload.values);
                },
                buffer -> {
                    long request = buffer.readLong();
                    int status = buffer.method_10816();
                    // Statuses 0 to 9 cover every code the server sends, including 8 for save
                    // errors and 9 for broadcasts.
                    if (status < 0 || status > 9) {
                        throw new DecoderException("Invalid balance status");
                    }
                    return new Snapshot(request, status, read(buffer));
                }
        );

        public Snapshot {
            values = List.copyOf(values);
        }

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    private static <T extends class_8710> class_8710.class_9154<T> id(String path) {
        // Every id is made under the "re-legal-aot" namespace with the given path.
        return new class_8710.class_9154<>(class_2960.method_60655("re-legal-aot", path));
    }

    private static List<RuleMenuPayloads210.Value> read(class_9129 buffer) {
        int count = buffer.method_10816();
        // The count is checked before the list is sized, so a negative or huge count cannot
        // allocate a large list.
        if (count < 0 || count > LIMIT) {
            throw new DecoderException("Invalid balance entry count");
        }
        List<RuleMenuPayloads210.Value> values = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            values.add(new RuleMenuPayloads210.Value(
                    buffer.method_10800(128),
                    buffer.method_10800(24)
            ));
        }
        return values;
    }

    private static void write(class_9129 buffer, List<RuleMenuPayloads210.Value> values) {
        // Checked before anything is written, so an oversize list leaves the buffer untouched.
        if (values.size() > LIMIT) {
            throw new IllegalArgumentException("Too many balance values");
        }
        buffer.method_10804(values.size());
        for (RuleMenuPayloads210.Value value : values) {
            buffer.method_10788(value.name(), 128);
            buffer.method_10788(value.value(), 24);
        }
    }

    private BalancePayloads212() {
    }
}
