/*
 * Contract that a channel adapter implements, so the game can init, log in, pay, check age, commit
 * roles, log out and exit through one interface. Results of init, login, pay and age check come
 * back through the PlatformCallBackListener passed to each call. Logout and exit use
 * CallBackListener instead. exitGame also returns a boolean, and the name, pay-way and splash
 * queries return their values directly. Activity events reach the adapter through the object
 * returned by getLifecycle.
 */
package com.melvenor.game.sdk.platform;

import android.app.Activity;
import android.view.KeyEvent;

import com.melvenor.game.sdk.CallBackListener;
import com.melvenor.game.sdk.GameSdkSetting;
import com.melvenor.game.sdk.data.bean.GameRoleInfo;

/**
 * 渠道sdk接入接口
 */
public interface IPlatformSdk {

    void initPlatformSdk(Activity activity, GameSdkSetting setting, PlatformCallBackListener platformSdkInitListener);

    void loginPlatformSdk(Activity activity, GameSdkSetting setting, PlatformCallBackListener platformSdkLoginListener);

    void payPlatformSdk(Activity activity, PayData payData, GameSdkSetting setting, PlatformCallBackListener platformSdkPayListener);

    void commitGameRole(Activity activity, GameRoleInfo roleInfo);

    void checkAge(Activity activity, GameSdkSetting setting, PlatformCallBackListener platformSdkAgeListener);

    boolean exitGame(Activity activity, int keyCode, KeyEvent event, CallBackListener callBackListener);

    void setOnLogoutListener(CallBackListener callback);

    void logOutPlatformSdk(CallBackListener callback);

    void setOnAuthenticationListener(CallBackListener callback);

    void onLiuLianInitComplete(Activity activity, GameSdkSetting setting);

    void showFloatView(Activity activity);

    void closeFloatView(Activity activity);

    IPlatformSdkLifecycle getLifecycle();

    String getPlatformName(Activity activity);

    String getPayWayCode(Activity activity);

    boolean hasSplashPage();
}
