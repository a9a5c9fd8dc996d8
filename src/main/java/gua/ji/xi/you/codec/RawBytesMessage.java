/*
 * Uses bytes taken from the given buffer at construction as the body of a message of any type.
 */
package gua.ji.xi.you.codec;

import gua.ji.xi.you.util.PacketBuffer;

public final class RawBytesMessage extends BufferMessage {
    public RawBytesMessage(int type, PacketBuffer buffer) {
        super(type);
        getBuffer().writeBytes(buffer.toBytes());
    }

    @Override
    public final void prepare() {
    }
}
