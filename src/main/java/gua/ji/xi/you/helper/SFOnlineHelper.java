/*
 * Routes Activity lifecycle, role, data, login and logout calls to the channel's AdapterFactory,
 * and keeps two static fields that outlive any one call. login stores the channel's user only on
 * success and logout clears it, so getUser reflects the latest sign-in; SFPayManager.order reads
 * it before asking for an order. Outcomes reach the game only through the listener given to
 * setLoginListener, which must be set before login or logout is called.
 */
package gua.ji.xi.you.helper;

import android.app.Activity;
import android.content.Context;

import gua.ji.xi.you.stub.AdapterFactory;
import gua.ji.xi.you.util.DeviceInfo;

/**
 * The SDK's login helper. It keeps the login listener and the signed-in user, and hands every
 * other call to the channel.
 */
public class SFOnlineHelper {
    private static SFOnlineLoginListener loginListener;
    private static SFOnlineUser user;

    public static void onCreate(Activity activity) {
        // The context goes to DeviceInfo first, since the device part of every order request reads
        // it.
        DeviceInfo.setContext(activity);
        AdapterFactory.onCreate(activity);
    }

    public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
        loginListener = listener;
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public static SFOnlineUser getUser() {
        return user;
    }

    public static void onStop(Activity activity) {
        AdapterFactory.onStop(activity);
    }

    public static void onResume(Activity activity) {
        AdapterFactory.onResume(activity);
    }

    public static void onPause(Activity activity) {
        AdapterFactory.onPause(activity);
    }

    public static void onRestart(Activity activity) {
        AdapterFactory.onRestart(activity);
    }

    public static void onDestroy(Activity activity) {
        AdapterFactory.onDestroy(activity);
    }

    public static void login(Activity activity, String customParams) {
        SFOnlineUser signedIn = AdapterFactory.login(activity);
        if (signedIn == null) {
            loginListener.onLoginFailed("login refused", customParams);
            return;
        }
        // The user is kept before the listener runs, so a listener that pays at once finds someone
        // signed in.
        user = signedIn;
        loginListener.onLoginSuccess(signedIn, customParams);
    }

    public static void logout(Activity activity, String customParams) {
        AdapterFactory.logout(activity);
        // Cleared before onLogout runs, so a pay started from that listener gets result "2" alone.
        user = null;
        loginListener.onLogout(customParams);
    }

    public static void setRoleData(Context context, String roleId, String roleName,
            String roleLevel, String zoneId, String zoneName) {
        AdapterFactory.setRoleData(context, roleId, roleName, roleLevel, zoneId, zoneName);
    }

    public static void setData(Context context, String key, String value) {
        AdapterFactory.setData(context, key, value);
    }
}
