/*
 * Defines the rule-menu packets and their wire codecs. A Request carries only an id. A Commit adds
 * a list of name and value pairs, and a Snapshot adds a status code and a list. Lists share one
 * bounded encoding: a varint count, then each name and value as strings capped in length.
 */
package calnonor.aot.rules;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class RuleMenuPayloads210 {
    /**
     * Limits are enforced on both sides: write() refuses long lists, and read() rejects a count
     * outside 0..512.
     */
    public static final int MAX_RULES = 512;
    public static final int MAX_ID = 128;
    public static final int MAX_VALUE = 256;
    /**
     * Status codes sent in Snapshot. The decoder accepts only the range READY..UNAVAILABLE, which
     * is 0..6.
     */
    public static final int READY = 0, SAVED = 1, DENIED = 2, CONFLICT = 3, INVALID = 4, EXPIRED = 5, UNAVAILABLE = 6;

    private RuleMenuPayloads210() {
    }

    /**
     * Every packet id lives under the re-legal-aot namespace.
     */
    private static <T extends class_8710> class_8710.class_9154<T> id(String value) {
        return new class_8710.class_9154<>(class_2960.method_60655("re-legal-aot", value));
    }

    public record Value(String name, String value) {
    }

    /**
     * The count is checked before allocation, so a forged huge or negative size fails with
     * DecoderException. Names over 128 and values over 256 characters are also rejected by the
     * string reads.
     */
    private static List<Value> read(class_9129 buffer) {
        int size = buffer.method_10816();
        if (size < 0 || size > MAX_RULES) throw new DecoderException("Too many gamerules");
        List<Value> values = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            values.add(new Value(buffer.method_10800(MAX_ID), buffer.method_10800(MAX_VALUE)));
        }
        return values;
    }

    /**
     * Mirrors read(): a varint count, then name and value pairs with the same length caps.
     */
    private static void write(class_9129 buffer, List<Value> values) {
        if (values.size() > MAX_RULES) throw new IllegalArgumentException("Too many gamerules");
        buffer.method_10804(values.size());
        for (Value value : values) {
            buffer.method_10788(value.name(), MAX_ID);
            buffer.method_10788(value.value(), MAX_VALUE);
        }
    }

    /**
     * The id in request is chosen by the client and echoed in replies.
     */
    public record Request(long request) implements class_8710 {
        public static final class_8710.class_9154<Request> TYPE = id("rules210_request");
        public static final class_9139<class_9129, Request> CODEC = class_9139.method_56437(
            (buffer, packet) -> buffer.writeLong(packet.request),
            buffer -> new Request(buffer.readLong()));

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    public record Commit(long request, List<Value> changes) implements class_8710 {
        public static final class_8710.class_9154<Commit> TYPE = id("rules210_commit");
        public static final class_9139<class_9129, Commit> CODEC = class_9139.method_56437(
            (buffer, packet) -> {
                buffer.writeLong(packet.request);
                write(buffer, packet.changes);
            },
            buffer -> new Commit(buffer.readLong(), read(buffer)));

        /**
         * The list is copied into an immutable list; null elements are rejected.
         */
        public Commit {
            changes = List.copyOf(changes);
        }

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }

    /**
     * Carries the echoed request id, one of the status codes, and the rule values.
     */
    public record Snapshot(long request, int status, List<Value> values) implements class_8710 {
        public static final class_8710.class_9154<Snapshot> TYPE = id("rules210_snapshot");
        public static final class_9139<class_9129, Snapshot> CODEC = class_9139.method_56437(
            (buffer, packet) -> {
                buffer.writeLong(packet.request);
                buffer.method_10804(packet.status);
                write(buffer, packet.values);
            },
            buffer -> {
                long request = buffer.readLong();
                int status = buffer.method_10816();
                // An unknown status is rejected while decoding, before the values are read.
                if (status < READY || status > UNAVAILABLE) throw new DecoderException("Invalid gamerule status");
                return new Snapshot(request, status, read(buffer));
            });

        public Snapshot {
            values = List.copyOf(values);
        }

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }
}
