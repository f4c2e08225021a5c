// Stand-in for the WeChat Open SDK (talks to the WeChat app, which isn't here): the API handle.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    /** True when the package com.tencent.mm is installed (a test may install one in the package manager). */
    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    /** Hands the request to WeChat; nothing is paid here. @return false without WeChat or with incomplete args. */
    boolean sendReq(BaseReq req);
}
