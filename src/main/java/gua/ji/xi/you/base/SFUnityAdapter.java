/*
 * Turns each static call into an Android Message whose Bundle carries the arguments under the
 * string keys below, and posts it to one shared Handler on the application's main looper. The
 * handler's switch reads the Bundle back and calls SFOnlineHelper or SFPayManager with the
 * Activity it captured, so every SDK call runs on the main thread after the sending method has
 * already returned. The Handler is created by the first prepareWaitingHandler call, which every
 * public sender makes before sendMsg. Login events go back to the Unity side through
 * UnityPlayer.UnitySendMessage as JSON from toLoginResultString, addressed to the game object and
 * method given to onCreate.
 */
package gua.ji.xi.you.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import gua.ji.xi.you.core.SFPayManager;
import gua.ji.xi.you.helper.SFOnlineHelper;
import gua.ji.xi.you.helper.SFOnlineLoginListener;
import gua.ji.xi.you.helper.SFOnlineUser;

import org.json.JSONObject;

public  class SFUnityAdapter {
	
	
	
	/**
	 * Message codes: each sender posts one of these and handleMessage has a case for each, so a
	 * new code needs both a sender and a case, and the values must stay distinct; a code with no
	 * case is dropped silently.
	 */
	static final int MSG_ONCREATE=1;
	
	static final int MSG_STOP=2;
	static final int MSG_ONRESUME=3;
	static final int MSG_ONPAUSE=4;
	static final int MSG_ONRESTART=5;
	static final int MSG_ONDESTROY=6;
	
	
	static final int MSG_EXIT=7;
	static final int MSG_LOGIN=8;
	static final int MSG_LOGOUT=9;
	static final int MSG_CHARGE = 10;
	static final int MSG_PAY = 11;
	static final int MSG_SETROLEDATA = 12;
	static final int MSG_SETDATA = 13;
	
	/**
	 * Bundle keys used both to pack in the senders and to unpack in the handler, so a key's text
	 * can change without breaking the round trip.
	 */
	static final String DATA_KEY = "data_key";
	static final String DATA_VALUE = "data_value";
	
	static final String ROLEID = "roleId";
	static final String ROLENAME = "roleName";
	static final String ROLELEVEL = "roleLevel";
	static final String ZONEID = "zoneId";
	static final String ZONENAME = "zoneName";
	
	/**
	 * Target names passed on for callbacks; in the ONCREATE case they become the UnitySendMessage
	 * target.
	 */
	static final String GAME_OBJECT = "game_object";
	static final String GAME_CALLBACK_METHOD="game_runtimeScriptMethod";
	static final String PAY_ITEMNAME="pay_item_name";
	static final String PAY_UNITPRICE="pay_unit_price";
	static final String PAY_COUNT="pay_count";
	static final String PAY_CALLBACKINFO="pay_callbackinfo";
	static final String PAY_CALLBACKURL="pay_callbackurl";
	
	static final String CUSTOMPARAMS = "customParams";
	
	/**
	 * The target is only used once the ONCREATE message is handled, when the login listener
	 * captures it; until that message runs, this class has registered no login listener.
	 */
	public static void onCreate(Context context, final String gameObject, final String runtimeScriptMethod) {
		prepareWaitingHandler(context);
		
		Bundle bundle = new Bundle();
		
		bundle.putString(GAME_OBJECT, gameObject);
		bundle.putString(GAME_CALLBACK_METHOD, runtimeScriptMethod);
		
		sendMsg(MSG_ONCREATE, bundle);

	}
	
	/**
	 * Lifecycle forwarders like this one carry no data; the context only matters if the handler
	 * does not exist yet.
	 */
	public static void onStop(Context context) {
		prepareWaitingHandler(context);
		
		sendMsg(MSG_STOP, null);
	}
	
	public static void onResume(Context context) {
		prepareWaitingHandler(context);
		
		sendMsg(MSG_ONRESUME, null);
	}
	
