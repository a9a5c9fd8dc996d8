/*
 * Base for outgoing messages: writeHeader puts the type as a varint and the body length as a fixed
 * int, and the default prepare and encode do nothing.
 */
package gua.ji.xi.you.codec;

import gua.ji.xi.you.util.PacketBuffer;

public abstract class Message {
    private int type;

    public Message() {
    }

    public Message(int type) {
        this.type = type;
    }

    public final void writeHeader(PacketBuffer buffer, int length) {
        buffer.writeVarInt(this.type);
        buffer.writeInt(length);
    }

    public void prepare() {
    }

    public void encode(PacketBuffer buffer) {
    }
}
