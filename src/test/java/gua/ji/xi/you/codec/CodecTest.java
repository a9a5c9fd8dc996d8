/*
 * Pins, byte by byte, the wire format that PacketBuffer, PacketReader, PacketEncoder and
 * PacketDecoder share. Requests are built the way SFPayManager.order builds them and read back
 * field by field with PacketReader. Answers are built the way the stub's order server builds them
 * and fed to a decoder that knows only the order packet type 3. The failure tests check which
 * ProtocolException code each kind of bad answer gives.
 */
package gua.ji.xi.you.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Build;

import gua.ji.xi.you.base.LoginInfo;
import gua.ji.xi.you.base.PayInfo;
import gua.ji.xi.you.util.DeviceInfo;
import gua.ji.xi.you.util.PacketBuffer;
import gua.ji.xi.you.util.PacketReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CodecTest {
    /**
     * The header int the decoder accepts at the start of an answer; the request encoder writes
     * -1610708707 instead, which the decoder refuses with "BM".
     */
    private static final int ANSWER_MAGIC = -1610708706;

    @Test
    public void varIntsTakeSevenBitsAByteLowGroupFirst() {
        // Worked values: 128 is 0x80 0x01, a zero low group with the more bit set, then 1; 16384
        // needs three bytes; -1 fills five groups, and the last holds only the top 4 bits, 0x0F.
        int[] values = {0, 127, 128, 16383, 16384, -1};
        byte[][] expected = {{0}, {127}, {(byte) 0x80, 1}, {(byte) 0xFF, 127}, {(byte) 0x80, (byte) 0x80, 1},
                {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x0F}};
        for (int i = 0; i < values.length; ++i) {
            PacketBuffer buffer = new PacketBuffer();
            buffer.writeVarInt(values[i]);
            assertArrayEquals(expected[i], buffer.toBytes());
            PacketReader reader = new PacketReader(buffer.toBytes(), 0, buffer.size());
            assertEquals(values[i], reader.readVarInt());
            assertFalse(reader.truncated);
        }
    }

    @Test
    public void writeValueMovesLaterBytesWhenTheWidthChanges() {
        // Starts as 9, a one-byte varint 0 at offset 1, then 7. 300 = 44 + 2*128 takes two bytes,
        // 0xAC (44 with the more bit) and 0x02, so the 7 moves right; writing 5 shrinks it back to
        // one byte and the 7 moves left.
        PacketBuffer buffer = new PacketBuffer();
        buffer.writeByte(9);
        buffer.writeVarInt(0);
        buffer.writeByte(7);
        buffer.writeValue(300, 1);
        assertArrayEquals(new byte[] {9, (byte) 0xAC, 2, 7}, buffer.toBytes());
        buffer.writeValue(5, 1);
        assertArrayEquals(new byte[] {9, 5, 7}, buffer.toBytes());
    }

    @Test
    public void encoderWritesEachMessageTypesLayout() {
        DeviceInfo.setContext(RuntimeEnvironment.getApplication());
        LoginInfo login = new LoginInfo();
        login.app_id = "app";
        login.sdk_id = "sdk";
        login.sdk_user_id = "user";
        PayInfo pay = new PayInfo();
        pay.callbackUrl = "url";
        pay.callbackInfo = "info";
        pay.unitPrice = 600;
        IntMessage count = new IntMessage();
        count.value = 300;
        PacketEncoder encoder = new PacketEncoder();
        encoder.add(new DeviceInfoMessage());
        encoder.add(new LoginMessage(login));
        encoder.add(new PayMessage(pay, "", "gems"));
        encoder.add(count);
        byte[] bytes = encoder.encode();

        PacketReader reader = new PacketReader(bytes, 0, bytes.length);
        // Request header: an int, one byte 1, two zero ints, then the message count as a varint, 4
        // here.
        assertEquals(-1610708707, reader.readInt());
        assertEquals(1, bytes[reader.offset]);
        reader.skip(1);
        assertEquals(0, reader.readInt());
        assertEquals(0, reader.readInt());
        assertEquals(4, reader.readVarInt());

        // Each message is its type as a varint, an int byte length, then the body; end marks where
        // the device body must stop.
        assertEquals(1, reader.readVarInt());
        int end = reader.readInt() + reader.offset;
        // The device body is a count of five fields, each a type varint and a string with a 2-byte
        // length; a null field, such as a missing network, is written as an empty string.
        assertEquals(5, reader.readVarInt());
        String[] fields = {Build.MODEL, RuntimeEnvironment.getApplication().getPackageName(),
                DeviceInfo.getDeviceId(), DeviceInfo.getNetworkType(), Locale.getDefault().getLanguage()};
        for (int type = 1; type <= 5; ++type) {
            assertEquals(type, reader.readVarInt());
            assertEquals(fields[type - 1] == null ? "" : fields[type - 1], reader.readString(-1, 2));
        }
        assertEquals(end, reader.offset);

        assertEquals(4, reader.readVarInt());
        // Each string costs 2 length bytes plus its UTF-8 bytes: app 5, sdk 5, user 6.
        assertEquals(5 + 5 + 6, reader.readInt());
        assertEquals("app", reader.readString(-1, 2));
        assertEquals("sdk", reader.readString(-1, 2));
        assertEquals("user", reader.readString(-1, 2));

        assertEquals(2, reader.readVarInt());
        // url 5, info 6, the unit price int 4, the empty string 2, gems 6: 23 bytes in all.
        assertEquals(5 + 6 + 4 + 2 + 6, reader.readInt());
        assertEquals("url", reader.readString(-1, 2));
        assertEquals("info", reader.readString(-1, 2));
        assertEquals(600, reader.readInt());
        assertEquals("", reader.readString(-1, 2));
        assertEquals("gems", reader.readString(-1, 2));

        assertEquals(6, reader.readVarInt());
        // The count body is 300's varint, which takes two bytes.
        assertEquals(2, reader.readInt());
        assertEquals(300, reader.readVarInt());
        assertEquals(0, reader.remaining());
        assertFalse(reader.truncated);

        DeviceInfo.setContext(null);
        // The same encoder, run again without a device context, returns null instead of throwing;
        // SFPayManager.order turns that null into result "2".
        assertNull("a message that fails gives null", encoder.encode());
    }

    /**
     * An answer header: the int magic, then the packet count as a varint; the count need not match
     * the packets that follow.
     */
    private static PacketBuffer answer(int magic, int count) {
        PacketBuffer buffer = new PacketBuffer();
        buffer.writeInt(magic);
        buffer.writeVarInt(count);
        return buffer;
    }

    private static void addOrder(PacketBuffer answer, int type, String orderId) {
        PacketBuffer body = new PacketBuffer();
        // An order body as the stub's server writes it: a varint 0, then the order id with a
        // 2-byte length.
        body.writeVarInt(0);
        body.writeString(orderId, 2);
        new RawBytesMessage(type, body).encode(answer);
    }

    private static PacketDecoder orderDecoder() {
        PacketDecoder decoder = new PacketDecoder();
        // Only type 3 has a factory, as in SFPayManager.order.
        decoder.register(3, new OrderPacketFactory());
        return decoder;
    }

    @Test
    public void decoderSkipsTypesWithoutAFactoryAndKeepsTheLastOfEachType() {
        PacketBuffer answer = answer(ANSWER_MAGIC, 3);
        addOrder(answer, 3, "first");
        addOrder(answer, 9, "unknown");
        addOrder(answer, 3, "last");
        DecodedPackets packets = orderDecoder().decode(answer.toBytes());
        assertEquals(2, packets.packets.size());
        assertEquals("last", ((OrderPacket) packets.getPacket(3)).toOrder().orderId);
        assertNull(packets.getPacket(9));
    }

    @Test
    public void decoderStopsOnAWrongMagicOrACountOrLengthPastTheEnd() {
        PacketBuffer wrongMagic = answer(-1610708707, 1);
        addOrder(wrongMagic, 3, "id");
        assertStops("BM", wrongMagic.toBytes());
        // A single byte is too short to hold the magic and also gives "BM".
        assertStops("BM", new byte[] {1});

        // A count of 20 with one packet runs out of input on the second packet.
        PacketBuffer countPastEnd = answer(ANSWER_MAGIC, 20);
        addOrder(countPastEnd, 3, "id");
        assertStops("BP", countPastEnd.toBytes());

        PacketBuffer lengthPastEnd = answer(ANSWER_MAGIC, 1);
        addOrder(lengthPastEnd, 3, "id");
        byte[] bytes = lengthPastEnd.toBytes();
        // Dropping the last byte leaves the packet's declared length past the end.
        assertStops("BP", java.util.Arrays.copyOf(bytes, bytes.length - 1));
    }

    private static void assertStops(String code, byte[] input) {
        try {
            // Any Exception is caught because decode throws ProtocolException without declaring
            // it; the exception's toString is the bare code.
            orderDecoder().decode(input);
            fail("decoded " + code);
        } catch (Exception e) {
            assertTrue(e instanceof ProtocolException);
            assertEquals(code, e.toString());
        }
    }
}
