/*
 * Message type 4 with three strings written at construction, app_id, sdk_id and sdk_user_id in
 * that order; prepare adds nothing.
 */
package gua.ji.xi.you.codec;

import gua.ji.xi.you.base.LoginInfo;
import gua.ji.xi.you.util.PacketBuffer;

public final class LoginMessage extends BufferMessage {
    public LoginMessage(LoginInfo login) {
        super(4);
        PacketBuffer buffer = getBuffer();
        buffer.writeString(login.app_id, 2);
        buffer.writeString(login.sdk_id, 2);
        buffer.writeString(login.sdk_user_id, 2);
    }

    @Override
    public final void prepare() {
    }
}
