/*
 * Handles one broadcast Intent for KefuActivity, chosen by its action. A received-message action
 * builds a Config entry and posts it to the activity's handler, then asks ChatManager to load the
 * message by its id. A login action sends every text queued in textList while logged out and then
 * empties the queue.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.landanor.dakashuo.R;

import app.common.ChatManager;
import app.model.Config;
import app.model.DocumentRecord;

class KefuReceiverTask implements Runnable {

    private final Intent intent;

    final KefuActivity.MessageReceiver receiver;

    KefuReceiverTask(KefuActivity.MessageReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = intent.getAction();
        // Any action other than these two does nothing.
        if (action.equals(receiver.activity.getString(R.string.KEFU_RECIEVE_MESSAGE))) {
            Bundle bundle = intent.getExtras();
            String msg = bundle.getString("msg");
            String msgId = bundle.getString("msgid");
            String receiver_time = bundle.getString("receiver_time");
            Config config = new Config();
            // Port holds the side marker, protocol holds the parsed text and host holds the
            // receive time. KefuScrollListener fills the same three fields for older messages.
            config.setPort(DocumentRecord.firstCount);
            config.setProtocol(receiver.activity.parseContent(msg));
            config.setHost(receiver_time);
            Message message = new Message();
            message.obj = config;
            receiver.activity.handler.sendMessage(message);
            ChatManager.getInstance().loadMessage(receiver.activity, msgId);
        } else if (action.equals(receiver.activity.getString(R.string.KEFU_LOGIN))) {
            if (receiver.activity.textList.size() == 0) {
                // With an empty queue there is nothing to send, so the method returns early.
                return;
            }
            // send the texts queued while not logged in
            for (int i = 0; i < receiver.activity.textList.size(); i++) {
                ChatManager.getInstance().sendTextMessage((String) receiver.activity.textList.get(i), receiver.activity);
            }
            // The queue is cleared only after the loop, so no index shifts while texts are being
            // sent.
            receiver.activity.textList.clear();
        }
    }

}
