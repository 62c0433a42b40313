/*
 * Dispatches one broadcast Intent for MainActivity1, chosen by its action. Registration success
 * selects the mine tab. Chat-message, Kefu message and Kefu login events refresh the unread count.
 * Two request actions click the home tab or the find tab, and a new-order broadcast refreshes the
 * meet count.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.landanor.dakashuo.R;

import app.chat.UserInfo;
import chat.UserInfoCache;
import app.common.Logger;

class MainActivity1ReceiverTask implements Runnable {

    final MainActivity1.MessageReceiver receiver;

    private final Intent intent;

    MainActivity1ReceiverTask(MainActivity1.MessageReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = intent.getAction();
        Logger.debug("MainActivity", action);
        // equals is called on the action, so the Intent's action must be non-null.
        if (action.equals(receiver.activity.getString(R.string.REGISTER_SUCCESS_MESSAGE))) {
            if (receiver.activity.mineTab != null) {
                // Both steps are skipped while mineTab is null, which leaves currentTab unchanged.
                receiver.activity.currentTab = 1;
                receiver.activity.mineTab.performClick();
            }
        } else if (action.equals(receiver.activity.getString(R.string.RES_RECIEVE_MESSAGE))) {
            Bundle bundle = intent.getExtras();
            String msg = bundle.getString("msg");
            String userId = bundle.getString("conversation_id");
            String receiver_time = bundle.getString("receiver_time");
            UserInfo toChatUser = new UserInfo();
            // UserInfo fields are reused here. The avatar slot holds the receive time and the name
            // slot holds the message text, stored in UserInfoCache under the conversation id.
            toChatUser.setAvatar(receiver_time);
            toChatUser.setName(msg);
            UserInfoCache.getInstance().userInfoMap.put(userId, toChatUser);
            // Every count refresh in this method passes false. Only the new-order branch passes
            // true, and it passes it to requestMeetCount.
            receiver.activity.requestCount(false);
        } else if(action.equals(receiver.activity.getString(R.string.KEFU_RECIEVE_MESSAGE))){
            receiver.activity.requestCount(false);
        } else if (action.equals(receiver.activity.getString(R.string.KEFU_LOGIN))) {
            receiver.activity.requestCount(false);
        } else if (action.equals(receiver.activity.getString(R.string.DO_REQUEST))) {
            receiver.activity.homeTab.performClick();
        } else if (action.equals(receiver.activity.getString(R.string.DOM_REQUEST))) {
            receiver.activity.findTab.performClick();
        } else if (action.equals("receive_new_order_info_msg")) {
            Logger.debug("MainActivity", "receive new order msg");
            receiver.activity.requestMeetCount(true);
        }
    }

}
