/*
 * Keeps the Application passed to onCreate in a public static field.
 */
package com.melvenor.game.sdk.util;

import android.app.Application;

public class SboRanApplicationUtils {
    public static Application application;

    public static void onCreate(Application app) {
        application = app;
    }
}
