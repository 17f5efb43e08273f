// Stand-in for Minecraft's PacketByteBuf (class_2540): a growing heap netty buffer with Minecraft's var-int and string encodings.
package net.minecraft;

import io.netty.buffer.ByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;
import java.nio.charset.StandardCharsets;

public class class_2540 extends UnpooledHeapByteBuf {
    public class_2540() { super(ByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE); }

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    }

    public class_2540 method_10814(String text) { return method_10788(text, 32767); }

    public class_2540 method_10788(String text, int maxLength) {
        // Throws IllegalStateException and skips the game's check that the UTF-8 length is at most
        // three times maxLength; the game throws EncoderException.
        if (text.length() > maxLength) throw new IllegalStateException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String method_19772() { return method_10800(32767); }

    public String method_10800(int maxLength) {
        int length = method_10816();
        // The game throws DecoderException for these length errors.
        if (length > maxLength * 3 || length < 0) throw new IllegalStateException("String too big (" + length + " bytes, max " + maxLength + ")");
        String text = toString(readerIndex(), length, StandardCharsets.UTF_8);
        skipBytes(length);
        if (text.length() > maxLength) throw new IllegalStateException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        return text;
    }
}
