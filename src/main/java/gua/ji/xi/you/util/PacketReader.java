package gua.ji.xi.you.util;

import java.nio.charset.StandardCharsets;

/**
 * Reads the slice bytes[offset, offset + size). A read that wants bytes past its end sets truncated,
 * moves offset to the end and yields 0 (or null for a string).
 */
public class PacketReader {
    private final byte[] bytes;
    private final int end;
    /** The absolute index in bytes of the next byte to read. */
    public int offset;
    public boolean truncated = false;

    public PacketReader(byte[] bytes, int offset, int size) {
        this.bytes = bytes;
        this.offset = offset;
        this.end = offset + size;
    }

    public int remaining() {
        return end - offset;
    }

    public int readInt() {
        return (int) readBigEndian(4);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            if (!has(1))
                return 0;
            int next = bytes[offset++];
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0)
                return value;
        }
        return value;
    }

    public void skip(int count) {
        if (has(count))
            offset += count;
    }

    public void skipVarInt() {
        readVarInt();
    }

    /**
     * A UTF-8 string after its byte count of width bytes, big-endian. A string longer than max
     * bytes (max -1: no limit) is skipped and read as null.
     */
    public String readString(int max, int width) {
        int length = (int) readBigEndian(width);
        if (!has(length))
            return null;
        String value = new String(bytes, offset, length, StandardCharsets.UTF_8);
        offset += length;
        return max == -1 || length <= max ? value : null;
    }

    private long readBigEndian(int width) {
        if (!has(width))
            return 0;
        long value = 0;
        for (int i = 0; i < width; ++i)
            value = (value << 8) | (bytes[offset++] & 0xFF);
        return value;
    }

    private boolean has(int count) {
        if (count >= 0 && count <= remaining())
            return true;
        truncated = true;
        offset = end;
        return false;
    }
}
