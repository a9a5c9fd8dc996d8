/*
 * Builds message type 1, whose body is a field count followed by five fields, each a varint field
 * number and a string. prepare writes a count placeholder, appends the fields through addField,
 * which counts them, then writes the final count at offset 0.
 */
package gua.ji.xi.you.codec;

import android.content.Context;
import android.os.Build;

import gua.ji.xi.you.util.DeviceInfo;
import gua.ji.xi.you.util.PacketBuffer;

public final class DeviceInfoMessage extends BufferMessage {
    private int count = 0;

    public DeviceInfoMessage() {
        super(1);
    }

    @Override
    public final void prepare() {
        count = 0;
        PacketBuffer buffer = getBuffer();
        // placeholder for the field count, filled in at the end
        buffer.writeVarInt(0);

        Context ctx = DeviceInfo.getContext();

        addField(1, Build.MODEL);
        addField(2, ctx.getPackageName());
        addField(3, DeviceInfo.getDeviceId());
        addField(4, DeviceInfo.getNetworkType());
        addField(5, DeviceInfo.getLanguage());

        buffer.writeValue(count, 0);
    }

    private void addField(int type, String value) {
        ++count;
        PacketBuffer buffer = getBuffer();
        buffer.writeVarInt(type);
        // A missing value is sent as an empty string so the field is still written and counted.
        if (value == null)
            value = "";
        buffer.writeString(value, 2);
    }
}
