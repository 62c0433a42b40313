/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent, under the obfuscated member names the
 * project calls (c(boolean) = only on Wi-Fi, c(Context) = update, b(Context) = forced update,
 * a(listener) = set listeners). There is no update server in this build: the Java system property
 * umeng.latest.version names the latest version. A check compares it with the app's versionName
 * (as the replacement server compares versions); when it is newer, the listener set at that time
 * gets UpdateStatus.Yes with an UpdateResponse, later on the main looper, and a plain dialog offers
 * 立即更新 / 以后再说 / 忽略, whose buttons reach the dialog-button listener as Update / NotNow /
 * Ignore. With no property, or no newer version, the listener gets UpdateStatus.No. 忽略 makes
 * c(Context) skip that version; b(Context) asks whatever was ignored.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import stubs.server.Backend;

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
        boolean found = latest != null && Backend.compareVersions(latest, versionName(context)) > 0 && (forced || !latest.equals(ignoredVersion));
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
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
