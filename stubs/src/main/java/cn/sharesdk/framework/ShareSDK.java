/*
 * Stand-in for ShareSDK's ShareSDK entry point: initSDK remembers the application context, and
 * getPlatform gives one Platform per name ("Wechat", "WechatMoments", "SinaWeibo", ...).
 * initSDK with a new application context forgets the platforms of the previous process.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static Context context;
    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    public static synchronized void initSDK(Context ctx) {
        Context app = ctx.getApplicationContext();
        if (app == null) {
            app = ctx;
        }
        if (app != context) {
            context = app;
            platforms.clear();
        }
    }

    public static synchronized Platform getPlatform(String name) {
        Platform p = platforms.get(name);
        if (p == null) {
            p = new Platform(name);
            platforms.put(name, p);
        }
        return p;
    }
}
