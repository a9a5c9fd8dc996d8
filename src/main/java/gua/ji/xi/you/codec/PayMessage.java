/*
 * Message type 2 built at construction from callbackUrl, callbackInfo, unitPrice as a fixed int,
 * goodsId and goodsName, in that order, which a reader must follow.
 */
package gua.ji.xi.you.codec;

import gua.ji.xi.you.base.PayInfo;
import gua.ji.xi.you.util.PacketBuffer;

public final class PayMessage extends BufferMessage {
    public PayMessage(PayInfo pay, String goodsId, String goodsName) {
        super(2);
        PacketBuffer buffer = getBuffer();
        buffer.writeString(pay.callbackUrl, 2);
        buffer.writeString(pay.callbackInfo, 2);
        buffer.writeInt(pay.unitPrice);
        buffer.writeString(goodsId, 2);
        buffer.writeString(goodsName, 2);
    }

    @Override
    public final void prepare() {
    }
}
