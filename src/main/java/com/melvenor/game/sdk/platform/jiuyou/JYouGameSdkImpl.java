/*
 * Connects the game's platform SDK interface to the UC game SDK. Initialization loads game data
 * once, registers two event receivers and starts the SDK in portrait mode with the game id. The
 * SDK delivers a login sid through an event; that sid is posted to the server for verification,
 * and the returned accountId is stored in uid and passed to the login listener. Payment posts the
 * order fields, including that uid, to a signing endpoint, then hands the returned signature and
 * the same fields to the SDK pay call. A payment before a successful login therefore sends a null
 * accountId. Exit and logout results arrive as SDK events and reach the listeners stored earlier
 * by exitGame and setOnLogoutListener.
 */
package com.melvenor.game.sdk.platform.jiuyou;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.melvenor.game.common.TwitterRestClient;
import com.melvenor.game.common.util.Md5;
import com.melvenor.game.sdk.CallBackListener;
import com.melvenor.game.sdk.GameSdkSetting;
import com.melvenor.game.sdk.data.bean.GameRoleInfo;
import com.melvenor.game.sdk.platform.IPlatformSdk;
import com.melvenor.game.sdk.platform.IPlatformSdkLifecycle;
import com.melvenor.game.sdk.platform.PayData;
import com.melvenor.game.sdk.platform.PlatformCallBackListener;
import com.melvenor.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.melvenor.game.sdk.util.SboRanApplicationUtils;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

public class JYouGameSdkImpl implements IPlatformSdk, IPlatformSdkLifecycle {
    private static final String TAG = "9you_SDK";
    /**
     * Each listener is stored by its entry point and called later from SDK events or HTTP
     * handlers, with no null check. The matching entry point must therefore run before its event
     * arrives.
     */
    private PlatformCallBackListener mPayPlatformCallBackListener;
    private PlatformCallBackListener mInitPlatformCallBackListener;
    private CallBackListener mLogOutPlatformCallBackListener;
    private PlatformCallBackListener mLoginPlatformCallBackListener;
    private CallBackListener mOnExitGameListener;
    private String json;
    /**
     * Holds the activity from the latest entry-point call; the login event handler uses it because
     * the SDK event carries no activity.
     */
    private Activity mActivity;