	public static void onPause(Context context) {
		prepareWaitingHandler(context);
		
		sendMsg(MSG_ONPAUSE, null);
	}
	
	
	public static void onRestart(Context context) {
		prepareWaitingHandler(context);
		
		sendMsg(MSG_ONRESTART, null);
	}
	
	public static void onDestroy(Context context) {
		prepareWaitingHandler(context);
		
		sendMsg(MSG_ONDESTROY, null);
	}
	
	
	
	
	
	/**
	 * Forwards the target to SFPayManager.exit on the main thread; nothing is sent back from here.
	 */
	public static void exit(Context context, final String gameObject, final String runtimeScriptMethod)
	{
		prepareWaitingHandler(context);
		
		Bundle bundle = new Bundle();
		
		bundle.putString(GAME_OBJECT, gameObject);
		bundle.putString(GAME_CALLBACK_METHOD, runtimeScriptMethod);
		
		sendMsg(MSG_EXIT, bundle);
		
	}
	
	/**
	 * customParams reaches SFOnlineHelper.login unchanged, as a String.
	 */
	public static void login(Context context, final String customParams)
	{
		prepareWaitingHandler(context);
		
		Bundle bundle = new Bundle();
		
		bundle.putString(CUSTOMPARAMS, customParams);
		
		sendMsg(MSG_LOGIN,bundle);
	}
	
	public static void logout(Context context, final String customParams)
	{
		prepareWaitingHandler(context);
		
		Bundle bundle = new Bundle();
		
		bundle.putString(CUSTOMPARAMS, customParams);
	
		sendMsg(MSG_LOGOUT, bundle);
	}
	
	/**
	 * Builds the same Bundle as pay; the two differ only in message code and so in which
	 * SFPayManager method runs.
	 */
	public static void charge(
			final Context context, final String gameObject,  final String itemName,
			int unitPrice, int count, 
			final String callbackInfo, 
			final String callbackUrl,
			final String runtimeScriptMethod)
    {   
	  	prepareWaitingHandler(context);
	  	
	  	Bundle bundle = new Bundle();
	  	
	  	bundle.putString(GAME_OBJECT, gameObject);
	  	bundle.putString(GAME_CALLBACK_METHOD, runtimeScriptMethod);
	  	
	  	bundle.putString(PAY_ITEMNAME, itemName);
		bundle.putInt(PAY_UNITPRICE, unitPrice);
		bundle.putInt(PAY_COUNT, count);
		bundle.putString(PAY_CALLBACKINFO, callbackInfo);
		bundle.putString(PAY_CALLBACKURL, callbackUrl); 
        
        sendMsg(MSG_CHARGE, bundle);
    }
	
	
	/**
	 * Parameter order differs from charge: unitPrice comes before itemName here, so moving a call
	 * between the two needs reordering.
	 */
	public static void pay(
			final Context context, 
			final String gameObject,
			int unitPrice,final String itemName, int count, 
			final String callbackInfo, 
			final String callbackUrl,
			final String runtimeScriptMethod)
    {   
		prepareWaitingHandler(context);
	  	
	  	Bundle bundle = new Bundle();
	  	
	  	bundle.putString(GAME_OBJECT, gameObject);
	  	bundle.putString(GAME_CALLBACK_METHOD, runtimeScriptMethod);
	  	
	  	bundle.putString(PAY_ITEMNAME, itemName);
		bundle.putInt(PAY_UNITPRICE, unitPrice);
		bundle.putInt(PAY_COUNT, count);
		bundle.putString(PAY_CALLBACKINFO, callbackInfo);
		bundle.putString(PAY_CALLBACKURL, callbackUrl); 
        
        sendMsg(MSG_PAY, bundle);
    }
	
	/**
	 * Every role field, level included, travels as a String.
	 */
	public static void setRoleData(
			final Context context,  
			final String roleId,
			final String roleName,
			final String roleLevel,
			final String zoneId,
			final String zoneName)
	{
		prepareWaitingHandler(context);
		
		Bundle bundle = new Bundle();
		
		bundle.putString(ROLEID, roleId);
		bundle.putString(ROLENAME, roleName);
		bundle.putString(ROLELEVEL, roleLevel);
		bundle.putString(ZONEID, zoneId);
		bundle.putString(ZONENAME, zoneName);
		
		sendMsg(MSG_SETROLEDATA, bundle);
	}
	
