/*
 * Robolectric tests that check the answers a JYouGameSdkImpl gives to each IPlatformSdk call and
 * to events pushed through UCGameSdk.deliver. Both listener types append "code message" strings to
 * one list. answer(n) idles the main looper until n answers exist, asserts there are exactly n,
 * and returns the last one. A PayApiServer runs around each test. The test's own SDKEventReceiver
 * records the login sid and the paid order, so tests can compare them with what the adapter
 * reported or sent.
 */
package com.melvenor.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.uc.gamesdk.UCGameSdk;

import com.melvenor.game.sdk.platform.IPlatformSdk;
import com.melvenor.game.sdk.platform.PayData;
import com.melvenor.game.sdk.platform.PlatformCallBackListener;
import com.melvenor.game.sdk.platform.jiuyou.JYouGameSdkImpl;
import com.melvenor.game.sdk.platform.jiuyou.NZWApplication;
import com.melvenor.game.sdk.util.SboRanApplicationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkpayapi.PayApiServer;

@RunWith(RobolectricTestRunner.class)
public class JYouGameSdkImplTest {
    /**
     * Shared by both listeners, so counts include init's answer in every test that calls
     * initPlatformSdk first.
     */
    private final List<String> answers = new ArrayList<>();
    private final PlatformCallBackListener listener = (code, msg, flag) -> answers.add(code + " " + msg);
    private final CallBackListener callBack = (code, msg) -> answers.add(code + " " + msg);
    private final GameSdkSetting setting = new GameSdkSetting();
    private PayApiServer payApi;
    private Activity activity;
    private IPlatformSdk sdk;
    private String sid;
    private OrderInfo order;

    /**
     * Records the sid from event 4 and the order from event 8 for comparison with the adapter's
     * answers and server fields.
     */
    private final SDKEventReceiver observer = new SDKEventReceiver() {
        @Subscribe(event = 4)
        private void onLoginSucc(String loginSid) {
            sid = loginSid;
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            order = orderInfo;
        }
    };

    @Before
    public void setUp() throws Exception {
        payApi = PayApiServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new JYouGameSdkImpl();
        UCGameSdk.defaultSdk().registerSDKEventReceiver(observer);
    }

    @After
    public void tearDown() {
        // defaultSdk is shared across tests, so the receiver is removed to keep later events from
        // reaching this instance.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(observer);
        sdk.getLifecycle().onDestroy(activity);
        payApi.stop();
    }

    /**
     * Waits until at least count answers exist, then requires exactly count, so both a timeout and
     * an extra answer fail.
     */
    private String answer(int count) throws InterruptedException {
        idleUntil(() -> answers.size() >= count);
        assertEquals(count, answers.size());
        return answers.get(count - 1);
    }

    private void idleUntil(BooleanSupplier done) throws InterruptedException {
        // On timeout it returns without failing and leaves the outcome to the caller's assertions.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void appStartKeepsTheApplicationOnlyInTheSdkBackground() {
        Application application = RuntimeEnvironment.getApplication();
        // Before onCreate, the static NZWApplication.getApplication must not yet be this instance.
        assertTrue(application instanceof NZWApplication);
        assertNotSame(application, NZWApplication.getApplication());

        // Marks this process as cached rather than foreground before onCreate, then expects
        // onCreate to store the application in both static holders.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        application.onCreate();
        assertSame(application, NZWApplication.getApplication());
        assertSame(application, SboRanApplicationUtils.application);
    }

    @Test
    public void initReadsTheGameIdAndAnswersUcEvents() throws Exception {
        sdk.initPlatformSdk(activity, setting, listener);
        assertEquals("1 初始化成功", answer(1));
        // Delivering event 2 must give the init-failure answer with code 2, even after a
        // successful init.
        UCGameSdk.defaultSdk().deliver(2, "failed");
        assertEquals("2 初始化失败", answer(2));
    }

    @Test
    public void loginGivesTheServersAccountOrFails() throws Exception {
        sdk.initPlatformSdk(activity, setting, listener);
        sdk.loginPlatformSdk(activity, setting, listener);
        // Code 3 carries the account that PayApiServer.accountOf derives from the sid the receiver
        // recorded at event 4.
        assertEquals("3 " + PayApiServer.accountOf(sid), answer(2));
        // An empty sid on event 4 gives code 5 with no message, while event 5 appends its message
        // after 登录失败.
        UCGameSdk.defaultSdk().deliver(4, "");
        assertEquals("5 登录失败", answer(3));
        UCGameSdk.defaultSdk().deliver(5, "网络错误");
        assertEquals("5 登录失败网络错误", answer(4));
        // With the server stopped, a real sid still yields code 5, so a failed request counts as a
        // failed login.
        payApi.stop();
        UCGameSdk.defaultSdk().deliver(4, sid);
        assertEquals("5 登录失败", answer(5));
    }

    @Test
    public void payAfterLoginSendsTheOrderToTheServerAndToUc() throws Exception {
        sdk.initPlatformSdk(activity, setting, listener);
        sdk.loginPlatformSdk(activity, setting, listener);
        // Drops the "3 " prefix from "3 <account>" to get the account id.
        String uid = answer(2).substring(2);
        PayData payData = new PayData();
        // The asserts below expect -12 to reach the server as "12.00", its absolute value with two
        // decimals.
        payData.setMoney(-12);
        payData.setBoRanOrderNum("BR1001");
        sdk.payPlatformSdk(activity, payData, setting, listener);
        // The field checks after this wait need the server request to have been made before the
        // pay event arrives.
        idleUntil(() -> order != null);
        Map<String, String> fields = payApi.lastFields;
        assertEquals("12.00", fields.get("amount"));
        assertEquals("BR1001", fields.get("cpOrderId"));
        assertEquals(uid, fields.get("accountId"));
        assertEquals("BR1001", order.getOrderId());
    }

    @Test
    public void exitConfirmedReachesTheListener() throws Exception {
        sdk.initPlatformSdk(activity, setting, listener);
        // exitGame must return false, and the exit confirmation with code 241 is the second answer
        // after init's.
        assertFalse(sdk.exitGame(activity, KeyEvent.KEYCODE_BACK, null, callBack));
        assertEquals("241 退出成功", answer(2));
    }

    @Test
    public void logoutFromTheGameAndFromUc() throws Exception {
        sdk.initPlatformSdk(activity, setting, listener);
        sdk.setOnLogoutListener(callBack);
        // Both the direct logout and a later event 13 must reach the listener with code 215.
        sdk.logOutPlatformSdk(callBack);
        assertEquals("215 注销成功", answer(2));
        UCGameSdk.defaultSdk().deliver(13, null);
        assertEquals("215 注销成功", answer(3));
    }

    @Test
    public void ageCheckAndPlatformFacts() throws Exception {
        // No init runs here, so the age answer is the first: code 10 with message 4.
        sdk.checkAge(activity, setting, listener);
        assertEquals("10 4", answer(1));
        assertEquals("jiuyou", sdk.getPlatformName(activity));
        assertEquals("jiuyou_sdk", sdk.getPayWayCode(activity));
        assertTrue(sdk.hasSplashPage());
        // The adapter must serve as its own lifecycle object.
        assertSame(sdk, sdk.getLifecycle());
    }

    @Test
    public void afterOnDestroyUcEventsReachNoListener() throws Exception {
        sdk.initPlatformSdk(activity, setting, listener);
        // After onDestroy, event 1 must add no answer, leaving only init's.
        sdk.getLifecycle().onDestroy(activity);
        UCGameSdk.defaultSdk().deliver(1, null);
        assertEquals(1, answers.size());
    }
}
