/*
 * Robolectric run that drives a JYouGameSdkImpl through init, login, pay, age check, logout, exit
 * and destroy, with a PayApiServer started for the run. It prints each callback answer and streams
 * the Android log to stdout. Steps that finish later are awaited with waitFor, which gives up
 * after about five seconds without failing. Nothing is asserted.
 */
package com.melvenor.game.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import com.melvenor.game.sdk.CallBackListener;
import com.melvenor.game.sdk.GameSdkSetting;
import com.melvenor.game.sdk.platform.IPlatformSdk;
import com.melvenor.game.sdk.platform.PayData;
import com.melvenor.game.sdk.platform.PlatformCallBackListener;
import com.melvenor.game.sdk.platform.jiuyou.JYouGameSdkImpl;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import sdkpayapi.PayApiServer;

/** The game SDK framework's part: runs the adapter's jobs, printing every answer and its log. */
@RunWith(RobolectricTestRunner.class)
public class JYouExample {
    private int answers;

    @Test
    public void run() throws Exception {
        // Sends Robolectric's captured log to stdout, so the adapter's log lines print next to the
        // answers.
        ShadowLog.stream = System.out;
        PayApiServer payApi = PayApiServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IPlatformSdk sdk = new JYouGameSdkImpl();
        PlatformCallBackListener listener = (code, msg, flag) -> answer(code, msg);
        CallBackListener callBack = this::answer;
        GameSdkSetting setting = new GameSdkSetting();

        sdk.initPlatformSdk(activity, setting, listener);
        sdk.loginPlatformSdk(activity, setting, listener);
        // Waits for one answer from init and one from login before paying.
        waitFor(() -> answers == 2);
        PayData payData = new PayData();
        payData.setMoney(6);
        // The timestamp keeps each run's order number distinct.
        payData.setBoRanOrderNum("EXAMPLE-" + System.currentTimeMillis());
        sdk.payPlatformSdk(activity, payData, setting, listener);
        // Ends the wait on the 9you_SDK log line 页面关闭 rather than on an answer count.
        waitFor(() -> ShadowLog.getLogsForTag("9you_SDK").stream().anyMatch(log -> log.msg.equals("页面关闭")));
        sdk.checkAge(activity, setting, listener);
        sdk.setOnLogoutListener(callBack);
        sdk.logOutPlatformSdk(callBack);
        sdk.exitGame(activity, KeyEvent.KEYCODE_BACK, null, callBack);
        sdk.getLifecycle().onDestroy(activity);
        payApi.stop();
    }

    private void answer(int code, String msg) {
        answers++;
        System.out.println("answer: " + code + " " + msg);
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms bound the wait to about five seconds; idling the main looper runs
        // callbacks posted to it.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
