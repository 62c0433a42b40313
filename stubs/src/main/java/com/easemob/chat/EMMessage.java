/*
 * Stand-in for the EaseMob SDK's EMMessage: a chat message with id, sender, receiver, time and
 * body. Sent messages are made with createSendMessage; received ones by the in-process chat
 * server (EMChatManager).
 */
package com.easemob.chat;

import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
    public enum Type {
        TXT
    }

    private static final AtomicLong ids = new AtomicLong();

    private final Type type;
    private final String msgId;
    private final long msgTime;
    final boolean received;
    String from;
    private String to;
    private MessageBody body;
    boolean unread;

    private EMMessage(Type type, boolean received) {
        this.type = type;
        this.received = received;
        this.msgId = String.valueOf(ids.incrementAndGet());
        this.msgTime = System.currentTimeMillis();
    }

    /** A message from the logged-in user; its receiver is set with setReceipt. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage m = new EMMessage(type, false);
        m.from = EMChatManager.getInstance().currentUser();
        return m;
    }

    static EMMessage createReceiveMessage(Type type, String from, String to) {
        EMMessage m = new EMMessage(type, true);
        m.from = from;
        m.to = to;
        m.unread = true;
        return m;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
