/* Stand-in for the 九游 (UC) game SDK, which no registry serves: its events reach the @Subscribe methods of a receiver. */
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
