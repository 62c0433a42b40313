/*
 * Any message delivered to this handler makes MainActivity1 show its meet dialog, whatever the
 * message's what or obj holds.
 */
package com.landanor.dakashuo.activity;

import android.os.Handler;
import android.os.Message;

class MainActivity1Handler extends Handler {

    final MainActivity1 activity;

    MainActivity1Handler(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.showMeetDialog();
        super.handleMessage(msg);
    }
}
