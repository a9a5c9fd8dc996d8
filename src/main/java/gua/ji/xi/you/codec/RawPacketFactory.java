/*
 * Produces RawPackets of the type fixed at construction, each loading the body slice from offset,
 * size bytes long, into a new PacketBuffer.
 */
package gua.ji.xi.you.codec;

import gua.ji.xi.you.util.PacketBuffer;

public final class RawPacketFactory implements PacketFactory {
    private int type;

    public RawPacketFactory(int type) {
        this.type = type;
    }

    @Override
    public final Packet create(byte[] bytes, int offset, int size) {
        RawPacket packet = new RawPacket(this.type);
        packet.buffer = new PacketBuffer();
        packet.buffer.load(bytes, offset, size);
        return packet;
    }
}
