/*
 * Activity lifecycle, new-intent, activity-result and permission-result events that the host
 * forwards to a channel SDK, each with the Activity it came from.
 */
package com.melvenor.game.sdk.platform;

import android.app.Activity;
import android.content.Intent;

/**
 * 渠道sdk生命周期
 */
public interface IPlatformSdkLifecycle {

    void onCreate(Activity activity, Intent intent);

    void onNewIntent(Activity activity, Intent newIntent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
