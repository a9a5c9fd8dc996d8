/*
 * Decoded packet that keeps its body bytes in buffer, set by RawPacketFactory.
 */
package gua.ji.xi.you.codec;

import gua.ji.xi.you.util.PacketBuffer;

public final class RawPacket extends Packet {
    public PacketBuffer buffer;

    public RawPacket(int type) {
        super(type);
    }
}
