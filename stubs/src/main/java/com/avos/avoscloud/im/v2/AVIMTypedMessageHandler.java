/*
 * Stand-in for the LeanCloud IM SDK's AVIMTypedMessageHandler: handler for a typed-message class,
 * registered with AVIMMessageManager.registerMessageHandler(class, handler).
 */
package com.avos.avoscloud.im.v2;

public class AVIMTypedMessageHandler<T extends AVIMTypedMessage> extends MessageHandler<T> {
    @Override
    public void onMessage(T message, AVIMConversation conversation, AVIMClient client) {
    }

    @Override
    public void onMessageReceipt(T message, AVIMConversation conversation, AVIMClient client) {
    }
}
