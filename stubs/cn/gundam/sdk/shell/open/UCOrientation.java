/* Stand-in for the 九游 (UC) game SDK: the screen orientation of its pages. */
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT
}
