// Stand-in for XUpdate (not served): asks for the latest version and acts on the answer.
package com.xuexiang.xupdate.proxy;

import java.util.Map;

public interface IUpdateChecker {
    void checkVersion(boolean isGet, String url, Map<String, Object> params, IUpdateProxy updateProxy);

    void processCheckResult(String result, IUpdateProxy updateProxy);
}
