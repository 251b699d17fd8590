/*
 * Stand-in for the ShareSDK share service (cn.sharesdk), not rebuilt: told how a share ended.
 * Android's share intent reports no result, so it is never called.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
