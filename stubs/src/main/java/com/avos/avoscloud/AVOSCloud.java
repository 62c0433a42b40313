/*
 * Stand-in for the LeanCloud SDK's AVOSCloud entry point: initialize() remembers the application
 * context (and the app id/key) that the other in-process LeanCloud stand-ins work against.
 */
package com.avos.avoscloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AVOSCloud {
    private static Context applicationContext;
    private static String applicationId;
    private static String clientKey;

    public static synchronized void initialize(Context context, String appId, String appKey) {
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
        applicationId = appId;
        clientKey = appKey;
    }

    /** For the stand-ins themselves: the context given to initialize, or null before that. */
    public static synchronized Context applicationContext() {
        return applicationContext;
    }

    /** Results of this SDK are delivered on the main thread, after the calling code returns. */
    static void runOnMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
