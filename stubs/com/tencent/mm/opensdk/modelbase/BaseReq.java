// Stand-in for the WeChat Open SDK (talks to the WeChat app, which isn't here): base of requests.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();

    /** @return true when the request carries everything WeChat needs. */
    public abstract boolean checkArgs();
}
