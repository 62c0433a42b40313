/*
 * Stand-in for the LeanCloud IM SDK's AVIMConversation: one client's view of a conversation held
 * by the in-process IM server (LocalImServer): sending, and querying the stored history.
 */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

public class AVIMConversation {
    private final AVIMClient client;
    private final String conversationId;

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    /**
     * Stores the message (setting its sender, id, conversation and, if still 0, its timestamp) and
     * delivers it to the other members. A flag with the receipt bit (0x10, e.g. 17) makes the
     * sender's handler get onMessageReceipt once a member has received it.
     */
    public void sendMessage(AVIMMessage message, int flag, AVIMConversationCallback callback) {
        LocalImServer.send(client, conversationId, message, flag, callback);
    }

    /** The last {@code limit} messages, oldest first, in a fresh ArrayList. */
    public void queryMessages(int limit, AVIMMessagesQueryCallback callback) {
        LocalImServer.query(client, conversationId, false, null, 0, limit, callback);
    }

    /**
     * Up to {@code limit} messages strictly older than the anchor (timestamp, then message id),
     * oldest first, in a fresh ArrayList; empty when there are none.
     */
    public void queryMessages(String beforeMessageId, long beforeTimestamp, int limit,
            AVIMMessagesQueryCallback callback) {
        LocalImServer.query(client, conversationId, true, beforeMessageId, beforeTimestamp, limit, callback);
    }
}
