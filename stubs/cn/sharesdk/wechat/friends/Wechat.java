// Stand-in for ShareSDK (MobSDK, not served): the Wechat platform (see cn.sharesdk.framework.Platform).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() { return NAME; }
}
