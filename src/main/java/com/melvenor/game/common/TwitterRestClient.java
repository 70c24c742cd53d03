/*
 * Sends a URL-encoded form by HTTP POST on a new background thread and reports the outcome to a
 * SdkAsyncHttpStandardResponseHandler on the main thread. The caller's params map is encoded into
 * the request body. The same map is handed back to the handler, either with the response bytes on
 * a 2xx status or with an IOException. Each call starts its own thread.
 */
package com.melvenor.game.common;

import android.os.Handler;
import android.os.Looper;

import com.melvenor.game.sdk.task.SdkAsyncHttpStandardResponseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 表单POST，在子线程请求，在主线程回调
 */
public class TwitterRestClient {

    public static void post(String url, Map<String, String> params, SdkAsyncHttpStandardResponseHandler handler) {
        // The handler is created on the calling thread but bound to the main looper, so every
        // callback runs on the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Entries with a null value are left out of the body, but the map passed back
                    // to the handler still contains them.
                    if (entry.getValue() != null) {
                        // The ampersand is added only after the first pair, in the map's iteration
                        // order: for example {a=1, b=x y} gives a=1&b=x+y.
                        form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                                .append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                // Integer division keeps only the status class, so 200 to 299 pass, while 404
                // gives 4 and goes to onFailure with no body.
                if (status / 100 != 2) {
                    mainHandler.post(() -> handler.onFailure(status, params, null, new IOException("HTTP " + status + " " + url)));
                    return;
                }
                try (InputStream in = connection.getInputStream()) {
                    byte[] body = in.readAllBytes();
                    mainHandler.post(() -> handler.onSuccess(status, params, body));
                }
            } catch (IOException e) {
                // Status 0 marks failures that have no HTTP status, such as connect, write or read
                // errors.
                mainHandler.post(() -> handler.onFailure(0, params, null, e));
            }
        }).start();
    }
}
