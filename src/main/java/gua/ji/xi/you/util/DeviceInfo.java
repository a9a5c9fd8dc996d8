package gua.ji.xi.you.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.Locale;

/**
 * What the order request tells of the device. The context is set by SFOnlineHelper.onCreate.
 */
public class DeviceInfo {
    private static Context context;

    public static void setContext(Context value) {
        context = value;
    }

    public static Context getContext() {
        return context;
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The active network's type name, such as "WIFI" or "MOBILE"; null without one.
     */
    public static String getNetworkType() {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network == null ? null : network.getTypeName();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
