/*
 * Turns size body bytes starting at offset into a Packet, or fails with CodecException.
 */
package gua.ji.xi.you.codec;

public interface PacketFactory {
    Packet create(byte[] bytes, int offset, int size) throws CodecException;
}
