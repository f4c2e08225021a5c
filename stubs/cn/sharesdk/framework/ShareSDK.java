// Stand-in for ShareSDK (MobSDK, not served): the platforms by name (one instance per name, so a
// sign-in stays on it). Unknown names answer null.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.whatsapp.WhatsApp;

public final class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    private ShareSDK() {}

    public static synchronized Platform getPlatform(String name) {
        if (name == null) return null;
        Platform p = PLATFORMS.get(name);
        if (p != null) return p;
        switch (name) {
            case Wechat.NAME: p = new Wechat(); break;
            case WechatMoments.NAME: p = new WechatMoments(); break;
            case WhatsApp.NAME: p = new WhatsApp(); break;
            case Instagram.NAME: p = new Instagram(); break;
            default: return null;
        }
        PLATFORMS.put(name, p);
        return p;
    }
}
