/*
 * Any message delivered to this handler makes MainActivity show its uncaught meet dialog, whatever
 * the message's what or obj holds.
 */
package com.landanor.dakashuo.activity;

import android.os.Handler;
import android.os.Message;

class MainActivityHandler extends Handler {

    final MainActivity activity;

    MainActivityHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.showUncaughtMeetDialog();
        super.handleMessage(msg);
    }
}
