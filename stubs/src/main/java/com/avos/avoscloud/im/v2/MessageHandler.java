/*
 * Stand-in for the LeanCloud IM SDK's common base of AVIMMessageHandler and
 * AVIMTypedMessageHandler: what the in-process IM server calls when a message (or the receipt of
 * a sent message) arrives. Both methods do nothing unless overridden.
 */
package com.avos.avoscloud.im.v2;

public abstract class MessageHandler<T extends AVIMMessage> {
    public void onMessage(T message, AVIMConversation conversation, AVIMClient client) {
    }

    public void onMessageReceipt(T message, AVIMConversation conversation, AVIMClient client) {
    }
}
