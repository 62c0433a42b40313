/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent, under the obfuscated member names the
 * project calls (c(boolean) = only on Wi-Fi, c(Context) = update, b(Context) = forced update,
 * a(listener) = set listeners). There is no update server in this build: the Java system property
 * umeng.latest.version names the latest version. A check compares it with the app's versionName,
 * part by part as numbers; when it is newer, the listener set at that time gets UpdateStatus.Yes
 * with an UpdateResponse, later on the main looper, and a plain dialog offers 立即更新 / 以后再说 /
 * 忽略, whose buttons reach the dialog-button listener as Update / NotNow / Ignore. With no
 * property, or no newer version, the listener gets UpdateStatus.No. 忽略 makes c(Context) skip that
 * version; b(Context) asks whatever was ignored.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static boolean updateOnlyWifi = true;
    private static UmengUpdateListener updateListener;
    private static UmengDialogButtonListener dialogListener;
    private static String ignoredVersion;

    /** Only check on Wi-Fi. */
    public static void c(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    /** Check for an update. */
    public static void c(Context context) {
        check(context, false);
    }

    /** Check for an update now, whatever was ignored before. */
    public static void b(Context context) {
        check(context, true);
    }

    public static void a(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void a(UmengDialogButtonListener listener) {
        dialogListener = listener;
    }

    private static void check(Context context, boolean forced) {
        String latest = System.getProperty("umeng.latest.version");
        boolean found = latest != null && isNewer(latest, versionName(context)) && (forced || !latest.equals(ignoredVersion));
        new Handler(Looper.getMainLooper()).post(() -> {
            UmengUpdateListener listener = updateListener;
            if (listener != null) {
                listener.onUpdateReturned(found ? UpdateStatus.Yes : UpdateStatus.No, found ? new UpdateResponse() : null);
            }
            if (found) {
                new AlertDialog.Builder(context).setTitle("新版本 " + latest)
                        .setPositiveButton("立即更新", (d, w) -> pressed(UpdateStatus.Update))
                        .setNegativeButton("以后再说", (d, w) -> pressed(UpdateStatus.NotNow))
                        .setNeutralButton("忽略", (d, w) -> {
                            ignoredVersion = latest;
                            pressed(UpdateStatus.Ignore);
                        }).show();
            }
        });
    }

    private static void pressed(int button) {
        UmengDialogButtonListener listener = dialogListener;
        if (listener != null) {
            listener.onClick(button);
        }
    }

    private static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** "1.10" is newer than "1.9"; a missing or non-numeric part counts as 0. */
    private static boolean isNewer(String latest, String current) {
        String[] a = latest.split("\\."), b = current == null ? new String[0] : current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0, y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
