// Stand-in for ShareSDK's Platform (WeChat, QQ, Weibo ... share and third-party sign-in). There is no
// remote service: authorize() and share() report to the listener on the main thread, by default as
// cancelled; only a test, through ShareSDK.setTestOutcome, makes them complete.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** No platform client is present here, so there is no single sign-on to switch. */
    public void SSOSetting(boolean disable) {
    }

    /** True while an account from an earlier sign-in is held. */
    public boolean isValid() {
        return db.getToken() != null;
    }

    public boolean isAuthValid() {
        return isValid();
    }

    public void removeAccount() {
        db.clear();
    }

    /**
     * removeCookie is ignored here, whereas ShareSDK's removeAccount(true) also drops the sign-in
     * cookies.
     */
    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void authorize() {
        report(ACTION_AUTHORIZING, ShareSDK.testAccount);
    }

    /**
     * params are ignored and nothing is sent, whereas ShareSDK's share passes them to the
     * platform.
     */
    public void share(ShareParams params) {
        report(ACTION_SHARE, ShareSDK.testAccount);
    }

    /**
     * onError is never called here, unlike ShareSDK, which reports failed sign-ins and shares
     * through it; a test can only get complete or cancel.
     */
    private void report(final int action, final HashMap<String, String> account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account != null && action == ACTION_AUTHORIZING) {
                    db.putAll(account);
                }
                PlatformActionListener l = listener;
                if (l == null) {
                    return;
                }
                if (account != null) {
                    l.onComplete(Platform.this, action, new HashMap<String, Object>(account));
                } else {
                    l.onCancel(Platform.this, action);
                }
            }
        });
    }

    /** What a share sends; the platforms' own ShareParams extend it. */
    public static class ShareParams {
        public String text;
        public String title;
        public String titleUrl;
        public String url;
        public String imageUrl;
        public String imagePath;
        public String site;
        public String siteUrl;
        public int shareType;
        public int wxMiniProgramType;
        public String wxUserName;
        public String wxPath;
        public String address;
        public String filePath;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setWxMiniProgramType(int wxMiniProgramType) {
            this.wxMiniProgramType = wxMiniProgramType;
        }

        public void setWxUserName(String wxUserName) {
            this.wxUserName = wxUserName;
        }

        public void setWxPath(String wxPath) {
            this.wxPath = wxPath;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
    }
}
