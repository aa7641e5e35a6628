/*
 * Drives GameActivity under Robolectric the way the game would, then checks what comes back. Each
 * answer is read from the UnityPlayer log through Launch.unity, and channel side effects are read
 * from the YSDK, GDTAction and SDKManager log tags. Before each test, YSDK is logged out and a
 * fresh launch runs through the splash, so no login record carries over. unity returns the last
 * matching message, so checks of a single call reset ShadowLog first.
 */
package com.caltebex.sdk.manager.intf;

import static com.caltebex.sdk.manager.intf.Launch.logs;
import static com.caltebex.sdk.manager.intf.Launch.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caltebex.sdk.manager.core.SDKManager;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private GameActivity game;

    @Before
    public void startGame() throws Exception {
        YSDKApi.logout();
        game = Launch.game();
    }

    /**
     * The log is reset first, so if this call gives no answer the result is -1 rather than an
     * earlier step's LoginResult.
     */
    private int loginCode(String params) throws Exception {
        ShadowLog.reset();
        game.doLoginEx(params);
        JSONObject result = unity("LoginResult");
        return result == null ? -1 : result.getInt("code");
    }

    @Test
    public void doInitAnswersSuccess() throws Exception {
        game.doInit();
        assertEquals(0, unity("InitResult").getInt("code"));
    }

    @Test
    public void doLoginAnswersSuccess() throws Exception {
        game.doLogin();
        assertEquals(0, unity("LoginResult").getInt("code"));
    }

    @Test
    public void doLoginExLogsInThroughYsdkAndReportsToGdt() throws Exception {
        // Type 2 logs in through YSDK as WeChat. The answer must carry userType WX and a non-empty
        // openid and accessToken, and GDT must log both a registration and a login.
        game.doLoginEx("{\"loginType\":2}");
        JSONObject result = unity("LoginResult");
        assertEquals(0, result.getInt("code"));
        JSONObject extra = result.getJSONObject("extraInfo");
        assertEquals("WX", extra.getString("userType"));
        assertFalse(extra.getString("openid").isEmpty());
        assertFalse(extra.getString("accessToken").isEmpty());
        assertTrue(logs("GDTAction").contains("REGISTER WX true"));
        assertTrue(logs("GDTAction").contains("LOGIN WX true"));
        // the same user again is no new registration
        ShadowLog.reset();
        game.doLoginEx("{\"loginType\":2}");
        assertFalse(logs("GDTAction").contains("REGISTER WX true"));
        // The helper does not reset the log, but unity reads the last LoginResult, which is the
        // one from this call.
        assertEquals("QQ", loginExtra("{\"loginType\":1}"));
        assertEquals("YK", loginExtra("{\"loginType\":3}"));
    }

    private String loginExtra(String params) throws Exception {
        game.doLoginEx(params);
        return unity("LoginResult").getJSONObject("extraInfo").getString("userType");
    }

    @Test
    public void doGetVerifiedInfoAnswersFailureAndStop() throws Exception {
        game.doGetVerifiedInfo();
        assertEquals(2, unity("GetVerifiedInfoResult").getInt("code"));
    }

    @Test
    public void doLogoutLogsOutOfYsdk() throws Exception {
        game.doLoginEx("{\"loginType\":1}");
        game.doLogout();
        assertTrue(logs("YSDK").contains("logout"));
        assertEquals(0, unity("LogoutResult").getInt("code"));
        // After logout, the stored record is read back; a non-zero flag shows that no valid login
        // is left.
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        assertTrue(record.flag != 0);
    }

    @Test
    public void gameDataReachesTheChannel() {
        game.doReport("{\"type\":\"level\",\"data\":\"5\"}");
        game.onRegister("{\"regType\":\"phone\",\"account\":\"a1\"}");
        game.onLogin("{\"loginType\":\"phone\",\"account\":\"a1\"}");
        game.onGameMessage("{\"type\":\"chat\",\"content\":\"hi\"}");
        game.onGameLog("boss beaten");
        // Each call that reaches the channel logs "channel call3=>" plus its method name, while
        // onGameLog shows up as its own line with the text.
        assertTrue(logs("SDKManager").containsAll(java.util.Arrays.asList("channel call3=>doReport",
                "channel call3=>onRegister", "channel call3=>onLogin", "channel call3=>onGameMessage",
                "onGameLog=>boss beaten")));
        assertTrue(ShadowLog.getLogsForTag("SDKManager").stream().noneMatch(item -> item.msg.startsWith("channel call fail")));
    }

    @Test
    public void doExitFinishesAndEndsTheProcess() {
        final int[] status = {-1};
        // doExit ends in System.exit. This security manager records the status and throws instead,
        // so the test JVM keeps running. The empty checkPermission lets every other check pass,
        // including removing the manager later.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            game.doExit();
        } finally {
            // The manager is removed in finally, so later tests run without the exit block even if
            // doExit throws.
            System.setSecurityManager(null);
        }
        assertTrue(game.isFinishing());
        // 0 shows that doExit asked to exit with status 0; -1 would mean exit was never called.
        assertEquals(0, status[0]);
    }

    @Test
    public void loginTypeRules() throws Exception {
        // 0: only a stored QQ or WeChat record answers success
        assertEquals(1, loginCode("{\"loginType\":0}"));
        game.doLoginEx("{\"loginType\":3}");
        // A guest login (type 3) leaves no QQ or WeChat record, so type 0 still fails.
        assertEquals(1, loginCode("{\"loginType\":0}"));
        game.doLoginEx("{\"loginType\":1}");
        // After a QQ login the record exists, so type 0 now succeeds.
        assertEquals(0, loginCode("{\"loginType\":0}"));
        // 9: the platform of the last success, logged in again when there is no record
        YSDKApi.logout();
        ShadowLog.reset();
        assertEquals(0, loginCode("{\"loginType\":9}"));
        // With no record, type 9 logs in again on the platform of the last success, here QQ from
        // the login just before.
        assertTrue(logs("YSDK").contains("login QQ"));
        game.doLoginEx("{\"loginType\":3}");
        YSDKApi.logout();
        // The last success is now the guest login, so type 9 answers with userType YK.
        assertEquals(0, loginCode("{\"loginType\":9}"));
        assertEquals("YK", unity("LoginResult").getJSONObject("extraInfo").getString("userType"));
        // any other type, and bad JSON (type 0 without a record), fail without a crash
        YSDKApi.logout();
        assertEquals(1, loginCode("{\"loginType\":5}"));
        assertEquals(1, loginCode("not json"));
    }

    @Test
    public void loginFailureFlagToastsAndAnswersFailure() throws Exception {
        // This calls the YSDK login listener directly with failure flag 1002 on QQ, as YSDK would
        // after a denied login.
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 1002;
        ret.platform = ePlatform.QQ.val();
        ret.msg = "denied";
        YSDKApi.userListener.OnLoginNotify(ret);
        assertEquals("QQ登录失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(1, unity("LoginResult").getInt("code"));
        assertTrue(logs("GDTAction").contains("LOGIN QQ false"));

        ShadowLog.reset();
        // Flag 3100 produces no LoginResult at all, unlike 1002.
        ret.flag = 3100;
        YSDKApi.userListener.OnLoginNotify(ret);
        assertNull(unity("LoginResult"));
    }

    @Test
    public void badJsonGivesDefaultObjects() {
        // Neither "{bad" nor "" parses; the default objects from valueOf still let each channel
        // call complete without a failure line.
        game.onRegister("{bad");
        game.doReport("");
        assertTrue(ShadowLog.getLogsForTag("SDKManager").stream().noneMatch(item -> item.msg.startsWith("channel call fail")));
    }

    @Test
    public void analogChannelAnswersWithItsDefaults() throws Exception {
        // This switches SDK_CHANNEL_TAG in the meta-data and restarts the manager. The analog
        // channel then answers success with no extraInfo and never logs a WeChat login to YSDK.
        Launch.metaData("SDK_CHANNEL_TAG", "analog");
        game.doLoginEx("{\"loginType\":2}");
        assertEquals(0, unity("LoginResult").getInt("code"));
        assertFalse(unity("LoginResult").has("extraInfo"));
        assertFalse(logs("YSDK").contains("login WX"));
    }
}
