/*
 * Reads gameId from jiuyou_config.properties in the app assets into a static field; a missing file
 * throws IOException, and a missing key stores null.
 */
package com.melvenor.game.sdk.platform.jiuyou;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 九游渠道参数，读自 assets/jiuyou_config.properties
 */
public class JYouGameData {
    public static String gameId;

    public static void initData(Activity activity) throws IOException {
        Properties config = new Properties();
        try (InputStream in = activity.getAssets().open("jiuyou_config.properties")) {
            config.load(in);
        }
        gameId = config.getProperty("gameId");
    }
}
