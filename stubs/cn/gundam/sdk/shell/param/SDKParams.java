/* Stand-in for the 九游 (UC) game SDK: the parameters of a call. */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
