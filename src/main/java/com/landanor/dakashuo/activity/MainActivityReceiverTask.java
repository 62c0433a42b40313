/*
 * Dispatches one broadcast Intent for MainActivity, chosen by its action. Registration success
 * selects the me tab, and chat-message, Kefu message and Kefu login events refresh the new-message
 * count. Two request actions click the home or chat button, and a new-order broadcast refreshes
 * the meet count. Two more actions open the find-expert tab for a tag or relabel the find
 * fragment.
 */
package com.landanor.dakashuo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.landanor.dakashuo.R;

import app.chat.UserInfo;
import app.chat.ChatManager;
import app.common.Logger;
import app.config.ApiConstants;

class MainActivityReceiverTask implements Runnable {

    final MainActivity.MessageReceiver receiver;

    private final Intent intent;

    MainActivityReceiverTask(MainActivity.MessageReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = intent.getAction();
        Logger.debug("MainActivity", action);
        // equals is called on the action, so the Intent's action must be non-null.
        if (action.equals(receiver.activity.getString(R.string.REGISTER_SUCCESS_MESSAGE))) {
            // Both steps are skipped while meRadioButton is null, which leaves currentTab
            // unchanged.
            if (receiver.activity.meRadioButton != null) {
                receiver.activity.currentTab = 1;
                receiver.activity.meRadioButton.performClick();
            }
        } else if (action.equals(receiver.activity.getString(R.string.RES_RECIEVE_MESSAGE))) {
            Bundle bundle = intent.getExtras();
            String msg = bundle.getString("msg");
            String userId = bundle.getString("conversation_id");
            String receiver_time = bundle.getString("receiver_time");
            UserInfo toChatUser = new UserInfo();
            // The avatar slot carries the receive time and the name slot carries the message text,
            // stored under the conversation id in the ChatManager user map.
            toChatUser.setAvatar(receiver_time);
            toChatUser.setName(msg);
            ChatManager.getInstance().userInfoMap.put(userId, toChatUser);
            receiver.activity.refreshNewMsgCount(false);
        } else if(action.equals(receiver.activity.getString(R.string.KEFU_RECIEVE_MESSAGE))){
            receiver.activity.refreshNewMsgCount(false);
        } else if (action.equals(receiver.activity.getString(R.string.KEFU_LOGIN))) {
            receiver.activity.refreshNewMsgCount(false);
        } else if (action.equals(receiver.activity.getString(R.string.DO_REQUEST))) {
            receiver.activity.homeRadioButton.performClick();
        } else if (action.equals(receiver.activity.getString(R.string.DOM_REQUEST))) {
            receiver.activity.chatRadioButton.performClick();
        } else if (action.equals("receive_new_order_info_msg")) {
            Logger.debug("MainActivity", "receive new order msg");
            // Only this branch passes true. The count refreshes above all pass false.
            receiver.activity.requestMeetCount(true);
        } else if (action.equals(receiver.activity.getString(R.string.FIND_PERFORM))) {
            // The tag is stored in the static ApiConstants.FIND_MEET_TYPE before use, so it
            // outlives this broadcast.
            ApiConstants.FIND_MEET_TYPE = intent.getExtras().getString("tag");
            receiver.activity.showFindExpertTab(ApiConstants.FIND_MEET_TYPE);
        } else if (action.equals(receiver.activity.getString(R.string.UPDATE_TITLE))) {
            Bundle bundle = intent.getExtras();
            String text1 = bundle.getString("str1");
            String text2 = bundle.getString("str2");
            // Labels are applied only when findFragment exists. Otherwise the two strings are
            // dropped and not kept for later.
            if (receiver.activity.findFragment != null) {
                receiver.activity.findFragment.setLabels(text1, text2);
            }
        }
    }

}
