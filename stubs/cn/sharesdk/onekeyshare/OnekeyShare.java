// Stand-in for ShareSDK's OnekeyShare (MobSDK, not served): shares the given fields on the chosen
// platform (setPlatform); show() hands them to that Platform's share, whose result reaches the
// callback. Without a chosen platform (the real one shows a menu) nothing is shared.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private String platform;
    private String title;
    private String text;
    private String titleUrl;
    private String url;
    private String imageUrl;
    private PlatformActionListener callback;
    private boolean ssoDisabled;

    public void setPlatform(String platform) { this.platform = platform; }

    public void disableSSOWhenAuthorize() { ssoDisabled = true; }

    public void setTitle(String title) { this.title = title; }

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }

    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getImageUrl() { return imageUrl; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public void setCallback(PlatformActionListener callback) { this.callback = callback; }

    public void show(Context context) {
        Platform p = ShareSDK.getPlatform(platform);
        if (p == null) return;
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setTitleUrl(titleUrl);
        sp.setUrl(url);
        sp.setImageUrl(imageUrl);
        sp.setShareType(url != null && !url.isEmpty() ? Platform.SHARE_WEBPAGE
                : imageUrl != null && !imageUrl.isEmpty() ? Platform.SHARE_IMAGE : Platform.SHARE_TEXT);
        p.SSOSetting(ssoDisabled);
        p.setPlatformActionListener(callback);
        p.share(sp);
    }
}
