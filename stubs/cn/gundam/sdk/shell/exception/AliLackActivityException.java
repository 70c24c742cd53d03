/* Stand-in for the 九游 (UC) game SDK: what initSdk may throw. */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
}
