/*
 * Base for decoded packets; type is the key PacketDecoder indexes them by.
 */
package gua.ji.xi.you.codec;

public class Packet {
    int type;

    public Packet(int type) {
        this.type = type;
    }
}
