package gua.ji.xi.you.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A growable byte buffer. Numbers are written big-endian; varints hold 7 bits a byte, low group
 * first, with the top bit set while more bytes follow.
 */
public class PacketBuffer {
    private byte[] bytes = new byte[64];
    private int size = 0;

    public int size() {
        return size;
    }

    public byte[] toBytes() {
        return Arrays.copyOf(bytes, size);
    }

    /**
     * Holds a copy of bytes[offset, offset + size) in place of the current content.
     */
    public void load(byte[] source, int offset, int size) {
        bytes = Arrays.copyOfRange(source, offset, offset + size);
        this.size = size;
    }

    public void writeBytes(byte[] value) {
        ensure(value.length);
        System.arraycopy(value, 0, bytes, size, value.length);
        size += value.length;
    }

    public void writeByte(int value) {
        ensure(1);
        bytes[size++] = (byte) value;
    }

    public void writeInt(int value) {
        writeBigEndian(value, 4);
    }

    public void writeLong(long value) {
        writeBigEndian(value, 8);
    }

    public void writeVarInt(int value) {
        writeBytes(varInt(value));
    }

    /**
     * The UTF-8 bytes of value after their count, written big-endian in width bytes.
     */
    public void writeString(String value, int width) {
        byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
        writeBigEndian(utf8.length, width);
        writeBytes(utf8);
    }

    /**
     * Replaces the varint that starts at offset with value's varint; the bytes after it move when
     * the two differ in width.
     */
    public void writeValue(int value, int offset) {
        int end = offset;
        while ((bytes[end] & 0x80) != 0)
            ++end;
        byte[] tail = Arrays.copyOfRange(bytes, end + 1, size);
        size = offset;
        writeVarInt(value);
        writeBytes(tail);
    }

    private static byte[] varInt(int value) {
        byte[] out = new byte[5];
        int length = 0;
        while ((value & ~0x7F) != 0) {
            out[length++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out[length++] = (byte) value;
        return Arrays.copyOf(out, length);
    }

    private void writeBigEndian(long value, int width) {
        ensure(width);
        for (int shift = (width - 1) * 8; shift >= 0; shift -= 8)
            bytes[size++] = (byte) (value >>> shift);
    }

    private void ensure(int more) {
        if (size + more > bytes.length)
            bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, size + more));
    }
}
