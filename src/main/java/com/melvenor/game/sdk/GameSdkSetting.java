/*
 * Empty settings holder passed into the IPlatformSdk calls.
 */
package com.melvenor.game.sdk;

public class GameSdkSetting {
}
