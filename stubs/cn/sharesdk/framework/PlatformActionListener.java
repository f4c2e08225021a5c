// Stand-in for ShareSDK (MobSDK, not served): result of a platform action (share, showUser).
// Java so callers may override with nullable or non-null parameter types.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
