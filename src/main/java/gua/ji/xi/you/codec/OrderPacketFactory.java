/*
 * Decodes a packet body into an OrderPacket of type 3, whatever type it was registered under.
 */
package gua.ji.xi.you.codec;

import gua.ji.xi.you.util.PacketReader;

public final class OrderPacketFactory implements PacketFactory {
    @Override
    public final Packet create(byte[] bytes, int offset, int size) {
        OrderPacket packet = new OrderPacket(3);
        PacketReader reader = new PacketReader(bytes, offset, size);
        // The leading varint is skipped; the order id string follows it.
        reader.skipVarInt();
        packet.orderId = reader.readString(-1, 2);
        return packet;
    }
}
