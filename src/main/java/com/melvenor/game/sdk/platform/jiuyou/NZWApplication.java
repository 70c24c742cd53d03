/*
 * Application subclass whose onCreate always runs the base startup; only when
 * SDKHelper.isBackground returns true does it also store itself for the static getter and run
 * SboRanApplicationUtils.onCreate.
 */
package com.melvenor.game.sdk.platform.jiuyou;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.SDKHelper;

import com.melvenor.game.sdk.util.SboRanApplicationUtils;

/**
 * 联运sdk需要实现游戏application方法
 */

public class NZWApplication extends Application{

    /**
     * Set only in the background branch of onCreate, so getApplication returns null if that branch
     * never ran.
     */
    private static Application application;

    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        if (!SDKHelper.isBackground(this)) {
            super.onCreate();
        } else {
            super.onCreate();
            application = this;
            Log.i("9you_Sdk", "进入自己的applicaton");
            SboRanApplicationUtils.onCreate(this);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }
}
