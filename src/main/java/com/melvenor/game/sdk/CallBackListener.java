/*
 * Two-argument callback carrying a result code and a message.
 */
package com.melvenor.game.sdk;

public interface CallBackListener {
    void callBack(int code, String msg);
}
