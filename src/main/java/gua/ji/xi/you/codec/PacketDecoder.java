/*
 * Parses a byte array into packets: a fixed magic int, a varint packet count, then per packet a
 * varint type, an int length and that many body bytes. Each body goes to the factory registered
 * for its type; types with no factory are skipped, and failures come out as ProtocolException
 * thrown unchecked.
 */
package gua.ji.xi.you.codec;

import android.util.SparseArray;

import gua.ji.xi.you.util.PacketReader;

public final class PacketDecoder {
    private SparseArray<PacketFactory> factories = new SparseArray<>();

    public final void register(int type, PacketFactory factory) {
        factories.put(type, factory);
    }

    public final DecodedPackets decode(byte[] input) {
        // A null input throws NullPointerException here, outside the try.
        return decode(input, 0, input.length);
    }

    private DecodedPackets decode(byte[] bytes, int offset, int size) {
        try {
            DecodedPackets decodedPackets = new DecodedPackets();

            PacketReader reader = new PacketReader(bytes, offset, size);
            int magic = reader.readInt();
            if (magic != -1610708706) {
                throw new ProtocolException("BM");
            }

            // Every packet takes at least one byte, so a count above the remaining bytes cannot be
            // valid.
            int packetCount = reader.readVarInt();
            if (reader.truncated || packetCount > reader.remaining()) {
                throw new ProtocolException("BP");
            }

            for (int index = 0; index < packetCount; ++index) {
                int type = reader.readVarInt();
                int length = reader.readInt();

                // A negative declared length, or one past the end of the input, is rejected before
                // any factory sees it.
                if (reader.truncated || length < 0 || length > reader.remaining()) {
                    throw new ProtocolException("BP");
                }

                PacketFactory factory = factories.get(type);
                if (factory != null) {
                    try {
                        // The factory reads from the original array at the current offset; skip
                        // below advances past the body either way, so a factory need not consume
                        // it all.
                        Packet packet = factory.create(bytes, reader.offset, length);
                        decodedPackets.packets.add(packet);
                        // Indexed by the type the packet reports, so a later packet of the same
                        // type replaces the earlier one in the map while both stay in the list.
                        decodedPackets.packetsByType.put(packet.type, packet);
                    } catch (CodecException e) {
                        throw new ProtocolException("BC", e);
                    }
                }

                reader.skip(length);
            }

            return decodedPackets;
        } catch (Throwable t) {
            // Rethrows any failure, checked ProtocolException included, without wrapping or
            // declaring it.
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
