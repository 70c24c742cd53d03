/*
 * Callback pair that TwitterRestClient.post invokes on the main thread, returning the request
 * params with the body or the error.
 */
package com.melvenor.game.sdk.task;

import java.util.Map;

/**
 * 网络请求结果，在主线程回调
 */
public abstract class SdkAsyncHttpStandardResponseHandler {

    public abstract void onSuccess(int statusCode, Map<String, String> params, byte[] body);

    public abstract void onFailure(int statusCode, Map<String, String> params, byte[] error, Throwable t);
}
