/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent, under the obfuscated member names the
 * project calls (c(boolean) = only on Wi-Fi, c(Context) = update, b(Context) = forced update,
 * a(listener) = set listeners). There is no update server in this build, so every check reports
 * UpdateStatus.No, later on the main looper, to the listener set at that time.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static boolean updateOnlyWifi = true;
    private static UmengUpdateListener updateListener;
    private static UmengDialogButtonListener dialogListener;

    /** Only check on Wi-Fi. */
    public static void c(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    /** Check for an update. */
    public static void c(Context context) {
        check();
    }

    /** Check for an update now, whatever was ignored before. */
    public static void b(Context context) {
        check();
    }

    public static void a(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void a(UmengDialogButtonListener listener) {
        dialogListener = listener;
    }

    private static void check() {
        new Handler(Looper.getMainLooper()).post(() -> {
            UmengUpdateListener listener = updateListener;
            if (listener != null) {
                listener.onUpdateReturned(UpdateStatus.No, null);
            }
        });
    }
}
