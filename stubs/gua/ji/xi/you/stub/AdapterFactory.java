/*
 * Stand-in for the channel SDK, which the packaging step puts in this package, and for its order
 * server. It is not the real channel: it logs what it is given, signs in made-up guests, has no
 * exit dialog, makes up order ids and answers every payment unpaid unless a test sets paid.
 */
package gua.ji.xi.you.stub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.UUID;

import gua.ji.xi.you.base.PayInfo;
import gua.ji.xi.you.base.SFOrder;
import gua.ji.xi.you.codec.RawBytesMessage;
import gua.ji.xi.you.helper.SFOnlineUser;
import gua.ji.xi.you.util.PacketBuffer;

public class AdapterFactory {
    private static final String TAG = "AdapterFactory";
    private static long guests = 0;

    /** What pay answers; only a test sets it. */
    public static boolean paid = false;

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate " + activity);
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop " + activity);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity);
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity);
    }

    public static void onRestart(Activity activity) {
        Log.i(TAG, "onRestart " + activity);
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy " + activity);
    }

    public static void setRoleData(Context context, String roleId, String roleName,
            String roleLevel, String zoneId, String zoneName) {
        Log.i(TAG, "setRoleData " + roleId + " " + roleName + " " + roleLevel + " " + zoneId + " "
                + zoneName);
    }

    public static void setData(Context context, String key, String value) {
        Log.i(TAG, "setData " + key + " " + value);
    }

    /** Signs in a new guest. */
    public static SFOnlineUser login(Activity activity) {
        long id = ++guests;
        return new SFOnlineUser(id, "stub", "guest" + id, "Guest " + id,
                UUID.randomUUID().toString(), "stub-product");
    }

    public static void logout(Activity activity) {
        Log.i(TAG, "logout");
    }

    /** False: this channel has no exit dialog. */
    public static boolean exit(Activity activity) {
        return false;
    }

    /** The order server: answers a request with one order packet (type 3) for a new order id. */
    public static byte[] order(byte[] request) {
        PacketBuffer body = new PacketBuffer();
        body.writeVarInt(0);
        body.writeString(UUID.randomUUID().toString(), 2);
        PacketBuffer answer = new PacketBuffer();
        answer.writeInt(-1610708706);
        answer.writeVarInt(1);
        new RawBytesMessage(3, body).encode(answer);
        return answer.toBytes();
    }

    public static boolean pay(Context context, SFOrder order, PayInfo pay) {
        Log.i(TAG, "pay " + order.orderId + " " + pay.unitPrice + " paid " + paid);
        return paid;
    }
}
