/*
 * Stand-in for the EaseMob SDK's EMChatOptions: chat settings; this stand-in shows no
 * notifications, so the setting is only kept.
 */
package com.easemob.chat;

public class EMChatOptions {
    private boolean showNotificationInBackground = true;

    EMChatOptions() {
    }

    public void setShowNotificationInBackgroud(boolean show) {
        this.showNotificationInBackground = show;
    }
}
