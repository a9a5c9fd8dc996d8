/*
 * Drives the adapter through a whole session: create, sign in, role and data, a pay and a charge,
 * sign out, exit and the lifecycle calls. It idles the main looper after each call, so each call's
 * posted work runs and prints its message before the next call starts. It asserts nothing; the
 * printed messages are its output.
 */
package gua.ji.xi.you;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import gua.ji.xi.you.base.SFUnityAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays Unity's part: calls SFUnityAdapter as a game's scripts would. Every message that reaches
 * Unity is printed by the UnityPlayer stand-in. Run it with mvn -B test -Dtest=UnityHostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Runs every task queued on the main looper, where SFUnityAdapter posts its work.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playUnity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SFUnityAdapter.onCreate(activity, "GameManager", "OnSdkResult");
        idle();
        // Signing in first gives SFOnlineHelper a user; without one, the pay and charge below
        // would answer result "2" alone.
        SFUnityAdapter.login(activity, "level=1");
        idle();
        SFUnityAdapter.setRoleData(activity, "role-1", "Hero", "12", "zone-1", "North");
        idle();
        SFUnityAdapter.setData(activity, "stage", "3");
        idle();
        SFUnityAdapter.pay(activity, "Shop", 600, "60 gems", 1, "pack=1", "http://localhost/pay", "OnPay");
        idle();
        SFUnityAdapter.charge(activity, "Shop", "gold", 100, 5, "pack=2", "http://localhost/pay", "OnCharge");
        idle();
        SFUnityAdapter.logout(activity, "level=1");
        idle();
        // The stub channel has no exit dialog, so OnExit gets result "0".
        SFUnityAdapter.exit(activity, "GameManager", "OnExit");
        idle();
        SFUnityAdapter.onPause(activity);
        idle();
        SFUnityAdapter.onStop(activity);
        idle();
        SFUnityAdapter.onRestart(activity);
        idle();
        SFUnityAdapter.onResume(activity);
        idle();
        SFUnityAdapter.onDestroy(activity);
        idle();
    }
}
