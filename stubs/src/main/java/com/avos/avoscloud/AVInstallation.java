/*
 * Stand-in for the LeanCloud SDK's AVInstallation: this device's installation, whose id is a UUID
 * made once and kept in SharedPreferences (in memory until AVOSCloud.initialize gives a context).
 */
package com.avos.avoscloud;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Unlike the LeanCloud SDK, which saves the installation to the LeanCloud server, saveInBackground
 * here only makes sure the id is stored in SharedPreferences and reports success (or an error
 * before AVOSCloud.initialize), so nothing leaves the device.
 */
public class AVInstallation {
    static final String CLASS_NAME = "_Installation";
    private static final String PREFS = "com.avos.avoscloud.installation";
    private static final String KEY_ID = "installationId";

    private static AVInstallation current;
    private String id;

    private AVInstallation() {
    }

    public static synchronized AVInstallation getCurrentInstallation() {
        if (current == null) {
            current = new AVInstallation();
        }
        return current;
    }

    public static AVQuery<AVInstallation> getQuery() {
        return new AVQuery<AVInstallation>(CLASS_NAME);
    }

    public synchronized String getInstallationId() {
        Context context = AVOSCloud.applicationContext();
        if (context == null) {
            if (id == null) {
                id = UUID.randomUUID().toString();
            }
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_ID, null);
        if (stored == null || stored.length() == 0) {
            stored = id != null ? id : UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, stored).commit();
        }
        id = stored;
        return id;
    }

    /** Field values of this installation, as a push query sees them. */
    Object get(String key) {
        if (KEY_ID.equals(key)) {
            return getInstallationId();
        }
        if ("deviceType".equals(key)) {
            return "android";
        }
        return null;
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    public void saveInBackground(final SaveCallback callback) {
        final AVException error;
        if (AVOSCloud.applicationContext() == null) {
            error = new AVException(AVPush.NOT_INITIALIZED, "AVOSCloud.initialize has not been called");
        } else {
            getInstallationId(); // makes sure the id is stored
            error = null;
        }
        if (callback != null) {
            AVOSCloud.runOnMain(() -> callback.done(error));
        }
    }
}
