/*
 * Appends the Config carried in msg.obj to the KefuActivity chat adapter and turns on
 * always-scroll transcript mode so the list follows new entries.
 */
package com.landanor.dakashuo.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;

import app.model.Config;

class KefuMessageHandler extends Handler {

    final KefuActivity activity;

    KefuMessageHandler(KefuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A failure is printed and dropped, so the handler keeps running. One such failure is
        // msg.obj not being a Config.
        try {
            Config config = (Config) msg.obj;
            activity.chatAdapter.addMessage(config);
            activity.messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