    @Override
    public void initPlatformSdk(Activity activity, GameSdkSetting setting, PlatformCallBackListener platformSdkInitListener) {
        mActivity = activity;
        mInitPlatformCallBackListener = platformSdkInitListener;

        Log.i(TAG, "初始化1");
        // A null gameId means the game data has not been loaded yet, so a repeated init skips both
        // the reload and the utility startup.
        if (JYouGameData.gameId == null) {
            try {
                // A load failure is only printed and initialization continues.
                JYouGameData.initData(activity);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            SboRanApplicationUtils.onCreate(activity.getApplication());
        }
        Log.i(TAG, "初始化over");
        // The general receiver is registered before initSdk, so the init result handlers are in
        // place when the SDK reports.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        ucSdkInit(activity);
        UCGameSdk.defaultSdk().registerSDKEventReceiver(payReceiver);
    }

    private void ucSdkInit(Activity activity) {
        ParamInfo gameParamInfo = new ParamInfo();
        // The game id text must be numeric; a NumberFormatException here is not caught, because
        // only AliLackActivityException is handled below.
        gameParamInfo.setGameId(Integer.parseInt(JYouGameData.gameId));
        gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        sdkParams.put("game_had_request_permission", false);
        try {
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    SDKEventReceiver receiver = new SDKEventReceiver() {

        @Subscribe(event = 1)
        private void onInitSucc() {
            mInitPlatformCallBackListener.callBack(1, "初始化成功", false);
        }

        @Subscribe(event = 2)
        private void onInitFailed(String data) {
            mInitPlatformCallBackListener.callBack(2, "初始化失败", false);
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            // A login event is not reported directly; loginSuccess verifies the sid with the
            // server first and then calls the login listener.
            loginSuccess(mActivity, sid);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            mLoginPlatformCallBackListener.callBack(5, "登录失败" + desc, false);
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            // Uses the same code 215 that logOutPlatformSdk reports directly.
            mLogOutPlatformCallBackListener.callBack(215, "注销成功");
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            // nothing to do
        }

        @Subscribe(event = 15)
        private void onExit(String desc) {
            try {
                // callBack(int, String) is called through reflection. Any failure, including a
                // NullPointerException from a null exit listener, is caught and printed.
                Method reflectMethod = CallBackListener.class
                        .getMethod("callBack", int.class, String.class);
                reflectMethod.invoke(mOnExitGameListener, 241, "退出成功");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // A cancelled exit reports nothing; exitGame has already returned false.
        @Subscribe(event = 16)
        private void onExitCanceled(String desc) {
        }
    };
    /**
     * The payment handlers only write to the log and do not call the pay listener.
     */
    SDKEventReceiver payReceiver = new SDKEventReceiver() {
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            if (orderInfo != null) {
                String str = orderInfo.getOrderAmount() + "," + orderInfo.getOrderId() + "," + orderInfo.getPayWay();
                Log.i(TAG,"支付成功");
            }
            Log.i(TAG,"pay succ");
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            if (orderInfo != null) {
                String str = orderInfo.getOrderAmount() + "," + orderInfo.getOrderId() + "," + orderInfo.getPayWay();
                Log.i(TAG,"支付关闭");
            }
            Log.i(TAG,"页面关闭");
        }

    };

    /**
     * Set by a successful login verification and sent by payPlatformSdk as accountId; it stays
     * null until then.
     */
    private String uid;

    /**
     * 登录
     */
    @Override
    public void loginPlatformSdk(Activity activity, GameSdkSetting setting, PlatformCallBackListener platformSdkLoginListener) {
        mActivity = activity;
        mLoginPlatformCallBackListener = platformSdkLoginListener;
        try {
            System.out.println("调用登陆");
            UCGameSdk.defaultSdk().login(activity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 充值
     */
    @Override
    public void payPlatformSdk(Activity activity, PayData payData, GameSdkSetting setting, PlatformCallBackListener platformSdkPayListener) {
        mActivity = activity;
		// The absolute value is formatted with two decimals, so -6 becomes "6.00" and 0.5 becomes
		// "0.50".
		String amount = String.format("%.2f",Math.abs(payData.getMoney()));
		Log.d(TAG,amount);
		mPayPlatformCallBackListener = platformSdkPayListener;


        Map<String, String> reqMap = new HashMap<>();
        // The same order number is sent both as callbackInfo and as cpOrderId.
        reqMap.put("callbackInfo", payData.getBoRanOrderNum());
        // The server notify address ends with the game id, the same id used in the signing path.
        reqMap.put("notifyUrl", "http://sdkpayapi.vendor.example/paysdk/index/jiuyou/" + JYouGameData.gameId);
        reqMap.put("amount",amount);
        reqMap.put("cpOrderId", payData.getBoRanOrderNum());
        reqMap.put("accountId", uid);
        try {
            // Returns once the request is posted; the SDK pay call happens later, in the success
            // handler.
            postPaySign(activity, reqMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 生成签名
     */
    private static String sign(Map<String, String> reqMap, String signKey) {
        // Sorting the keys makes the signed text independent of insertion order. Keys sign and
        // signType, and entries with null values, are skipped. Pairs are joined as key=value with
        // no separator and the key is appended. For example, amount=6.00 and cpOrderId=A1 with key
        // K give "amount=6.00cpOrderId=A1K".
        TreeMap<String, String> sortedMap = new TreeMap<String, String>(reqMap);
        StringBuilder signSrc = new StringBuilder(1024);
        Set<Map.Entry<String, String>> entrySet = sortedMap.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            if ("sign".equals(entry.getKey()) || "signType".equals(entry.getKey())) {
                continue;
            }
            if (null == entry.getValue()) {
                continue;
            }
            signSrc.append(entry.getKey()).append("=").append(entry.getValue());
        }
        signSrc.append(signKey);
        // Removes every '&', including any inside values, before hashing.
        String replace = signSrc.toString().replaceAll("&", "");
        // The digest is lower-cased, so the hex case does not depend on what Md5.MD5 returns.
        return Md5.MD5(replace).toLowerCase();
    }

    @Override
    public void commitGameRole(Activity activity, GameRoleInfo roleInfo) {
        // Only the activity is kept; role data is not forwarded to the SDK.
        mActivity = activity;
    }

    @Override
    public void checkAge(Activity activity, GameSdkSetting setting, PlatformCallBackListener platformSdkAgeListener) {
        Log.i(TAG, "研发获取身份信息:"+json);

        // Always reports code 10 with "4", without asking the SDK.
        platformSdkAgeListener.callBack(10, "4", false);

    }

    @Override
    public boolean exitGame(Activity activity, int keyCode, KeyEvent event, CallBackListener callBackListener) {
        mOnExitGameListener = callBackListener;
        System.out.println("调用退出");
        try {
            UCGameSdk.defaultSdk().exit(activity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns false; the exit result arrives later through the event 15 handler.
        return false;
    }

    @Override
    public void setOnLogoutListener(CallBackListener callback) {
        mLogOutPlatformCallBackListener = callback;
    }

    @Override
    public void logOutPlatformSdk(CallBackListener callback) {
        // Calls no SDK logout; it reports 215 to the listener from setOnLogoutListener, not the
        // callback passed here, so that setter must run first.
        mLogOutPlatformCallBackListener.callBack(215, "注销成功");
    }

    /**
     * 防沉迷
     */
    @Override
    public void setOnAuthenticationListener(CallBackListener callback) {
    }

    @Override
    public void onLiuLianInitComplete(Activity activity, GameSdkSetting setting) {
    }

    @Override
    public void showFloatView(Activity activity) {
    }

    @Override
    public void closeFloatView(Activity activity) {
    }


    @Override
    public IPlatformSdkLifecycle getLifecycle() {
        // The same instance serves as its own lifecycle handler.
        return this;
    }

    @Override
    public String getPlatformName(Activity activity) {
        return "jiuyou";
    }

    @Override
    public String getPayWayCode(Activity activity) {
        return "jiuyou_sdk";
    }

    @Override
    public boolean hasSplashPage() {
        return true;
    }

    @Override
    public void onCreate(Activity activity, Intent intent) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent newIntent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        // Both receivers are unregistered so the SDK stops delivering events to this instance.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(payReceiver);
        receiver = null;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * 向服务端请求支付签名，成功后发起支付
     */
    private void postPaySign(final Activity activity, final Map<String, String> reqMap) {
        try {
            // The order map is posted to the check endpoint for this game id; the reply body is
            // the signature.
            TwitterRestClient.post("http://sdkpayapi.vendor.example/paysdk/check/jiuyou/" + JYouGameData.gameId, reqMap, new SdkAsyncHttpStandardResponseHandler() {
                @Override
                public void onFailure(int statusCode, Map<String, String> params, byte[] error, Throwable t) {
                    // A signing failure is only printed; the pay listener is not told.
                    t.printStackTrace();
                }

                @Override
                public void onSuccess(int statusCode, Map<String, String> params, byte[] body) {
                    try {
                        Log.i("支付签名==>", new String(body));

                        // The whole body text is used as the signature without parsing.
                        String result = new String(body);
                        // signType is written into the caller's map, which is then copied into the
                        // SDK parameters.
                        reqMap.put("signType", "MD5");
                        SDKParams sdkParams = new SDKParams();
                        sdkParams.putAll(reqMap);
                        // sign is put after putAll, so no map entry can overwrite it.
                        sdkParams.put("sign", result);
                        try {
                            System.out.println("支付参数=============" + sdkParams.toString());
                            UCGameSdk.defaultSdk().pay(activity, sdkParams);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证登录
     *
     * @param sid 联运返回的sid
     */
    private void loginSuccess(final Activity activity, String sid) {
        try {
            Map<String, String> reqMap = new HashMap<>();
            reqMap.put("sid", sid);
            // The game id is sent both as a field and in the endpoint path.
            reqMap.put("gameId", JYouGameData.gameId);
            Log.i("登录验证==>", sid + "gameid:" + JYouGameData.gameId);
            TwitterRestClient.post("http://sdkpayapi.vendor.example/paysdk/sdklogin/jiuyou/" + JYouGameData.gameId, reqMap, new SdkAsyncHttpStandardResponseHandler() {
                @Override
                public void onFailure(int statusCode, Map<String, String> params, byte[] error, Throwable t) {
                    t.printStackTrace();
                    // An HTTP failure is reported to the login listener as code 5.
                    mLoginPlatformCallBackListener.callBack(5, "登录失败", false);
                }

                @Override
                public void onSuccess(int statusCode, Map<String, String> params, byte[] body) {
                    try {
                        Log.i("登录验证==>", new String(body));
                        JSONObject result = new JSONObject(new String(body));
                        // Only the text "1" counts as success; Android's JSONObject.getString also
                        // turns a numeric 1 into "1".
                        if (result.getString("code").equals("1")) {
                            String data = result.getString("data");
                            // The data field is parsed again as its own JSON object to reach
                            // accountId.
                            JSONObject userinfo = new JSONObject(data);
                            // Stores the verified account id for later payments, then reports it
                            // with code 3.
                            uid = userinfo.getString("accountId");
                            mLoginPlatformCallBackListener.callBack(3, uid, false);
                        } else {
                            mLoginPlatformCallBackListener.callBack(5, "登录失败", false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse errors are sent to onFailure, so the login listener also gets code
                        // 5.
                        onFailure(statusCode, params, body, e);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
