package com.landanor.dakashuo.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.landanor.dakashuo.application.HjsApplication;

import app.common.ChatManager;
import app.common.ImageUtils;
import app.common.ToastUtil;
import app.model.Config;

/**
 * Sends the typed text to the support chat, or queues it until login.
 */
class KefuSendClickListener implements View.OnClickListener {

    final KefuActivity activity;

    KefuSendClickListener(KefuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = activity.messageEdit.getText().toString();
        // Whitespace-only input counts as empty and is never sent.
        if (TextUtils.isEmpty(text.trim())) {
            ToastUtil.showToast(activity, "请输入聊天内容",
                    Toast.LENGTH_SHORT);
        } else {
            String time = ImageUtils.formatTime(System.currentTimeMillis());
            // Echo the message locally first so it shows even while login is pending.
            // LEVEL_ADVANCED is the same marker KefuScrollListener gives messages from
            // ApiConstants.KEFU_USER_NAME.
            Config config = new Config();
            config.setHost(time);
            config.setPort(Config.LEVEL_ADVANCED);
            config.setProtocol(text);
            activity.chatAdapter.addMessage(config);
            activity.messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            if (HjsApplication.getInstance().isLoggedIn) {
                ChatManager.getInstance().sendTextMessage(text, activity);
            } else {
                // not logged in yet: log in and queue the text until the login broadcast arrives
                ChatManager.getInstance()
                        .autoLogin(HjsApplication.getInstance());
                // KefuReceiverTask sends and clears these queued texts when the login broadcast
                // arrives.
                activity.textList.add(text);
            }
            // The input is cleared only after the text has been sent or queued.
            activity.messageEdit.setText("");
        }
    }
}
