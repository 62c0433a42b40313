/*
 * Stand-in for the LeanCloud SDK's AVPush: sendInBackground delivers the push in-process. When its
 * query matches this device's installation, the data's "action" is broadcast (inside this app)
 * with the data JSON string in the extra "com.avos.avoscloud.Data", as the real push service does.
 */
package com.avos.avoscloud;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.Map;

public class AVPush {
    static final int NOT_INITIALIZED = 1;
    static final String EXTRA_DATA = "com.avos.avoscloud.Data";
    static final String EXTRA_CHANNEL = "com.avos.avoscloud.Channel";

    private AVQuery<AVInstallation> query;
    private JSONObject data;
    private boolean pushToAndroid = true;

    public void setQuery(AVQuery<AVInstallation> query) {
        this.query = query;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setPushToAndroid(boolean pushToAndroid) {
        this.pushToAndroid = pushToAndroid;
    }

    public void sendInBackground(final SendCallback callback) {
        final Context context = AVOSCloud.applicationContext();
        if (context == null) {
            final AVException error = new AVException(NOT_INITIALIZED, "AVOSCloud.initialize has not been called");
            if (callback != null) {
                AVOSCloud.runOnMain(() -> callback.done(error));
            }
            return;
        }
        final String json = data != null ? data.toString() : "{}";
        final String action = data != null ? data.optString("action", "") : "";
        final boolean toThisDevice = pushToAndroid && matchesThisDevice();
        AVOSCloud.runOnMain(() -> {
            if (toThisDevice && action.length() > 0) {
                Intent intent = new Intent(action);
                intent.setPackage(context.getPackageName());
                intent.putExtra(EXTRA_DATA, json);
                intent.putExtra(EXTRA_CHANNEL, "");
                context.sendBroadcast(intent);
            }
            if (callback != null) {
                callback.done(null);
            }
        });
    }

    /** The only installation in this process is the current one; every constraint must hold for it. */
    private boolean matchesThisDevice() {
        if (query == null) {
            return true;
        }
        if (!AVInstallation.CLASS_NAME.equals(query.getClassName())) {
            return false;
        }
        AVInstallation self = AVInstallation.getCurrentInstallation();
        for (Map.Entry<String, Object> e : query.getEqualTo().entrySet()) {
            Object mine = self.get(e.getKey());
            if (mine == null || !mine.equals(e.getValue())) {
                return false;
            }
        }
        return true;
    }
}
