// Stand-in for ShareSDK (MobSDK, not served): the WhatsApp platform (see cn.sharesdk.framework.Platform).
package cn.sharesdk.whatsapp;

import cn.sharesdk.framework.Platform;

public class WhatsApp extends Platform {
    public static final String NAME = "WhatsApp";

    @Override
    public String getName() { return NAME; }
}
