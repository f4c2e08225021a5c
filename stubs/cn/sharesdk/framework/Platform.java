// Stand-in for ShareSDK (MobSDK, not served): a share/sign-in platform (WeChat, WhatsApp...).
// share(..) completes through the listener's onComplete (its map holds the shared fields), or
// onError when there is nothing to share. showUser(..) (sign-in) answers onCancel: there is no
// platform app here to sign in with, unless a test sets Platform.testUser, e.g.
//   Platform.testUser = new PlatformDb("wx_openid", "Name", "http://icon")
// then it answers onComplete(ACTION_USER_INFOR) and getDb() returns that user. Tests reset it
// to null themselves. Results come on the main thread.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    /** Test hook: the user a sign-in (showUser) answers with; null = the user cancels. */
    public static volatile PlatformDb testUser;

    private PlatformActionListener listener;
    private PlatformDb db;
    private boolean ssoDisabled;

    public abstract String getName();

    public PlatformActionListener getPlatformActionListener() { return listener; }

    public void setPlatformActionListener(PlatformActionListener l) { listener = l; }

    public boolean isAuthValid() { return db != null; }

    public void removeAccount(boolean removeCookie) { db = null; }

    /** @param disable true to sign in through a web page instead of the platform's app. */
    public void SSOSetting(boolean disable) { ssoDisabled = disable; }

    /** The signed-in user, or null. */
    public PlatformDb getDb() { return db; }

    private void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    /** Signs in (if needed) and answers the user's info. */
    public void showUser(String account) {
        final PlatformDb user = testUser;
        post(() -> {
            PlatformActionListener l = listener;
            if (user == null) {
                if (l != null) l.onCancel(this, ACTION_USER_INFOR);
                return;
            }
            db = user;
            HashMap<String, Object> res = new HashMap<>();
            res.put("id", user.getUserId());
            res.put("nickname", user.getUserName());
            res.put("icon", user.getUserIcon());
            if (l != null) l.onComplete(this, ACTION_USER_INFOR, res);
        });
    }

    public void share(ShareParams sp) {
        post(() -> {
            PlatformActionListener l = listener;
            if (l == null) return;
            if (sp == null || sp.isEmpty()) {
                l.onError(this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
                return;
            }
            l.onComplete(this, ACTION_SHARE, sp.toMap());
        });
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String titleUrl;
        private String url;
        private String imageUrl;
        private Bitmap imageData;
        private int shareType;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getTitleUrl() { return titleUrl; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getImageUrl() { return imageUrl; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public Bitmap getImageData() { return imageData; }
        public void setImageData(Bitmap imageData) { this.imageData = imageData; }
        public int getShareType() { return shareType; }
        public void setShareType(int shareType) { this.shareType = shareType; }

        boolean isEmpty() {
            return blank(title) && blank(text) && blank(titleUrl) && blank(url) && blank(imageUrl) && imageData == null;
        }

        private static boolean blank(String s) { return s == null || s.isEmpty(); }

        HashMap<String, Object> toMap() {
            HashMap<String, Object> m = new HashMap<>();
            if (title != null) m.put("title", title);
            if (text != null) m.put("text", text);
            if (titleUrl != null) m.put("titleUrl", titleUrl);
            if (url != null) m.put("url", url);
            if (imageUrl != null) m.put("imageUrl", imageUrl);
            if (imageData != null) m.put("imageData", imageData);
            m.put("shareType", shareType);
            return m;
        }
    }
}