	public static void setData(
			final Context context,  
			final String dataKey,
			final String dataValue
	)
	{
		prepareWaitingHandler(context);
		
		Bundle bundle = new Bundle();
		
		bundle.putString(DATA_KEY, dataKey);
		bundle.putString(DATA_VALUE, dataValue);
		
		sendMsg(MSG_SETDATA, bundle);
	}
	
	
	
	
	/**
	 * Builds the JSON for login events: the listener below uses result "0" for logout, "1" for
	 * success and "2" for failure, and userinfo is added only for a non-null user, with the id
	 * turned into a String. A null customParams leaves that key out, since org.json removes a key
	 * put with null. A failing put is printed and the partly built object still returned. Example:
	 * logout with customParams "abc" gives {"result":"0","customParams":"abc"}.
	 */
	public static String toLoginResultString(String result, SFOnlineUser user, Object customParams){
		JSONObject responseJO = new JSONObject();
		try {
			responseJO.put("result", result);
			if ( user != null){
				JSONObject userJO = new JSONObject();
				userJO.put("id", String.valueOf(user.getId()));
				userJO.put("channelid", user.getChannelId());
				userJO.put("channeluserid", user.getChannelUserId());
				userJO.put("username", user.getUserName());
				userJO.put("token", user.getToken());
				userJO.put("productcode", user.getProductCode());
				responseJO.put("userinfo", userJO);
			}
			responseJO.put("customParams", customParams);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return responseJO.toString();
	}
	

	
	/**
	 * The one Handler every sender uses; null until the first prepareWaitingHandler call, so
	 * sendMsg must not run before it.
	 */
	static Handler initHandle = null;
	
	/**
	 * Appends key then value with no separator; a null or empty value is written as the literal
	 * NULL, so key "id=" with value "" appends "id=NULL".
	 */
	public static void appendResult(final StringBuilder result, final String key, String value){
		value = (value == null || value.length() == 0) ? "NULL" : value;
		result.append(key);
		result.append(value);
	}
	
	/**
	 * Logs at error level whatever the message.
	 */
	public static void androidLog(String tag, String msg){
		Log.e(tag, msg);
	}
	
	/**
	 * Enqueues without waiting; handleMessage sees messages in the order they were sent. The
	 * bundle is null for lifecycle codes, whose cases read no data.
	 */
	public static void sendMsg(int msgType, Bundle bundle){
		Message message = new Message();
		message.what = msgType;
		message.setData(bundle);
		initHandle.sendMessage(message);
	}

	/**
	 * Creates the handler once; the context must be an Activity or the cast throws. The Activity
	 * from this first call is used for all later messages, whatever context later calls pass.
	 */
	public static void prepareWaitingHandler(final Context context){
		
		if (initHandle == null){
			// Bound to the main looper, so the cases below run on the main thread whichever thread
			// called the sender.
			initHandle = new Handler(((Activity)context).getApplication().getMainLooper()){

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_ONCREATE:
					{
						// Read at handling time and captured by the listener, so every later login
						// event goes to this object and method.
						final String gameObject = msg.getData().getString(GAME_OBJECT);
						final String runtimeScriptMethod = msg.getData().getString(GAME_CALLBACK_METHOD);
						
						SFOnlineHelper.onCreate(((Activity)context));
						SFOnlineHelper.setLoginListener(((Activity)context), new SFOnlineLoginListener() {
							@Override
							public void onLogout(Object customParams) {
								UnityPlayer.UnitySendMessage(gameObject, runtimeScriptMethod, toLoginResultString("0", null, customParams));
							}
							
							@Override
							public void onLoginSuccess(SFOnlineUser user, Object customParams) {
								UnityPlayer.UnitySendMessage(gameObject, runtimeScriptMethod, toLoginResultString("1", user, customParams));
								
							}
							
							@Override
							public void onLoginFailed(String errorMessage, Object customParams) {
								// Failure reports "2"; errorMessage is not put into the JSON.
								UnityPlayer.UnitySendMessage(gameObject, runtimeScriptMethod, toLoginResultString("2", null, customParams));
							}
						});
						
					}
						break;
					case MSG_STOP:
						SFOnlineHelper.onStop(((Activity)context));
						break;
						
					case MSG_ONRESUME:
						SFOnlineHelper.onResume(((Activity)context));
						break;
					
					case MSG_ONPAUSE:
						SFOnlineHelper.onPause(((Activity)context));
						break;
					case MSG_ONRESTART:
						SFOnlineHelper.onRestart(((Activity)context));
						break;
					
					case MSG_ONDESTROY:
						SFOnlineHelper.onDestroy(((Activity)context));
						break;
						
					case MSG_EXIT:
					{
						final String gameObject = msg.getData().getString(GAME_OBJECT);
						final String runtimeScriptMethod = msg.getData().getString(GAME_CALLBACK_METHOD);
						
						SFPayManager.getInstance().exit(((Activity)context), gameObject, runtimeScriptMethod);
					}
						break;
					case MSG_LOGIN:
					{
						String customParams = msg.getData().getString(CUSTOMPARAMS);
						SFOnlineHelper.login(((Activity)context), customParams);
					}
						break;	
					case MSG_LOGOUT:
					{
						
						String customParams = msg.getData().getString(CUSTOMPARAMS);
						SFOnlineHelper.logout(((Activity)context), customParams);
					}
						break;					
					case MSG_CHARGE:
					{
						
						
						// Unpacked under the same keys charge used; the two target strings are
						// read inline in the call below.
						String itemName = msg.getData().getString(PAY_ITEMNAME);
						int unitPrice = msg.getData().getInt(PAY_UNITPRICE);
						int count = msg.getData().getInt(PAY_COUNT);
						String callbackInfo = msg.getData().getString(PAY_CALLBACKINFO);
						String callbackUrl = msg.getData().getString(PAY_CALLBACKURL);
						


						SFPayManager.getInstance().charge(context,
								msg.getData().getString(GAME_OBJECT),itemName,unitPrice,count,callbackInfo,callbackUrl,msg.getData().getString(GAME_CALLBACK_METHOD));
					}
						break;
					case MSG_PAY:
					{

						String itemName = msg.getData().getString(PAY_ITEMNAME);
						int unitPrice = msg.getData().getInt(PAY_UNITPRICE);
						int count = msg.getData().getInt(PAY_COUNT);
						String callbackInfo = msg.getData().getString(PAY_CALLBACKINFO);
						String callbackUrl = msg.getData().getString(PAY_CALLBACKURL);
						


						// Arguments follow pay's order, unitPrice before itemName.
						SFPayManager.getInstance().pay(context,
								msg.getData().getString(GAME_OBJECT),unitPrice,itemName,count,callbackInfo,callbackUrl,msg.getData().getString(GAME_CALLBACK_METHOD));
					}
						break;
					case MSG_SETROLEDATA:
					{
						String roleId = msg.getData().getString(ROLEID);
						String roleName = msg.getData().getString(ROLENAME);
						String roleLevel = msg.getData().getString(ROLELEVEL);
						String zoneId = msg.getData().getString(ZONEID);
						String zoneName = msg.getData().getString(ZONENAME);
						SFOnlineHelper.setRoleData(context, roleId, roleName, roleLevel, zoneId, zoneName);
					}
						break;
					case MSG_SETDATA:
					{
						String dataKey = msg.getData().getString(DATA_KEY);
						String dataValue = msg.getData().getString(DATA_VALUE);
						SFOnlineHelper.setData(context, dataKey, dataValue);
					}
						break;
					}

				}
				
			};
		}
	}
}
