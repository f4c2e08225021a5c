// Stand-in for the WeChat Open SDK (talks to the WeChat app, which isn't here): a payment request.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public static final int TYPE = 5;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;

    @Override
    public int getType() { return TYPE; }

    @Override
    public boolean checkArgs() {
        return ok(appId) && ok(partnerId) && ok(prepayId) && ok(nonceStr) && ok(timeStamp) && ok(packageValue) && ok(sign);
    }

    private static boolean ok(String s) { return s != null && !s.isEmpty(); }
}
