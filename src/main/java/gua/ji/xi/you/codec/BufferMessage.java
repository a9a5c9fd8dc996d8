/*
 * Gives a message a lazily created body buffer and encodes it as a header (type, body length)
 * followed by the body. Subclasses fill the body in their constructor or in prepare, which encode
 * calls first; if the buffer was never created the header carries length 0 and no body follows.
 */
package gua.ji.xi.you.codec;

import gua.ji.xi.you.util.PacketBuffer;

public abstract class BufferMessage extends Message {
    private PacketBuffer buffer;

    public BufferMessage(int type) {
        super(type);
    }

    public final PacketBuffer getBuffer() {
        if (buffer == null)
            buffer = new PacketBuffer();
        return buffer;
    }

    @Override
    public final void encode(PacketBuffer out) {
        prepare();
        if (buffer == null) {
            writeHeader(out, 0);
        } else {
            writeHeader(out, buffer.size());
            out.writeBytes(buffer.toBytes());
        }
    }
}
