/*
 * Empty role holder taken by IPlatformSdk.commitGameRole.
 */
package com.melvenor.game.sdk.data.bean;

public class GameRoleInfo {
}
