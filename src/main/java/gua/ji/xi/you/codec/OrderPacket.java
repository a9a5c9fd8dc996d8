/*
 * Decoded order reply; toOrder copies orderId into a new SFOrder, giving an empty id if none was
 * read.
 */
package gua.ji.xi.you.codec;

import gua.ji.xi.you.base.SFOrder;

public final class OrderPacket extends Packet {
    String orderId = "";

    public OrderPacket(int type) {
        super(type);
    }

    public final SFOrder toOrder() {
        SFOrder order = new SFOrder();
        order.orderId = this.orderId;
        return order;
    }
}
