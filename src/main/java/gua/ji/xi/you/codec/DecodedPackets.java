/*
 * Holds a decode result: every decoded packet in input order, plus the last one seen for each
 * type, which getPacket returns, or null if none.
 */
package gua.ji.xi.you.codec;

import android.util.SparseArray;

import java.util.LinkedList;
import java.util.List;

public final class DecodedPackets {
    List<Packet> packets;
    SparseArray<Packet> packetsByType;

    public DecodedPackets() {
        this.packets = new LinkedList<>();
        this.packetsByType = new SparseArray<>();
    }

    public final Packet getPacket(int type) {
        return packetsByType.get(type);
    }
}
