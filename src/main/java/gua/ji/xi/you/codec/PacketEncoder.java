/*
 * Collects messages and serializes them into one frame: a fixed magic int, the version byte, the
 * sequence long and a varint message count, then each message's own encoding in the order added.
 */
package gua.ji.xi.you.codec;

import java.util.LinkedList;
import java.util.List;

import gua.ji.xi.you.util.PacketBuffer;

public final class PacketEncoder {
    private int version;
    private long sequence;
    private List<Message> messages;

    public PacketEncoder() {
        version = 1;
        sequence = 0;
        messages = new LinkedList<>();
    }

    public final byte[] encode() {
        PacketBuffer buffer = new PacketBuffer();
        try {
            buffer.writeInt(-1610708707);
            buffer.writeByte(version);
            buffer.writeLong(sequence);
            buffer.writeVarInt(messages.size());

            for (Message message : messages) {
                message.encode(buffer);
            }
        } catch (Throwable t) {
            return null;
        }

        return buffer.toBytes();
    }

    public final void add(Message message) {
        messages.add(message);
    }
}
