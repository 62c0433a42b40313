/*
 * Send callback for MainActivity1. When done reports no exception, it shows a short toast on the
 * application context. A non-null exception shows nothing.
 */
package com.landanor.dakashuo.activity;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SendCallback;

class MainActivity1SendCallback extends SendCallback {

    final MainActivity1 activity;

    MainActivity1SendCallback(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void done(AVException exception) {
        if (exception == null) {
            Toast.makeText(activity.getApplicationContext(), "send successfully", Toast.LENGTH_SHORT).show();
        }
    }

}
