/*
 * Checks, under Robolectric, what SFUnityAdapter sends to Unity for each call as it passes through
 * SFPayManager, SFOnlineHelper and the stub channel. Each test starts from setUp's state: the
 * adapter is created with target Game/OnResult, nobody is signed in, payments are answered unpaid,
 * and no Unity messages or log lines are left over. sent() runs the posted work and pops the one
 * message it produced, while channelLog() reads the lines the stub logs under its tag. A test can
 * then match what Unity got against what the channel was given.
 */
package gua.ji.xi.you.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import gua.ji.xi.you.builder.Builder;
import gua.ji.xi.you.stub.AdapterFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SFUnityAdapterTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Static state survives between tests in one JVM, so setUp clears the adapter's initHandle
        // and the message list and resets the stub's paid flag before onCreate.
        SFUnityAdapter.initHandle = null;
        UnityPlayer.messages.clear();
        AdapterFactory.paid = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SFUnityAdapter.onCreate(activity, "Game", "OnResult");
        // A user signed in by an earlier test would stay in SFOnlineHelper's static field; logging
        // out here makes every test start signed out. The messages from onCreate and this logout
        // are dropped after the idle.
        SFUnityAdapter.logout(activity, null);
        idle();
        UnityPlayer.messages.clear();
        ShadowLog.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The one message that reached Unity since the last check, as {gameObject, method, json}. */
    private static String[] sent() {
        idle();
        assertEquals(1, UnityPlayer.messages.size());
        return UnityPlayer.messages.remove(0);
    }

    private static List<String> channelLog() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdapterFactory"))
            lines.add(item.msg);
        return lines;
    }

    @Test
    public void loginSendsTheUserAndCustomParamsToTheOnCreateTarget() throws Exception {
        SFUnityAdapter.login(activity, "p1");
        // Login answers the target given to onCreate, not one passed with the call; channelid
        // "stub" comes from the stub's made-up guest.
        String[] message = sent();
        assertEquals("Game", message[0]);
        assertEquals("OnResult", message[1]);
        JSONObject result = new JSONObject(message[2]);
        assertEquals("1", result.getString("result"));
        assertEquals("p1", result.getString("customParams"));
        assertEquals("stub", result.getJSONObject("userinfo").getString("channelid"));
    }

    @Test
    public void logoutSendsResultZeroWithCustomParams() throws Exception {
        SFUnityAdapter.login(activity, null);
        sent();
        SFUnityAdapter.logout(activity, "p2");
        // Compared as a whole string, so this also proves that logout adds no userinfo or other
        // field.
        assertEquals("{\"result\":\"0\",\"customParams\":\"p2\"}", sent()[2]);
    }

    @Test
    public void exitWithoutAChannelDialogSendsResultZeroToItsTarget() {
        // Unlike login, exit names its own target.
        SFUnityAdapter.exit(activity, "Menu", "OnExit");
        String[] message = sent();
        assertEquals("Menu", message[0]);
        assertEquals("OnExit", message[1]);
        assertEquals("{\"result\":\"0\"}", message[2]);
    }

    @Test
    public void paySendsResultOneWithTheOrderIdWhenPaid() throws Exception {
        SFUnityAdapter.login(activity, null);
        sent();
        AdapterFactory.paid = true;
        SFUnityAdapter.pay(activity, "Shop", 600, "gems", 2, "info", "http://localhost/cb", "OnPay");
        String[] message = sent();
        assertEquals("Shop", message[0]);
        assertEquals("OnPay", message[1]);
        JSONObject result = new JSONObject(message[2]);
        assertEquals("1", result.getString("result"));
        assertTrue(result.getString("orderId").length() > 0);
        // The order id Unity got matches the one the stub's pay logged, so the order from the
        // order server reached the channel's pay call along with the price 600.
        assertTrue(channelLog().contains("pay " + result.getString("orderId") + " 600 paid true"));
    }

    @Test
    public void chargeSendsResultTwoWithTheOrderIdWhenUnpaid() throws Exception {
        SFUnityAdapter.login(activity, null);
        sent();
        // paid stays false from setUp, so the channel answers unpaid: the result is "2" but still
        // carries the order id.
        SFUnityAdapter.charge(activity, "Shop", "gems", 300, 1, "info", "http://localhost/cb", "OnCharge");
        String[] message = sent();
        assertEquals("OnCharge", message[1]);
        JSONObject result = new JSONObject(message[2]);
        assertEquals("2", result.getString("result"));
        assertTrue(channelLog().contains("pay " + result.getString("orderId") + " 300 paid false"));
    }

    @Test
    public void payWithNobodySignedInSendsResultTwoAlone() {
        AdapterFactory.paid = true;
        // Without a login, SFPayManager.order returns before any order is asked for, so paid=true
        // has no effect and no orderId field appears.
        SFUnityAdapter.pay(activity, "Shop", 600, "gems", 1, "info", "url", "OnPay");
        assertEquals("{\"result\":\"2\"}", sent()[2]);
    }

    @Test
    public void lifecycleRoleAndDataCallsReachTheChannel() {
        SFUnityAdapter.onStop(activity);
        SFUnityAdapter.onResume(activity);
        SFUnityAdapter.onPause(activity);
        SFUnityAdapter.onRestart(activity);
        SFUnityAdapter.onDestroy(activity);
        SFUnityAdapter.setRoleData(activity, "r1", "Hero", "7", "z1", "North");
        SFUnityAdapter.setData(activity, "stage", "3");
        // One idle after all the calls; the list shows the channel got them in call order, and the
        // last check shows none of them sent anything to Unity.
        idle();
        List<String> expected = new ArrayList<String>();
        for (String call : new String[] {"onStop", "onResume", "onPause", "onRestart", "onDestroy"})
            expected.add(call + " " + activity);
        expected.add("setRoleData r1 Hero 7 z1 North");
        expected.add("setData stage 3");
        assertEquals(expected, channelLog());
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void helpersFollowTheirComments() throws Exception {
        // toLoginResultString leaves out null fields, appendResult writes NULL for both null and
        // empty values, androidLog logs under the given tag, and Builder.adapterFactory names the
        // stub class.
        assertEquals("{\"result\":\"2\"}", SFUnityAdapter.toLoginResultString("2", null, null));
        StringBuilder result = new StringBuilder();
        SFUnityAdapter.appendResult(result, "a=", null);
        SFUnityAdapter.appendResult(result, "b=", "");
        SFUnityAdapter.appendResult(result, "c=", "x");
        assertEquals("a=NULLb=NULLc=x", result.toString());
        SFUnityAdapter.androidLog("Tag", "text");
        assertEquals("text", ShadowLog.getLogsForTag("Tag").get(0).msg);
        assertEquals(AdapterFactory.class, Class.forName(Builder.adapterFactory()));
    }
}
