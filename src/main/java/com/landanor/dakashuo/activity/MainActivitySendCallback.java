/*
 * Send callback for MainActivity. When done reports no exception, it shows a short toast on the
 * application context. A non-null exception shows nothing.
 */
package com.landanor.dakashuo.activity;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SendCallback;

class MainActivitySendCallback extends SendCallback {

    final MainActivity activity;

    MainActivitySendCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(AVException exception) {
        if (exception == null) {
            Toast.makeText(activity.getApplicationContext(), "send successfully", Toast.LENGTH_SHORT).show();
        }
    }

}
