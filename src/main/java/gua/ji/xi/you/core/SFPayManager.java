package gua.ji.xi.you.core;

import android.app.Activity;
import android.content.Context;

import com.unity3d.player.UnityPlayer;

import gua.ji.xi.you.base.LoginInfo;
import gua.ji.xi.you.base.PayInfo;
import gua.ji.xi.you.base.SFOrder;
import gua.ji.xi.you.codec.DecodedPackets;
import gua.ji.xi.you.codec.DeviceInfoMessage;
import gua.ji.xi.you.codec.IntMessage;
import gua.ji.xi.you.codec.LoginMessage;
import gua.ji.xi.you.codec.OrderPacket;
import gua.ji.xi.you.codec.OrderPacketFactory;
import gua.ji.xi.you.codec.PacketDecoder;
import gua.ji.xi.you.codec.PacketEncoder;
import gua.ji.xi.you.codec.PayMessage;
import gua.ji.xi.you.codec.ProtocolException;
import gua.ji.xi.you.helper.SFOnlineHelper;
import gua.ji.xi.you.helper.SFOnlineUser;
import gua.ji.xi.you.stub.AdapterFactory;

import org.json.JSONObject;

/**
 * The SDK's pay manager: exit, and the order path that pay and charge share. Runs on the main
 * thread, where SFUnityAdapter posts its calls.
 */
public class SFPayManager {
    private static final SFPayManager INSTANCE = new SFPayManager();

    public static SFPayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sends {"result":"1"} when the channel's exit dialog ended the game, {"result":"0"} when the
     * channel has none and the game shows its own.
     */
    public void exit(Activity activity, String gameObject, String method) {
        boolean exited = AdapterFactory.exit(activity);
        UnityPlayer.UnitySendMessage(gameObject, method, toResultString(exited ? "1" : "0", null));
    }

    public void charge(Context context, String gameObject, String itemName, int unitPrice,
            int count, String callbackInfo, String callbackUrl, String method) {
        String result = order(context, itemName, unitPrice, count, callbackInfo, callbackUrl);
        UnityPlayer.UnitySendMessage(gameObject, method, result);
    }

    /** charge with unitPrice before itemName. */
    public void pay(Context context, String gameObject, int unitPrice, String itemName,
            int count, String callbackInfo, String callbackUrl, String method) {
        charge(context, gameObject, itemName, unitPrice, count, callbackInfo, callbackUrl, method);
    }

    /**
     * Asks the order server for an order and the channel to pay it. The result is "1" with the
     * order id when paid, "2" with it when not, and "2" alone when no order could be made.
     */
    private String order(Context context, String itemName, int unitPrice, int count,
            String callbackInfo, String callbackUrl) {
        SFOnlineUser user = SFOnlineHelper.getUser();
        if (user == null)
            return toResultString("2", null);

        LoginInfo login = new LoginInfo();
        login.app_id = user.getProductCode();
        login.sdk_id = user.getChannelId();
        login.sdk_user_id = user.getChannelUserId();
        PayInfo pay = new PayInfo();
        pay.callbackUrl = callbackUrl;
        pay.callbackInfo = callbackInfo;
        pay.unitPrice = unitPrice;

        PacketEncoder encoder = new PacketEncoder();
        encoder.add(new DeviceInfoMessage());
        encoder.add(new LoginMessage(login));
        encoder.add(new PayMessage(pay, "", itemName));
        IntMessage countMessage = new IntMessage();
        countMessage.value = count;
        encoder.add(countMessage);
        byte[] request = encoder.encode();
        if (request == null)
            return toResultString("2", null);

        PacketDecoder decoder = new PacketDecoder();
        decoder.register(3, new OrderPacketFactory());
        DecodedPackets answer;
        try {
            answer = decoder.decode(AdapterFactory.order(request));
        } catch (Exception e) {
            // decode throws ProtocolException without declaring it
            if (!(e instanceof ProtocolException))
                throw e;
            return toResultString("2", null);
        }
        OrderPacket packet = (OrderPacket) answer.getPacket(3);
        if (packet == null)
            return toResultString("2", null);

        SFOrder order = packet.toOrder();
        boolean paid = AdapterFactory.pay(context, order, pay);
        return toResultString(paid ? "1" : "2", order.orderId);
    }

    /**
     * Like SFUnityAdapter.toLoginResultString: a null orderId leaves no "orderId" field.
     */
    private static String toResultString(String result, String orderId) {
        JSONObject responseJO = new JSONObject();
        try {
            responseJO.put("result", result);
            responseJO.put("orderId", orderId);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return responseJO.toString();
    }
}
