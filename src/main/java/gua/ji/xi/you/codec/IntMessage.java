/*
 * Message type 6 whose body is one varint, written as 0 by the constructor and overwritten at
 * offset 0 with value when prepare runs.
 */
package gua.ji.xi.you.codec;

import gua.ji.xi.you.util.PacketBuffer;

public final class IntMessage extends BufferMessage {
    public int value = 0;

    public IntMessage() {
        super(6);
        getBuffer().writeVarInt(0);
    }

    @Override
    public final void prepare() {
        PacketBuffer buffer = getBuffer();
        buffer.writeValue(value, 0);
    }
}
