/*
 * Result callback with a code, a message and an extra boolean flag.
 */
package com.melvenor.game.sdk.platform;

public interface PlatformCallBackListener {
    void callBack(int code, String msg, boolean flag);
}
