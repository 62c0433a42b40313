/*
 * Stand-in for ShareSDK's Platform: one sharing platform (WeChat, Weibo, ...). share() records what
 * is shared and reports it to the listener (onComplete with ACTION_SHARE and the shared fields);
 * showUser() reports an error, since no platform account can be authorized in-process. Results
 * arrive later on the main looper.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Whether an account of this platform is authorized (it has a stored user id). */
    public boolean isValid() {
        return db.getUserId() != null;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only stored here and never read; in ShareSDK this setting turns off authorizing through the
     * platform's own app.
     */
    public void SSOSetting(boolean disabled) {
        this.ssoDisabled = disabled;
    }

    /**
     * Always reports an error here; ShareSDK's showUser fetches the account's user info,
     * authorizing first if needed, and answers onComplete.
     */
    public void showUser(String account) {
        final Throwable error = new IllegalStateException(
                "no " + name + " account is authorized" + (account != null ? ": " + account : ""));
        final PlatformActionListener l = listener;
        if (l != null) {
            post(() -> l.onError(this, ACTION_USER_INFOR, error));
        }
    }

    /**
     * Only hands a map of the set fields to onComplete; ShareSDK sends the content to the
     * platform.
     */
    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        if (params == null || (isEmpty(params.getText()) && isEmpty(params.getImageUrl())
                && isEmpty(params.getImagePath()) && isEmpty(params.getUrl()))) {
            final Throwable error = new IllegalArgumentException("nothing to share on " + name);
            if (l != null) {
                post(() -> l.onError(this, ACTION_SHARE, error));
            }
            return;
        }
        final HashMap<String, Object> record = new HashMap<String, Object>();
        record.put("platform", name);
        putIfSet(record, "title", params.getTitle());
        putIfSet(record, "text", params.getText());
        putIfSet(record, "imageUrl", params.getImageUrl());
        putIfSet(record, "imagePath", params.getImagePath());
        putIfSet(record, "url", params.getUrl());
        if (l != null) {
            post(() -> l.onComplete(this, ACTION_SHARE, record));
        }
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static void putIfSet(HashMap<String, Object> map, String key, String value) {
        if (!isEmpty(value)) {
            map.put(key, value);
        }
    }

    /** What to share: title, text, an image (URL or local path) and a link. */
    public static class ShareParams {
        private String title;
        private String text;
        private String imageUrl;
        private String imagePath;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
