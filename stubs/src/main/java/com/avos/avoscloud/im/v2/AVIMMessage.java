/*
 * Stand-in for the LeanCloud IM SDK's AVIMMessage: a plain message with content, sender,
 * conversation, message id and timestamp. The in-process IM server fills in the last four when
 * the message is sent.
 */
package com.avos.avoscloud.im.v2;

public class AVIMMessage {
    private String content;
    private String from = "";
    private String conversationId;
    private String messageId;
    private long timestamp;
    /** Server-side order of messages that share a timestamp. */
    long seq;

    public AVIMMessage() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getFrom() {
        return from;
    }

    public String getMessageId() {
        return messageId;
    }

    String getConversationId() {
        return conversationId;
    }

    void stamp(String from, String conversationId, String messageId, long seq) {
        this.from = from;
        this.conversationId = conversationId;
        this.messageId = messageId;
        this.seq = seq;
    }

    /** A separate copy, so the server's history and each receiver hold their own object. */
    AVIMMessage copy() {
        AVIMMessage c;
        if (getClass() == AVIMMessage.class) {
            c = new AVIMMessage();
        } else if (getClass() == AVIMTypedMessage.class) {
            c = new AVIMTypedMessage();
        } else {
            return this;
        }
        c.content = content;
        c.from = from;
        c.conversationId = conversationId;
        c.messageId = messageId;
        c.timestamp = timestamp;
        c.seq = seq;
        return c;
    }
}
